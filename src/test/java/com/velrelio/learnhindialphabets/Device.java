package com.velrelio.learnhindialphabets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does a device's part under Robolectric: starts the launcher activity, runs the activities that
 * the app starts (and records the intents meant for other apps), lets media play and complete, lets
 * web pages finish loading and lets the clock run.
 */
public class Device {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents that other apps would handle: the store, the browser, the share chooser. */
    public final List<Intent> outside = new ArrayList<>();
    /** The media players that the app made, in order. */
    public final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Keyed by identity, so each WebView keeps its own last handled URL, even when two views
     * compare equal.
     */
    private final Map<WebView, String> loaded = new IdentityHashMap<>();

    public Device() {
        // Sounds last 200 ms; the looping background track lasts longer than any run, since
        // Robolectric's player spins when a looping sound completes.
        DataSource background = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.backgroundaudio);
        // 3600000 ms is an hour. Every other source lasts 200 ms, so a sound started before
        // wait(200) has completed by its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(background) ? 3600000 : 200, 0));
        // Every player is recorded as it is made; sounds() empties this list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A fixed id, so code that reads ANDROID_ID sees the same value on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
    }

    /** Starts the activity that the manifest names as the launcher. */
    public Activity launch() {
        // If the manifest names no launcher, the intent is null and open() throws a
        // NullPointerException.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    public Activity top() {
        // Null once every activity has finished. tap, back, texts and screenshot use the result
        // without a check.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The sounds (raw resource ids) of the players made since the last call. */
    public List<Integer> sounds() {
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            sounds.add(player.getSourceResId());
        }
        players.clear();
        return sounds;
    }

    public Dialog dialog() {
        // Only the latest dialog counts: one still showing under a later, dismissed dialog is not
        // seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Lets the clock run for ms milliseconds, a tenth of a second at a time. */
    public void wait(int ms) {
        // The time goes in steps of 100 ms, rounded up: wait(150) runs two steps (200 ms), and
        // wait(0) runs none, so it neither follows activities nor finishes pages.
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20); // lets network and background tasks go on
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Runs what background threads posted during the sleep, before activities and pages
            // are looked at.
            shadowOf(Looper.getMainLooper()).idle();
            // Activities come before pages, so a WebView in a newly opened activity is finished in
            // the same step.
            followActivities();
            finishPages();
        }
    }

    /** Lets the clock run until done() holds, for at most half a minute of real time. */
    public void until(java.util.function.BooleanSupplier done) {
        // After 30 s this returns without a sign, even when done() never held.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            wait(100);
        }
    }

    /** Taps the view with this id on the dialog above the screen, else on the screen. */
    public void tap(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // If the dialog lacks the id, the view is looked for on the activity under it.
        View view = dialog() != null ? dialog().findViewById(id) : null;
        if (view == null) {
            view = top().findViewById(id);
        }
        // An unknown name gives id 0, which no view has, so it ends here too.
        if (view == null || !view.isShown()) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        view.performClick();
        wait(100);
    }

    /** The Back key: down and up, each to the window in front at that moment. */
    public void back() {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog() != null) {
                dialog().dispatchKeyEvent(event);
            } else {
                top().dispatchKeyEvent(event);
            }
        }
        wait(100);
    }

    /** The texts shown on the screen and on the dialog above it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        // The activity's texts come first, then the dialog's. Hidden views, their children and
        // empty texts are left out.
        collect(top().getWindow().getDecorView(), texts);
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public void screenshot(String path) throws Exception {
        View root = top().getWindow().getDecorView();
        // createBitmap throws if the decor view has no width or height yet.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit intents and intents for other packages are only recorded, never run.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        try {
            // asSubclass throws ClassCastException if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // As on Android, the old activity pauses before the new one is created, and stops only
            // after the new one has resumed.
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).stop();
            }
            stack.add(next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void followActivities() {
        Intent intent;
        // Drains every start queued since the last step, in order, so several starts stack up.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            open(intent);
        }
        // Goes from the top down, so removing index i leaves the indices still to visit unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                // Only the top activity is resumed; the ones below are already stopped.
                if (wasTop) {
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    // If this activity is finishing too, the next pass of the loop pauses, stops
                    // and removes it.
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    private void finishPages() {
        if (top() == null) {
            return;
        }
        List<WebView> views = new ArrayList<>();
        findWebViews(top().getWindow().getDecorView(), views);
        for (WebView view : views) {
            ShadowWebView shadow = shadowOf(view);
            String url = shadow.getLastLoadedUrl();
            // Callbacks fire once for each new URL; loading the same URL again fires nothing.
            if (url != null && !url.equals(loaded.get(view))) {
                loaded.put(view, url);
                shadow.performSuccessfulPageLoadClientCallbacks();
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onProgressChanged(view, 100);
                }
            }
        }
    }

    private void findWebViews(View view, List<WebView> views) {
        if (view instanceof WebView) {
            views.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWebViews(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
