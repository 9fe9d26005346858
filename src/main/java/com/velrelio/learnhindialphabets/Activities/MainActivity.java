/*
 * Runs the app's single screen, which shows one item at a time (info text, image and sub-text)
 * picked by Current_Index and can advance through the items automatically. The prev, next and
 * replay buttons and the auto-run Runnable all change Current_Index and then call ShowContent.
 * ShowContent loads the item from CItem, chains the entry animations, plays the item's audio and
 * saves the index through Utils. A looping background track is created in onResume and released in
 * onPause, and the user's on/off choice for it is stored as a status code. A navigation drawer, an
 * exit dialog, a banner ad and an in-house interstitial ad complete the screen.
 */
package com.velrelio.learnhindialphabets.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelio.learnhindialphabets.AppConfigs.AppConfig;
import com.velrelio.learnhindialphabets.Classes.CAdsHelper;
import com.velrelio.learnhindialphabets.Classes.CItem;
import com.velrelio.learnhindialphabets.Helpers.Utils;
import com.velrelio.learnhindialphabets.R;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.CAdListener;
import com.eldevex.inhouselib.InHouseInterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Handles the drawer menu itself, so InitNavigation can register this activity as the
 * NavigationView listener.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    private static final String TAG = "MainActivity";
    private ImageButton btnrate, btndrawer;
    private TextView txtinfo, txtsubinfo;
    private LinearLayout btnprev, btnplay, btnnext, btnreplay, btnsound;
    private ImageView imgcontent, imgplay, imgsound;
    private Button btnyes, btnno, btnrateus;


    Animation ani_info_in, ani_subinfo_in, ani_content_in;
    public LinearLayout lvmiddle, lvadshow;
    private Context _Context;
    public Activity _Activity;
    Typeface English;
    MediaPlayer player, clickplayer;

    /**
     * Keeps the first ShowContent call from onCreate silent. Every later call plays the item's
     * audio.
     */
    private boolean IsFirstTimeOpening = true;

    /**
     * Normally ranges from 0 to AppConfig.MAX_ITEM - 1 and wraps at both ends. Replay can set it
     * to -1 for a moment during auto-run, so the next auto-run tick moves it up to 0.
     */
    private int Current_Index = 0;
    /**
     * True while auto-run is active. The play button toggles it, and replay checks it to choose
     * how to restart.
     */
    private Boolean isPlaying = false;

    /**
     * Recreated on every PlayBackground call and released in ReleaseBackPlayer.
     * IsBackPlayerRunning mirrors its state for the sound toggle.
     */
    private MediaPlayer backPlayer;
    private Boolean IsBackPlayerRunning = false;


    //region Overrided Method ..

    //region onStop

    @Override
    public void onStop() {
        super.onStop();
        // Cancels auto-run and item audio whenever the screen is hidden, so auto-run must be
        // restarted with the play button afterwards.
        StopPlay();
    }

    //endregion

    //region onKeyDown

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With the drawer open, Back only closes it and skips both the exit dialog and the
                // super call.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                    return false;
                }
                // Shows the exit dialog, then breaks out to the super call like any other key.
                ConfirmExit();

                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Status 2 is what the sound button stores when the user turns the track off. Any other
        // stored value starts the track again on resume.
        if (Utils.GiveMeLastBackAudioStatus((ContextWrapper) _Context) != 2) {
            PlayBackground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause, so the track restarts from its beginning when the screen
        // resumes.
        ReleaseBackPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    //endregion


    //region Navigation Events

    //region Confirm Exit Dialog
    private static Dialog dialog;

    /**
     * Builds a new dialog on every call and keeps it in the static dialog field, which the button
     * listeners dismiss. Yes dismisses it and finishes the activity, No only dismisses it, and
     * Rate Us opens the store while the dialog stays up.
     */
    private void ConfirmExit() {
        dialog = new Dialog(_Activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layconfirm);

        // These views belong to the dialog's layout, so they are looked up through the dialog
        // rather than the activity.
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtmessage);
        TextView txtheader = (TextView) dialog.findViewById(R.id.txtheader);
        TextView txtbottommessage = (TextView) dialog.findViewById(R.id.txtbottommessage_exit);
        LinearLayout lvbottomad = (LinearLayout) dialog.findViewById(R.id.lvbottomad);
        lvbottomad.setVisibility(View.VISIBLE);

        txtheader.setTypeface(English);
        txtMessage.setTypeface(English);
        txtbottommessage.setTypeface(English);


        // The shared button fields are reassigned to the new dialog's buttons each time the dialog
        // is built.
        btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnno = (Button) dialog.findViewById(R.id.btnno);
        btnrateus = (Button) dialog.findViewById(R.id.btnrateus);


        btnyes.setTypeface(English);
        btnno.setTypeface(English);
        btnrateus.setTypeface(English);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                _Activity.finish();
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        btnrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Open_RateApp();
            }
        });

        dialog.setCancelable(true);
        // The animation style is set before show() so that it applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.ConfirmDialogAnimation;
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
    }
    //endregion


    public String _MessageParam = "";
    /**
     * Both fields are filled in onCreate from intent extras, and each is null when the launching
     * intent lacks that extra.
     */
    public String _MessageType = "";

    //region onNavigationItemSelected

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each known menu id opens its screen or store page. Any other id only closes the drawer.
        int id = item.getItemId();

        if (id == R.id.nav_aboutapp) {
            Open_AboutApp();

        } else if (id == R.id.nav_feedback) {
            Open_RateApp();

        } else if (id == R.id.nav_shareapp) {
            ShareApp();

        } else if (id == R.id.nav_privacy) {
            Open_PrivacyPolicy();

        } else if (id == R.id.nav_otherapp) {
            Open_OurOtherApps();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //endregion

    public void InitNavigation() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    public void Open_RateApp() {
        String packageName = getPackageName();
        // Tries the market: scheme first. If no installed app handles it, the
        // ActivityNotFoundException leads to the web store page for the same package name.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void Open_AboutApp() {
        // The page name is appended directly to AppConfig.WebURL, and the string resource becomes
        // the web screen's header.
        OpenWebActivity(AppConfig.WebURL + "aboutapp.aspx", getString(R.string.about_app));
    }

    public void Open_PrivacyPolicy() {
        OpenWebActivity(AppConfig.WebURL + "privacy.aspx", getString(R.string.privacy_policy));
    }

    public void Open_OurOtherApps() {
        try {
            // Same fallback as Open_RateApp, but for the developer page built from
            // AppConfig.DeveloperId.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + AppConfig.DeveloperId)));

        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + AppConfig.DeveloperId)));
        }

    }

    public void OpenWebActivity(String URL, String Header) {
        Intent shareIntent = new Intent(this, Activity_Web.class);
        // "URL" and "HeaderText" are the extra keys that Activity_Web is started with.
        shareIntent.putExtra("URL", URL);
        shareIntent.putExtra("HeaderText", Header);
        startActivity(shareIntent);
    }

    public void ShareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.GetShareString(_Context));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    //endregion

    //region Initialization

    private void InitValues() {
        // The application context is used for fonts, saved preferences and media. _Activity keeps
        // the activity itself, because the exit dialog needs it.
        _Context = getApplicationContext();
        _Activity = this;

        lvmiddle = (LinearLayout) findViewById(R.id.lvmiddle);
        English = Typeface.createFromAsset(_Context.getAssets(), "fonts/english.ttf");
        // Restores the index that ShowContent saved the last time, so the screen reopens on the
        // same item.
        Current_Index = Utils.GiveMeLastReadItem((ContextWrapper) _Context);

        txtinfo = (TextView) findViewById(R.id.txtinfo);
        txtsubinfo = (TextView) findViewById(R.id.txtsubinfo);

        lvadshow = (LinearLayout) findViewById(R.id.lvadshow);
        // Stays hidden until the banner's onAdLoaded shows it.
        lvadshow.setVisibility(View.GONE);

        imgcontent = (ImageView) findViewById(R.id.imgcontent);
        btnprev = (LinearLayout) findViewById(R.id.btnprev);
        btnnext = (LinearLayout) findViewById(R.id.btnnext);
        btnplay = (LinearLayout) findViewById(R.id.btnplay);
        imgplay = (ImageView) findViewById(R.id.imgplay);
        imgsound = (ImageView) findViewById(R.id.imgsound);
        btnreplay = (LinearLayout) findViewById(R.id.btnreplay);
        btnsound = (LinearLayout) findViewById(R.id.btnsound);

        btnsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayClick();
                // Turns the track off and stores 2, or turns it on and stores 1, so onResume
                // follows the user's last choice.
                if (IsBackPlayerRunning) {
                    Utils.Set_LastBackAudioStatus((ContextWrapper) _Context, 2);
                    ReleaseBackPlayer();
                } else {
                    Utils.Set_LastBackAudioStatus((ContextWrapper) _Context, 1);
                    PlayBackground();
                }
            }
        });

        btnreplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayClick();
                // During auto-run, replay cancels the pending tick and posts a new one after 100
                // ms. That tick calls ShowNextItem, which moves -1 to 0, so the first item shows
                // and the 5-second cycle continues from there. Removing the old callback first
                // keeps two ticks from being queued.
                if (isPlaying) {
                    Current_Index = -1;
                    mAutoRunHandler.removeCallbacks(mAutoRunRunnable);
                    mAutoRunHandler.postDelayed(mAutoRunRunnable, 100);
                } else {
                    // Without auto-run, the first item is shown directly, and ShowContent plays
                    // its audio.
                    Current_Index = 0;
                    ShowContent();
                }
            }
        });


        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayClick();
                ShowPrevItem();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayClick();
                ShowNextItem();
            }
        });

        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayClick();
                if (isPlaying) {
                    StopPlay();
                } else {
                    StartPlay();
                }
            }
        });


        lvmiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the middle area replays the current item's audio, except while that
                // audio is still playing.
                if (!IsTouchBlocked) {
                    PlayAudio();
                }
            }
        });

        btndrawer = (ImageButton) findViewById(R.id.btndrawer);
        btndrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens or closes the drawer. Any exception is caught and ignored.
                try {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        drawer.openDrawer(Gravity.LEFT);
                    }
                } catch (Exception e) {

                }
            }
        });


        btnrate = (ImageButton) findViewById(R.id.btnrate);
        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Open_RateApp();
            }
        });

        // The info animation is loaded only when it is needed, which matches ShowContent starting
        // it only under the same flag.
        if (AppConfig.IsInfoRequired) {
            Init_Info_Animation();
        }

        Init_SubInfo_Animation();
        Init_Content_Animation();
    }
    //endregion

    //region ShowContent..

    private void ShowContent() {

        // Stops the previous item's audio so it cannot overlap the next one. This also clears
        // IsTouchBlocked.
        ReleasePlayer();

        if (AppConfig.IsInfoRequired) {
            txtinfo.setVisibility(View.VISIBLE);
        } else {
            txtinfo.setVisibility(View.GONE);
        }

        // If CItem returns no item for the saved or changed index, the index resets to 0 and the
        // first item is used.
        CItem item = CItem.GiveMeItem(Current_Index);

        if (item == null) {
            Current_Index = 0;
            item = CItem.GiveMeItem(Current_Index);
        }
        txtinfo.setText(item.InfoText);
        imgcontent.setImageResource(item.ContentId);
        txtsubinfo.setText(item.SubInfoText);

        // With info enabled, the info fade-in runs first. Its end starts the content fly-in, and
        // the fly-in's start begins the sub-info fade-in. Without info, the sub-text is hidden and
        // the chain starts at the content fly-in.
        if (AppConfig.IsInfoRequired) {
            Start_Info_Animation_In();
        } else {
            txtsubinfo.setVisibility(View.INVISIBLE);
            Start_Content_Animation_In();
        }

        if (IsFirstTimeOpening) {
            IsFirstTimeOpening = false;
        } else {
            PlayAudio();
        }

        // Saves the index after every display, so the position survives restarts.
        Utils.Set_LastReadItem((ContextWrapper) _Context, Current_Index);
    }
    //endregion

    //region OnCreate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this screen is showing, which matters during auto-run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        _MessageParam = getIntent().getStringExtra(InHouseRef.MESSAGE_PARAM);
        _MessageType = getIntent().getStringExtra(InHouseRef.MESSAGE_TYPE);

        IsFirstTimeOpening = true;

        // InitValues must run before ShowContent, because it assigns the views, the typeface and
        // the animations that ShowContent uses.
        InitValues();
        InitNavigation();
        ShowContent();

        // Both ads are requested once, after the content is shown.
        LoadGoogleBannerAd();
        LoadInHouseInterstitialAd();

    }

    //endregion

    //region ShowPre, Next.

    private void ShowPrevItem() {
        // Wraps backwards: from index 0 it moves to the last item, MAX_ITEM - 1.
        if (Current_Index == 0) {
            Current_Index = AppConfig.MAX_ITEM - 1;
        } else {
            Current_Index--;
        }
        ShowContent();
    }

    private void ShowNextItem() {
        // Wraps forwards: from MAX_ITEM - 1 it moves to 0. From -1 (set by replay) it simply
        // increments to 0.
        if (Current_Index == AppConfig.MAX_ITEM - 1) {
            Current_Index = 0;
        } else {
            Current_Index++;
        }
        ShowContent();
    }
    //endregion

    //region Stop,Start Play,Disable,Enable Navigation, RunbleAutoRun

    private void StopPlay() {
        // Reverses StartPlay: item audio stops, prev and next are enabled again, the pending tick
        // is dropped and the icon returns to play.
        ReleasePlayer();
        EnableNavigation();
        mAutoRunHandler.removeCallbacks(mAutoRunRunnable);
        isPlaying = false;
        imgplay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    private void StartPlay() {
        // Prev and next are disabled during auto-run so that manual steps cannot conflict with the
        // timer. The first tick comes after 100 ms, so pressing play advances almost at once.
        isPlaying = true;
        DisableNavigation();
        imgplay.setImageResource(R.drawable.ic_pause_white_24dp);
        mAutoRunHandler.postDelayed(mAutoRunRunnable, 100);
    }

    private void DisableNavigation() {
        btnnext.setBackgroundResource(R.drawable.btn_disbled);
        btnprev.setBackgroundResource(R.drawable.btn_disbled);
        btnnext.setEnabled(false);
        btnprev.setEnabled(false);
    }

    private void EnableNavigation() {
        btnnext.setBackgroundResource(R.drawable.btn_blue);
        btnprev.setBackgroundResource(R.drawable.btn_blue);
        btnnext.setEnabled(true);
        btnprev.setEnabled(true);
    }

    //endregion

    //region Init Animations

    private void Init_Info_Animation() {
        // The info fade-in hides all three views when it starts, so each one reappears in turn as
        // its own animation reaches it.
        ani_info_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        ani_info_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                txtinfo.setVisibility(View.INVISIBLE);
                imgcontent.setVisibility(View.INVISIBLE);
                txtsubinfo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtinfo.setVisibility(View.VISIBLE);
                // Hands off to the content fly-in, which continues the chain.
                Start_Content_Animation_In();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void Init_SubInfo_Animation() {
        ani_subinfo_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        ani_subinfo_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The sub-text becomes visible only after its fade-in ends.
                txtsubinfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void Init_Content_Animation() {
        ani_content_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flyin);
        ani_content_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imgcontent.setVisibility(View.INVISIBLE);
                // The sub-info fade-in starts together with the content fly-in rather than after
                // it.
                Start_SubInfo_Animation_In();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgcontent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void Start_Info_Animation_In() {
        txtinfo.startAnimation(ani_info_in);
    }

    private void Start_SubInfo_Animation_In() {
        txtsubinfo.startAnimation(ani_subinfo_in);
    }

    private void Start_Content_Animation_In() {
        imgcontent.startAnimation(ani_content_in);
    }
    //endregion

    //region Audio Play

    private void PlayBackground() {
        try {
            // Releases any current track before creating a new one, so two looping tracks never
            // play at once.
            ReleaseBackPlayer();
            backPlayer = MediaPlayer.create(_Context, R.raw.backgroundaudio);
            backPlayer.setLooping(true);
            backPlayer.start();
            IsBackPlayerRunning = true;
            // The icon shows the action the button will take next, so it switches to volume-off
            // while the track is playing.
            imgsound.setImageResource(R.drawable.ic_volume_off_white_24dp);
        } catch (Exception ex) {
            Log.e(TAG, "Error Playing Background Sound !!!");
        }
    }

    private void ReleaseBackPlayer() {
        try {
            backPlayer.reset();
            backPlayer.release();
            // The flag and the volume-up icon are updated only after reset and release both
            // succeed.
            IsBackPlayerRunning = false;
            imgsound.setImageResource(R.drawable.ic_volume_up_white_24dp);
        } catch (Exception ex) {
            Log.e(TAG, "Error Releasing Background Sound !!!");
        }
    }

    public void PlayClick() {
        try {

            // A new player is created for every click sound; the previous one is released first.
            if (clickplayer != null) {
                clickplayer.release();
            }
            clickplayer = MediaPlayer.create(_Context, R.raw.click);
            clickplayer.start();
        } catch (Exception ex) {
            Log.e(TAG, "Error Playing Click Sound !!!");
        }
    }

    /**
     * True from the start of an item's audio until it completes or is released. While it is set,
     * taps on lvmiddle do not restart the audio.
     */
    private Boolean IsTouchBlocked = false;

    private void PlayAudio() {
        try {
            ReleasePlayer();
            // Each call creates a new player for the current item's audio resource after releasing
            // the previous one.
            player = MediaPlayer.create(this, CItem.GiveMeItem(Current_Index).AudioId);

            IsTouchBlocked = true;

            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Taps are allowed again when the audio finishes or is released. If creating or
                    // starting the player fails, the exception is caught and the block stays in place.
                    IsTouchBlocked = false;
                }
            });

        } catch (Exception ex) {

        }
    }

    private void ReleasePlayer() {
        try {
            if (player != null) {
                // The player is reset and released here, but the field keeps the old reference.
                // PlayAudio replaces that reference on its next call.
                player.reset();
                player.release();
            }
            // A released player never completes, so taps are allowed again here.
            IsTouchBlocked = false;
        } catch (Exception ex) {
            Log.e(TAG, "Error Releasing Player !!!");
        }
    }
    //endregion

    //region AutoRun
    private Handler mAutoRunHandler = new Handler();
    /**
     * The handler is created when the activity is constructed, so the runnable runs on the UI
     * thread. Each tick shows the next item, which plays its audio, and then schedules the next
     * tick 5000 ms later. StopPlay and replay remove pending ticks.
     */
    private Runnable mAutoRunRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ShowNextItem();
                mAutoRunHandler.postDelayed(mAutoRunRunnable, 5000);
            } catch (Exception e) {

            }
        }
    };
    //endregion


    //region Google Ad - Banner

    public void LoadGoogleBannerAd() {

        // The ad view is built in code and placed in lvadshow, which is emptied first so that only
        // one banner is present.
        MobileAds.initialize(getApplicationContext(), AppConfig.Google_App_Id);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdUnitId(AppConfig.GoogleBannerAd_Id);
        lvadshow.removeAllViews();
        lvadshow.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is shown only when an ad loads and hidden again if loading fails.
                lvadshow.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                lvadshow.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
            }
        });

        // Requests only G-rated content and tags the request as child-directed. The extras go to
        // the AdMob adapter as network extras.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(adRequest);

    }

    //endregion

    //region In House Interstial Ad ..

    public InHouseInterstitialAd _InHouseInterstitialAd;

    public void LoadInHouseInterstitialAd() {

        // The ad is created and asked to load, and the listener tries to show it as soon as
        // loading finishes.
        _InHouseInterstitialAd = new InHouseInterstitialAd(this, AppConfig.InHouseAd_Interstitial_AdUnitId);
        _InHouseInterstitialAd.LoadAd();
        _InHouseInterstitialAd.setAdListener(new CAdListener() {
            @Override
            public void OnAdLoaded() {
                super.OnAdLoaded();
                DisplayInHouseInterstitialAd();
            }
        });

    }

    public void DisplayInHouseInterstitialAd() {
        // DisplayInHouseInterstitialAd does nothing unless the ad has loaded and enough time has
        // passed since it was last shown.
        if (_InHouseInterstitialAd.IsAdLoaded()) {
            // Shows the ad only if at least AppConfig.INHOUSEAD_TIMELIMIT (5 minutes) has passed
            // since it was last shown. The time is recorded before the ad is displayed.
            if (CAdsHelper.GiveMeLast_InHouseInterstitialAdShown_Difference((ContextWrapper) _Context) >= AppConfig.INHOUSEAD_TIMELIMIT) {
                CAdsHelper.Set_Last_InHouseInterstitialAdShown((ContextWrapper) _Context);
                _InHouseInterstitialAd.DisplayAd();
            }
        }
    }

    //endregion
}
