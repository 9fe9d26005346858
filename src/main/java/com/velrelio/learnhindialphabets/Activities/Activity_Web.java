/*
 * Shows one web page, with the URL and toolbar title taken from the launching Intent's "URL" and
 * "HeaderText" extras, and switches between a loading panel, an error panel with a retry button,
 * and the page itself. onCreate binds the views first, then sets up the toolbar and WebView, then
 * loads, because each step uses fields set by the one before it. The WebViewClient only records a
 * failure in isErrorOnPage. The WebChromeClient reads that flag when progress reaches 100 to
 * choose between the error view and the success view. Retry goes back through the same
 * connectivity check with the same URL.
 */
package com.velrelio.learnhindialphabets.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrelio.learnhindialphabets.Helpers.Utils;
import com.velrelio.learnhindialphabets.R;

public class Activity_Web extends AppCompatActivity {
    WebView wbcontent;
    /**
     * Shared between the two WebView callbacks: it is set on a load error and read at 100 percent
     * progress. It is cleared before each load and after the error view is shown, so one failed
     * attempt does not mark the next one as failed.
     */
    Boolean isErrorOnPage = false;
    private static final String TAG = "Activity_Web";
    private Context _Context;
    private Activity _Activity;
    private Toolbar toolbar;

    private String SelectedUrl;
    private String HeaderText;

    public LinearLayout lvmessage;
    public ProgressBar pbloading;
    public TextView txtmessage;
    public Button btntryagain;


    /**
     * Must run before InitToolBar, which needs _Context for the title style, and before
     * InitWebView, which needs wbcontent.
     */
    private void DoInitialTask() {
        _Context = getApplicationContext();
        _Activity = this;
        wbcontent = (WebView) findViewById(R.id.wbcontent);
        lvmessage = (LinearLayout) findViewById(R.id.lvmessage);
        pbloading = (ProgressBar) findViewById(R.id.pbloading);
        txtmessage = (TextView) findViewById(R.id.txtmessage);
        btntryagain = (Button) findViewById(R.id.btntryagain);

        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the URL taken from the Intent, so the button always reloads the original
                // page.
                LoadWebPage(SelectedUrl);
            }
        });
    }

    private void InitToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(HeaderText);
        toolbar.setTitleTextAppearance(_Context, R.style.textstyle_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void InitWebView() {
        wbcontent.getSettings().setJavaScriptEnabled(true);
        wbcontent.clearCache(true);
        wbcontent.getSettings().setLoadWithOverviewMode(true);
        wbcontent.getSettings().setUseWideViewPort(true);
        wbcontent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wbcontent.setScrollbarFadingEnabled(false);
        wbcontent.getSettings().setBuiltInZoomControls(false);

        wbcontent.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the flag is set here; which panel to show is decided once progress reaches
                // 100, after the error has been recorded.
                isErrorOnPage = true;
                Log.e(TAG, "Error: " + description);
            }
        });
        wbcontent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Page finished loading: show either the content or the error view
                if (progress == 100) {
                    if (isErrorOnPage) {
                        isErrorOnPage = false;
                        ShowError();
                    } else {
                        ShowSuccess();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // getStringExtra returns null when an extra is absent, and either value is passed on
        // unchanged to the toolbar title and to LoadWebPage.
        SelectedUrl = getIntent().getStringExtra("URL");
        HeaderText = getIntent().getStringExtra("HeaderText");

        DoInitialTask();
        InitToolBar();
        InitWebView();
        LoadWebPage(SelectedUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so nothing may touch wbcontent once the activity is gone.
        wbcontent.destroy();
    }

    private void LoadWebPage(String url) {
        // With no connection the load is skipped and the error panel appears at once, leaving the
        // retry button as the way to try again.
        if (Utils.CheckInternetExists(_Context)) {
            // Cleared before every load so that only errors from this attempt decide the outcome.
            isErrorOnPage = false;
            ShowLoader();
            wbcontent.loadUrl(url);
        } else {
            ShowError();
        }
    }

    public void ShowLoader() {
        lvmessage.setVisibility(View.VISIBLE);
        pbloading.setVisibility(View.VISIBLE);
        btntryagain.setVisibility(View.GONE);
        txtmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.loadingpleasewait));
        wbcontent.setVisibility(View.GONE);
    }

    public void ShowError() {
        lvmessage.setVisibility(View.VISIBLE);
        pbloading.setVisibility(View.GONE);
        btntryagain.setVisibility(View.VISIBLE);
        txtmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.error));
        wbcontent.setVisibility(View.GONE);
    }

    public void ShowSuccess() {
        lvmessage.setVisibility(View.GONE);
        // Starting at alpha 0 makes the page fade in over 600 ms instead of appearing suddenly.
        // The end listener only calls super, so nothing else runs after the fade.
        wbcontent.setAlpha(0);
        wbcontent.setVisibility(View.VISIBLE);
        wbcontent.animate().alpha(1).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

}
