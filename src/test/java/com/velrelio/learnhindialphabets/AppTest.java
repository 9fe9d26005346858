/*
 * Exercises the alphabet app's screens through a simulated device: the splash, the card screen
 * with its navigation, sounds, auto-run, drawer and exit dialog, and the web screen. start
 * launches, waits past the splash and reads off the sounds played so far, so later checks see only
 * new ones. card reads the letter and its word as one string. outside takes the latest intent sent
 * outside the app. Several tests put a new Device in place to check what a restart keeps: the last
 * card and the background sound choice.
 */
package com.velrelio.learnhindialphabets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelio.learnhindialphabets.Activities.Activity_Web;
import com.velrelio.learnhindialphabets.Activities.MainActivity;
import com.velrelio.learnhindialphabets.Activities.SplashScreen;
import com.velrelio.learnhindialphabets.AppConfigs.AppConfig;
import com.velrelio.learnhindialphabets.Helpers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Device device = new Device();

    private Activity start() {
        device.launch();
        device.wait(6000);
        device.sounds();
        return device.top();
    }

    private String card() {
        return text(R.id.txtinfo) + " " + text(R.id.txtsubinfo);
    }

    private String text(int id) {
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) device.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the latest outside intent, unlike CampaignTest's tracked, which takes the oldest.
     */
    private Intent outside() {
        return device.outside.remove(device.outside.size() - 1);
    }

    @Test
    public void splashShowsItsPartsThenOpensTheFirstCardSilently() {
        Activity splash = device.launch();
        assertTrue(splash instanceof SplashScreen);
        // 6000 ms spans the splash's fade-ins and its hand-over to the main screen.
        device.wait(6000);
        // Robolectric runs view animations within one frame; each part was shown by its fade-in
        for (int id : new int[] {R.id.imglogo, R.id.txtpresent, R.id.txtappname}) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.lvmain).getVisibility());
        assertTrue(splash.isDestroyed());
        assertTrue(device.top() instanceof MainActivity);
        // The splash finishes itself, so only MainActivity is left.
        assertEquals(1, device.stack.size());
        assertEquals("अ अनार", card());
        assertEquals(R.drawable.anar, shadowOf(((ImageView) device.top().findViewById(R.id.imgcontent)).getDrawable()).getCreatedFromResId());
        // The first card opens without its own sound; only the background audio plays.
        assertEquals(Arrays.asList(R.raw.backgroundaudio), device.sounds());
    }

    @Test
    public void theNextLaunchReopensTheLastCard() {
        // Two taps go from card 0 to card 2, "इ इमली", which the next launch must reopen.
        start();
        device.tap("btnnext");
        device.tap("btnnext");
        device.top().finish();
        device.wait(100);
        device = new Device();
        start();
        assertEquals("इ इमली", card());
    }

    @Test
    public void aStoredIndexOutOfRangeFallsBackToTheFirstCard() {
        // Index 99 is past the last card, so the screen falls back to 0 and stores 0 again.
        Utils.Set_LastReadItem(device.app, 99);
        start();
        assertEquals("अ अनार", card());
        assertEquals(0, Utils.GiveMeLastReadItem(device.app));
    }

    @Test
    public void theSpoonCardSpellsItsWordRight() {
        // Index 18 is the card whose word is checked letter for letter.
        Utils.Set_LastReadItem(device.app, 18);
        start();
        assertEquals("च चम्मच", card());
    }

    @Test
    public void nextAndPreviousWrapAroundWithClickAndSound() {
        start();
        // Going back from the first card wraps to the last, playing the click and then that card's
        // sound.
        device.tap("btnprev");
        ShadowMediaPlayer click = device.players.get(0);
        assertEquals("श्र श्रमिक", card());
        assertEquals(Arrays.asList(R.raw.click, R.raw.shramik), device.sounds());
        device.tap("btnnext");
        // The earlier click player has been released, so players do not pile up across taps.
        assertEquals(ShadowMediaPlayer.State.END, click.getState());
        assertEquals("अ अनार", card());
        assertEquals(Arrays.asList(R.raw.click, R.raw.anar), device.sounds());
    }

    @Test
    public void aTapOnTheCardReplaysItsSoundUnlessItIsPlaying() {
        start();
        // Only the first tap plays. The second and, 300 ms in, the third both come while the sound
        // is still playing.
        device.tap("lvmiddle");
        device.tap("lvmiddle");
        assertEquals(Arrays.asList(R.raw.anar), device.sounds());
        device.wait(300);
        device.tap("lvmiddle");
        assertEquals(Arrays.asList(R.raw.anar), device.sounds());
    }

    @Test
    public void autoRunAdvancesEveryFiveSecondsWithNavigationDisabled() {
        start();
        // Play moves on at once and then every 5000 ms, with next and previous disabled while it
        // runs.
        device.tap("btnplay");
        assertEquals("आ आम", card());
        assertEquals(R.drawable.ic_pause_white_24dp, icon(R.id.imgplay));
        assertFalse(device.top().findViewById(R.id.btnnext).isEnabled());
        assertFalse(device.top().findViewById(R.id.btnprev).isEnabled());
        device.wait(5000);
        assertEquals("इ इमली", card());
        device.tap("btnplay");
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(R.id.imgplay));
        assertTrue(device.top().findViewById(R.id.btnnext).isEnabled());
        // Once paused, 10000 ms pass without a change of card.
        device.wait(10000);
        assertEquals("इ इमली", card());
    }

    @Test
    public void leavingTheScreenStopsAutoRun() {
        start();
        device.tap("btnplay");
        Activity main = device.top();
        // Opening About App leaves the card screen. The card stays on "आ" after 10000 ms, so
        // auto-run stopped.
        device.tap("btndrawer");
        device.tap("nav_aboutapp");
        device.wait(10000);
        assertEquals("आ", ((TextView) main.findViewById(R.id.txtinfo)).getText().toString());
    }

    @Test
    public void replayGoesBackToTheFirstCardAlsoDuringAutoRun() {
        start();
        device.tap("btnnext");
        device.tap("btnreplay");
        assertEquals("अ अनार", card());
        device.tap("btnplay");
        device.wait(5000);
        // Replay resets to the first card while auto-run keeps going, so 5000 ms later the card is
        // "आ आम".
        device.tap("btnreplay");
        assertEquals("अ अनार", card());
        device.wait(5000);
        assertEquals("आ आम", card());
    }

    @Test
    public void theSoundButtonSwitchesTheBackgroundSoundAndTheChoiceSurvivesARestart() {
        start();
        // The first tap stores status 2, and the next launch plays no background audio. A second
        // tap plays the click and the background audio and stores 1.
        assertEquals(R.drawable.ic_volume_off_white_24dp, icon(R.id.imgsound));
        device.tap("btnsound");
        assertEquals(R.drawable.ic_volume_up_white_24dp, icon(R.id.imgsound));
        assertEquals(2, Utils.GiveMeLastBackAudioStatus(device.app));
        device.top().finish();
        device.wait(100);
        device = new Device();
        device.launch();
        device.wait(6000);
        assertFalse(device.sounds().contains(R.raw.backgroundaudio));
        device.tap("btnsound");
        assertEquals(Arrays.asList(R.raw.click, R.raw.backgroundaudio), device.sounds());
        assertEquals(1, Utils.GiveMeLastBackAudioStatus(device.app));
    }

    @Test
    public void theDrawerOpensTheWebScreenTheStoreAndTheShareChooser() {
        start();
        device.tap("btndrawer");
        assertTrue(device.top().findViewById(R.id.nav_view).isShown());
        device.tap("btndrawer");
        assertFalse(device.top().findViewById(R.id.nav_view).isShown());
        device.tap("btndrawer");
        device.tap("nav_privacy");
        assertEquals(AppConfig.WebURL + "privacy.aspx", device.top().getIntent().getStringExtra("URL"));
        assertTrue(device.texts().contains("Privacy Policy"));
        device.top().finish();
        device.wait(100);
        assertFalse(device.top().findViewById(R.id.nav_view).isShown());
        device.tap("btndrawer");
        device.tap("nav_shareapp");
        // The share chooser wraps the share intent, so the text is read from EXTRA_INTENT.
        Intent share = outside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.GetShareString(device.app), share.getStringExtra(Intent.EXTRA_TEXT));
        device.tap("btndrawer");
        device.tap("nav_otherapp");
        assertEquals("market://dev?id=" + AppConfig.DeveloperId, outside().getDataString());
        device.tap("btnrate");
        assertEquals("market://details?id=com.velrelio.learnhindialphabets", outside().getDataString());
    }

    @Test
    public void withoutAStoreAppFeedbackOpensTheStorePageOnTheWeb() {
        // Only an https handler exists and activity checks are on, so the market: link cannot open
        // and feedback falls back to the store page on the web.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(device.app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(device.app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(device.app).checkActivities(true);
        start();
        device.tap("btndrawer");
        device.tap("nav_feedback");
        assertEquals("https://play.google.com/store/apps/details?id=com.velrelio.learnhindialphabets", outside().getDataString());
        assertFalse(device.top().findViewById(R.id.nav_view).isShown());
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeExit() {
        start();
        device.tap("btndrawer");
        // The first back closes the drawer with no dialog. The next asks before exit: No
        // dismisses, Rate us opens the store, and Yes empties the stack.
        device.back();
        assertFalse(device.top().findViewById(R.id.nav_view).isShown());
        assertNull(device.dialog());
        device.back();
        assertTrue(device.texts().contains("Do you want to exit?"));
        device.tap("btnno");
        assertNull(device.dialog());
        device.back();
        device.tap("btnrateus");
        assertEquals("market://details?id=com.velrelio.learnhindialphabets", outside().getDataString());
        device.tap("btnyes");
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void theGoogleBannerStaysHiddenWithoutAnAd() {
        // No ad is served in the test, so the ad container stays GONE.
        start();
        assertEquals(View.GONE, device.top().findViewById(R.id.lvadshow).getVisibility());
    }

    @Test
    public void theWebScreenShowsThePageWithTheCallersTitleAndItsBackArrowCloses() {
        start();
        device.tap("btndrawer");
        device.tap("nav_aboutapp");
        Activity web = device.top();
        assertEquals(AppConfig.WebURL + "aboutapp.aspx", shadowOf((WebView) web.findViewById(R.id.wbcontent)).getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.wbcontent).isShown());
        assertFalse(web.findViewById(R.id.lvmessage).isShown());
        assertTrue(device.texts().contains("About App"));
        Toolbar toolbar = web.findViewById(R.id.toolbar);
        // The toolbar's back arrow is its ImageButton child; clicking it closes the web screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        device.wait(100);
        assertTrue(device.top() instanceof MainActivity);
    }

    /**
     * Builds the web screen directly with a URL and header, without going through the drawer.
     */
    private Activity web() {
        Intent intent = new Intent(device.app, Activity_Web.class).putExtra("URL", "http://pages.example/a").putExtra("HeaderText", "A");
        return Robolectric.buildActivity(Activity_Web.class, intent).setup().get();
    }

    @Test
    public void aPageErrorShowsTryAgainWhichLoadsThePageAgain() {
        Activity web = web();
        WebView page = web.findViewById(R.id.wbcontent);
        TextView message = web.findViewById(R.id.txtmessage);
        assertEquals(web.getString(R.string.loadingpleasewait), message.getText().toString());
        assertTrue(web.findViewById(R.id.pbloading).isShown());
        // Error -2 followed by progress 100 must keep the error state, not show the page.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "no host", "http://pages.example/a");
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(web.getString(R.string.error), message.getText().toString());
        assertFalse(page.isShown());
        web.findViewById(R.id.btntryagain).performClick();
        assertEquals(web.getString(R.string.loadingpleasewait), message.getText().toString());
        // After Try again, progress 100 without an error shows the page.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertTrue(page.isShown());
    }

    @Test
    public void withoutANetworkTheWebScreenShowsTheErrorAtOnce() {
        ConnectivityManager manager = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the screen shows the error at once and loads nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity web = web();
        assertEquals(web.getString(R.string.error), ((TextView) web.findViewById(R.id.txtmessage)).getText().toString());
        assertTrue(web.findViewById(R.id.btntryagain).isShown());
        assertNull(shadowOf((WebView) web.findViewById(R.id.wbcontent)).getLastLoadedUrl());
    }
}
