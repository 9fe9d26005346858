/*
 * Plays a timed splash sequence and then hands off to MainActivity. The logo fades in first, then
 * the presenter text, then the app name, and finally the whole root layout fades out. Each step is
 * started from the onAnimationEnd callback of the step before it, so the only explicit start is
 * StartLogoAnimation in onCreate. All three views begin INVISIBLE and are shown only in their own
 * onAnimationStart callback. InitContent must run after setContentView, because it looks up views
 * from the inflated layout and loads every animation that the callbacks later read from the
 * fields.
 */
package com.velrelio.learnhindialphabets.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelio.learnhindialphabets.R;

public class SplashScreen extends AppCompatActivity {

    private Context _Context;
    private ImageView imglogo;
    private TextView txtpresent;
    private TextView txtappname;
    /**
     * The animations are loaded once in InitContent and kept in fields, so the chained listeners
     * can start the next one by reference when the current one finishes.
     */
    private Animation ani_logo_in, ani_present_in, ani_appname_in, ani_main_out, ani_present_out, ani_logo_out, ani_appname_out;
    /**
     * Root container of the splash layout; it is faded out as one unit in the last step rather
     * than fading each child separately.
     */
    private LinearLayout lvmain;
    Typeface English;

    /**
     * Looks up the views, applies the asset font to the app name and loads the four animations
     * that are used. It must run before StartLogoAnimation, because that method and every listener
     * read these fields.
     */
    public void InitContent() {
        _Context = getApplicationContext();
        English = Typeface.createFromAsset(_Context.getAssets(), "fonts/english.ttf");
        lvmain = (LinearLayout) findViewById(R.id.lvmain);
        imglogo = (ImageView) findViewById(R.id.imglogo);
        txtappname = (TextView) findViewById(R.id.txtappname);
        txtappname.setTypeface(English);
        txtappname.setText(getString(R.string.app_name_display));
        txtpresent = (TextView) findViewById(R.id.txtpresent);
        // All three views are hidden here so nothing shows before its fade-in begins, and the
        // listeners make each one VISIBLE at its own start.
        txtpresent.setVisibility(View.INVISIBLE);
        txtappname.setVisibility(View.INVISIBLE);
        imglogo.setVisibility(View.INVISIBLE);

        // The AppName listener reads ani_main_out only when its animation ends. By then
        // Init_Main_Animation, which runs last here, has already assigned that field.
        Init_Logo_Animation();
        Init_Present_Animation();
        Init_AppName_Animation();
        Init_Main_Animation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        InitContent();
        // Starts the chain: logo, then presenter text, then app name, then the layout fade-out,
        // then the activity switch.
        StartLogoAnimation();
    }

    private void Init_Logo_Animation() {
        // For the logo Image
        ani_logo_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_splash);
        ani_logo_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // An Animation does not change a view's visibility. Without this line the logo
                // would stay INVISIBLE during and after its fade.
                imglogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining happens on end, not on start, so the presenter text waits until the
                // logo has fully faded in.
                StartPresentAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void Init_Present_Animation() {
        // Uses R.anim.fadein, the same resource passed to overridePendingTransition, instead of
        // the fadein_splash used for the logo and app name.
        ani_present_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        ani_present_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                txtpresent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                StartAppNameAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void Init_AppName_Animation() {
        // For the app name text
        ani_appname_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_splash);
        ani_appname_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                txtappname.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Last link of the chain: once the app name is visible, the whole layout starts
                // its fade-out.
                lvmain.startAnimation(ani_main_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void Init_Main_Animation() {
        ani_main_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_splash);
        ani_main_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hides the layout so it is not drawn again once the fade-out animation stops
                // applying.
                lvmain.setVisibility(View.INVISIBLE);
                Intent objIntent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(objIntent);
                // Finishing the splash removes it from the back stack, so Back from MainActivity
                // does not return here.
                finish();
                // Called right after startActivity and finish, so the switch uses these fade
                // resources instead of the default window transition.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Requires InitContent to have run first, since imglogo and ani_logo_in are assigned only
     * there.
     */
    public void StartLogoAnimation() {
        imglogo.startAnimation(ani_logo_in);
    }

    public void StartPresentAnimation() {
        txtpresent.startAnimation(ani_present_in);
    }

    public void StartAppNameAnimation() {
        txtappname.startAnimation(ani_appname_in);
    }
}
