/*
 * Full-screen activity that shows a cached interstitial campaign for the ad unit id passed in the
 * "ADUNITID" extra. onCreate sets the layout, then InitValues binds the views and builds an
 * InHouseInterstitialAd, whose IsAdLoaded decides whether DisplayAd shows anything. An image
 * creative is drawn from its local file into the ImageView, and any other type is loaded into the
 * WebView. Tapping either one closes the activity and opens the campaign link through an
 * ACTION_VIEW intent, while the close button only finishes. Exceptions during setup or display are
 * logged, not thrown.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldevex.inhouselib.Helpers.FileUtility;
import com.eldevex.inhouselib.Helpers.ImageUtility;
import com.eldevex.inhouselib.Helpers.Utils;

public class FullPageCampaign extends AppCompatActivity {
    private static final String TAG = "FullPageCampaign";

    private InHouseInterstitialAd InHouseInterstitialCampaign;

    private Context _Context;
    private Activity _Activity;
    /**
     * Set in DisplayAd and read by OpenAd; the tap handlers that call OpenAd are only attached
     * after this has been set.
     */
    private CCampaign _Campaign;

    private RelativeLayout rlinhousead;
    private ImageButton btnclose;
    private ImageView img;
    private WebView wb;

    private String _AdUnitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touches outside the window must not close the ad. On API 11 and later the platform
        // setting does this; on older versions the outside-touch flag is cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_page_campaign);

        try{
            // Null when the starting intent has no such extra.
            _AdUnitId=getIntent().getStringExtra("ADUNITID");

            InitValues();
            DisplayAd();
        }
        catch (Exception ex){
            Log.e(TAG,"OnCreate: "+ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Asks the VM for a garbage collection once the activity is torn down; both calls are only
        // requests.
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void InitValues(){
        // The application context is used for the file lookups, while _Activity is kept for
        // startActivity.
        _Context=getApplicationContext();
        _Activity=this;


        // Must exist before DisplayAd runs, because its IsAdLoaded gates the display.
        InHouseInterstitialCampaign=new InHouseInterstitialAd(_Activity,_AdUnitId);

        rlinhousead=(RelativeLayout) findViewById(R.id.rlinhousead);

        btnclose=(ImageButton)findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img=(ImageView)findViewById(R.id.img);

        wb = (WebView)findViewById(R.id.wb);
        // JavaScript on, no cache, page fitted to the width through wide viewport and overview
        // mode, and zoom controls off.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wb.setScrollbarFadingEnabled(false);
        wb.getSettings().setBuiltInZoomControls(false);
    }

    private void DisplayAd(){
        try{

            if (InHouseInterstitialCampaign.IsAdLoaded())
            {


                _Campaign= CCampaign.GetCampaign_Offline(_Context,_AdUnitId);

                rlinhousead.setVisibility(View.VISIBLE);

                // The path is the cache folder, then "/Ads/Data/", then the ad unit id and the
                // link's extension. For example, id "int1" with a link ending "offer.html" gives
                // <cache>/Ads/Data/int1.html.
                String ImagePath =FileUtility.GetCachePath(_Context)+"/Ads/Data/"+_AdUnitId+ CCampaign.GetDataLinkExtension(_Campaign._DataLink);

                if(CCampaign.IsImageCampaign(_Campaign))
                {
                    img.setImageBitmap(ImageUtility.GetBitmapFromFile(ImagePath));
                    img.setVisibility(View.VISIBLE);
                    wb.setVisibility(View.GONE);

                    // A tap on the container closes the interstitial and opens the link; finish
                    // only schedules the close, so startActivity in OpenAd still runs from this
                    // activity.
                    rlinhousead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            OpenAd();
                        }
                    });
                }
                else
                {
                    wb.loadUrl("file:///"+ImagePath);
                    img.setVisibility(View.GONE);
                    wb.setVisibility(View.VISIBLE);

                    // Only ACTION_UP triggers, so the link opens when the finger lifts. Returning
                    // false for every other action lets the WebView still receive those events.
                    wb.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                                finish();
                                OpenAd();
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                    });
                }

            }
            else
            {
                rlinhousead.setVisibility(View.GONE);
                Log.d(TAG,"Inhouse Ad Not Available");
            }
        }
        catch (Exception ex){
            Log.e(TAG,ex.toString());
            rlinhousead.setVisibility(View.GONE);
        }
    }

    private void OpenAd(){
        // Builds the query from the campaign id and ad unit id passed through Utils.ReadyString,
        // then opens it in whichever app handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://services.adcampaigns.example/Campaign?param="+ Utils.ReadyString("CampaignId="+_Campaign._CampaignId+"&AdUnitId="+_Campaign._AdUnitId)));
        _Activity.startActivity(intent);
    }
}
