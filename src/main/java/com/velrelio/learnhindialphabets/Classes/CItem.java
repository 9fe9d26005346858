/*
 * Supplies the content for one alphabet card: the letter, an example word, an image resource and
 * an audio resource. GiveMeItem maps a zero-based position to a freshly built item. Positions 0–12
 * are the vowels, 13–45 the consonants and 46–49 the conjunct letters. There are 50 entries in
 * total, which equals AppConfig.MAX_ITEM.
 */
package com.velrelio.learnhindialphabets.Classes;

import com.velrelio.learnhindialphabets.R;

public class CItem {

    /**
     * InfoText holds the letter itself. SubInfoText holds the example word, or a single space for
     * letters that have none.
     */
    public String InfoText;
    public String SubInfoText;
    /**
     * ContentId is an R.drawable id and AudioId is an R.raw id. Both are plain resource ints that
     * the caller must resolve.
     */
    public int ContentId;
    public int AudioId;

    /**
     * Leaves both strings null and both ids 0. Only the four-argument constructor produces a
     * usable card.
     */
    public CItem() {

    }

    public CItem(String _InfoText, String _SubInfoText, int _ContentId, int _AudioId) {
        this.InfoText = _InfoText;
        this.SubInfoText = _SubInfoText;
        this.ContentId = _ContentId;
        this.AudioId = _AudioId;
    }

    /**
     * Builds a new CItem on every call, with no caching, so two calls for the same position return
     * distinct objects with equal fields. For example, position 13 returns the card for क with
     * R.drawable.kabootar and R.raw.kabootar.
     */
    public static CItem GiveMeItem(int position) {
        switch (position) {
            case 0:
                return new CItem("अ", "अनार", R.drawable.anar, R.raw.anar);
            case 1:
                return new CItem("आ", "आम", R.drawable.aam, R.raw.aam);
            case 2:
                return new CItem("इ", "इमली", R.drawable.imli, R.raw.chotie);
            case 3:
                return new CItem("ई", "ईख", R.drawable.ikh, R.raw.badie);
            case 4:
                return new CItem("उ", "उल्लू", R.drawable.ullu, R.raw.chotau);
            case 5:
                return new CItem("ऊ", "ऊन", R.drawable.un, R.raw.badau);
            case 6:
                return new CItem("ऋ", "ऋषि", R.drawable.rishi, R.raw.rishi);
            case 7:
                return new CItem("ए", "\u090f\u095c\u0940", R.drawable.adi, R.raw.adi);
            case 8:
                return new CItem("ऐ", "ऐनक", R.drawable.ainak, R.raw.ainak);
            case 9:
                return new CItem("ओ", "ओखली", R.drawable.okhli, R.raw.okhli);
            case 10:
                return new CItem("औ", "औरत", R.drawable.aurat, R.raw.aurat);
            case 11:
                return new CItem("अं", "अंगूर", R.drawable.angur, R.raw.angur);
            case 12:
                // Positions 12, 17, 22 and 27 pass a single space, not an empty string, as
                // SubInfoText, so any check for a missing word must look for " ".
                return new CItem("अ:", " ", R.drawable.ah, R.raw.ahkhali);
            case 13:
                return new CItem("क", "कबूतर", R.drawable.kabootar, R.raw.kabootar);
            case 14:
                return new CItem("ख", "\u0959\u0930\u0917\u094b\u0936", R.drawable.khargosh, R.raw.khargosh);
            case 15:
                return new CItem("ग", "गमला", R.drawable.gamla, R.raw.gamla);
            case 16:
                return new CItem("घ", "घर", R.drawable.ghar, R.raw.ghar);
            case 17:
                // Positions 17 and 27 share the image R.drawable.ana but have different audio
                // resources.
                return new CItem("ङ", " ", R.drawable.ana, R.raw.anga);
            case 18:
                return new CItem("च", "\u091a\u092e\u094d\u092e\u091a", R.drawable.chammach, R.raw.chammach);
            case 19:
                return new CItem("छ", "छतरी", R.drawable.chatari, R.raw.chatari);
            case 20:
                return new CItem("ज", "जहाज", R.drawable.jahaj, R.raw.jahaj);
            case 21:
                return new CItem("झ", "झंडा", R.drawable.jhanda, R.raw.jhanda);
            case 22:
                return new CItem("ञ", " ", R.drawable.iha, R.raw.iha);
            case 23:
                return new CItem("ट", "टमाटर", R.drawable.tamatar, R.raw.tamatar);
            case 24:
                return new CItem("ठ", "ठठेरा", R.drawable.thathara, R.raw.thatera);
            case 25:
                return new CItem("ड", "डमरू", R.drawable.damru, R.raw.damru);
            case 26:
                return new CItem("ढ", "ढक्कन", R.drawable.thakkan, R.raw.thakkan);
            case 27:
                return new CItem("ण", " ", R.drawable.ana, R.raw.anakhali);
            case 28:
                return new CItem("त", "तरबूज", R.drawable.tarbooz, R.raw.tarbooz);
            case 29:
                return new CItem("थ", "थरमस", R.drawable.tharmas, R.raw.tharmas);
            case 30:
                return new CItem("द", "दवात", R.drawable.dawat, R.raw.dawat);
            case 31:
                return new CItem("ध", "धनुष", R.drawable.dhanush, R.raw.dhanush);
            case 32:
                return new CItem("न", "नल", R.drawable.nal, R.raw.nal);
            case 33:
                return new CItem("प", "पतंग", R.drawable.patang, R.raw.patang);
            case 34:
                return new CItem("फ", "फल", R.drawable.fal, R.raw.fal);
            case 35:
                return new CItem("ब", "बतख", R.drawable.bhatak, R.raw.bhatak);
            case 36:
                return new CItem("भ", "भालू", R.drawable.bhalu, R.raw.bhalu);
            case 37:
                return new CItem("म", "मछली", R.drawable.machali, R.raw.machali);
            case 38:
                return new CItem("य", "यज्ञ", R.drawable.yagya, R.raw.yagya);
            case 39:
                return new CItem("र", "रस्सी", R.drawable.rassi, R.raw.rassi);
            case 40:
                return new CItem("ल", "लटटू", R.drawable.lattu, R.raw.lattu);
            case 41:
                return new CItem("व", "वक", R.drawable.vak, R.raw.vak);
            case 42:
                return new CItem("श", "शेर", R.drawable.sher, R.raw.sher);
            case 43:
                return new CItem("ष", "षटकोण", R.drawable.shatkon, R.raw.shatkon);
            case 44:
                return new CItem("स", "सपेरा", R.drawable.sapera, R.raw.sapera);
            case 45:
                return new CItem("ह", "हंस", R.drawable.hans, R.raw.hans);
            case 46:
                // From here on InfoText holds several UTF-16 chars (consonant, virama, consonant),
                // so code must not treat a letter as a single char.
                return new CItem("क्ष", "क्षत्रिय", R.drawable.chatriya, R.raw.chatriya);
            case 47:
                return new CItem("त्र", "त्रिशूल", R.drawable.trishul, R.raw.trishul);
            case 48:
                return new CItem("ज्ञ", "ज्ञानी", R.drawable.jyani, R.raw.gyani);
            case 49:
                return new CItem("श्र", "श्रमिक", R.drawable.shramik, R.raw.shramik);
            // Every position outside 0–49, including negatives, returns null. Callers need to stay
            // below 50 or check for null.
            default:
                return null;
        }
    }
}
