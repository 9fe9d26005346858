/*
 * Shows one in-house banner inside a LinearLayout inflated from lay_banner. LoadAd creates an
 * InHouseBannerAd, which fetches the campaign and its data file. When that object reports
 * OnAdLoaded, the view re-reads the cached campaign and shows it either as a bitmap in the
 * ImageView or as a local file in the WebView. It then forwards OnAdLoaded to the listener given
 * through setAdListener. Tapping the banner container opens the campaign link through an
 * ACTION_VIEW intent. Both constructors cast the context to Activity, so the view must be created
 * from an Activity.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.ImageUtility;
import com.eldevex.inhouselib.Helpers.Utils;

public class BannerAdView extends LinearLayout {
    private static final String TAG = "BannerAdView";

    private Context _Context;
    private Activity _Activity;
    private InHouseBannerAd _InHouseBannerAd;
    /**
     * Set in DisplayInHouseBannerAd and read by OpenAd; the click handler that calls OpenAd is
     * only attached after this has been assigned.
     */
    private CCampaign _Campaign;

    private View view;
    private RelativeLayout rlinhouseadbanner;
    private ImageView imgbanner;
    private WebView wb;

    /**
     * Comes from the constructor argument or the AdUnitId XML attribute, and names both the cached
     * campaign JSON and the downloaded data file.
     */
    private String _AdUnitId;

    private CAdListener AdListener;


    public BannerAdView(Context context,String AdUnitId) {
        super(context);
        _Context = context;
        // Throws ClassCastException when the context is not an Activity, for example an
        // application context.
        _Activity=(Activity)_Context;
        _AdUnitId=AdUnitId;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attach set to true makes the layout a child of the banner, so view is
        // the banner itself and its child ids are looked up from it later.
        view = inflater.inflate(R.layout.lay_banner,this, true);

    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _Context = context;
        _Activity=(Activity)_Context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InHouseBannerView, 0, 0);
        // Null when the XML omits the AdUnitId attribute.
        _AdUnitId = ta.getString(R.styleable.InHouseBannerView_AdUnitId);
        ta.recycle();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.lay_banner,this, true);
    }

    public void LoadAd(){
        // Each call makes a new InHouseBannerAd, so calling LoadAd again starts a fresh server
        // request and download.
        _InHouseBannerAd=new InHouseBannerAd(_Activity,_AdUnitId);
        _InHouseBannerAd.LoadAd();

        // The listener is attached after the request is enqueued; InHouseBannerAd reads it only
        // when its download task finishes, on the UI thread.
        _InHouseBannerAd.setAdListener(new CAdListener() {
            @Override
            public void OnAdLoaded() {
                super.OnAdLoaded();
                // Runs before the outer callback, so the banner is already updated when the
                // caller's OnAdLoaded runs.
                DisplayInHouseBannerAd();
                if (AdListener != null) {
                    AdListener.OnAdLoaded();
                }
            }
        });
    }

    public void setAdListener(CAdListener listener) {
        AdListener = listener;
    }

    /**
     * Finds the child views and sets up the WebView: JavaScript on, no cache so each load reads
     * the file again, and wide viewport with overview mode so the page fits the banner width. It
     * runs on every display and applies the same settings each time.
     */
    private void InitDisplay(){
        rlinhouseadbanner=(RelativeLayout) view.findViewById(R.id.rlinhouseadbanner);
        imgbanner=(ImageView)view.findViewById(R.id.imgbanner);

        wb = (WebView)view.findViewById(R.id.wb);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wb.setScrollbarFadingEnabled(false);
        wb.getSettings().setBuiltInZoomControls(false);

    }
    private void DisplayInHouseBannerAd(){
        try{

            InitDisplay();

            // True only when both the cached campaign JSON and its data file exist, which matters
            // because OnAdLoaded also fires after a failed download.
            if (_InHouseBannerAd.IsAdLoaded())
            {


                _Campaign= CCampaign.GetCampaign_Offline(_Context,_AdUnitId);

                rlinhouseadbanner.setVisibility(VISIBLE);

                // The path is the data folder plus the ad unit id plus the link's extension, the
                // same name the downloader saves under. For example, id "unit1" with a link ending
                // "promo.gif" gives <data folder>unit1.gif.
                String ImagePath =AppConfig.GetAdDataPath(_Context)+_AdUnitId+_Campaign._DataLink.substring(_Campaign._DataLink.lastIndexOf("."));

                if(CCampaign.IsImageCampaign(_Campaign))
                {
                    imgbanner.setImageBitmap(ImageUtility.GetBitmapFromFile(ImagePath));
                    imgbanner.setVisibility(VISIBLE);
                    wb.setVisibility(GONE);
                }
                else
                {
                    // Non-image data, such as HTML, is rendered from the local file rather than
                    // from the network.
                    wb.loadUrl("file:///"+ImagePath);
                    imgbanner.setVisibility(GONE);
                    wb.setVisibility(VISIBLE);
                }

                rlinhouseadbanner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenAd();
                    }
                });

            }
            else
            {
                rlinhouseadbanner.setVisibility(GONE);
                Log.d("","Ad Not Available");
            }
        }
        catch (Exception ex){
            Log.e("",ex.toString());
            rlinhouseadbanner.setVisibility(GONE);
        }
    }

    private void OpenAd(){
        // Builds the query from the campaign id and ad unit id passed through Utils.ReadyString,
        // then opens it in whichever app handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://services.adcampaigns.example/Campaign?param="+ Utils.ReadyString("CampaignId="+_Campaign._CampaignId+"&AdUnitId="+_Campaign._AdUnitId)));
        _Activity.startActivity(intent);
    }
}
