package com.velrelio.learnhindialphabets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=Launch -Dsteps=btnnext,5,back
 * Each step is a view id to tap, "back" for the Back key, or a number of seconds to wait; after
 * each the foreground activity and its texts are printed. The screen ends in target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.launch();
        device.wait(6000); // the splash
        show(device, "start");
        String steps = System.getProperty("steps", "");
        // An empty property gives a single empty step, which is skipped. Spaces around commas are
        // trimmed.
        for (String step : steps.split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("back")) {
                device.back();
            } else if (step.matches("[0-9]+")) {
                device.wait(Integer.parseInt(step) * 1000);
            } else {
                device.tap(step);
            }
            // Every step gets one more second after it, so "5" waits 6 s in all.
            device.wait(1000);
            show(device, step);
        }
        if (device.top() != null) {
            device.screenshot("target/launch.png");
            System.out.println("screenshot: target/launch.png");
        }
    }

    private static void show(Device device, String step) {
        System.out.println("== " + step + " -> " + (device.top() == null ? "(app closed)" : device.top().getClass().getSimpleName()));
        if (device.top() != null) {
            System.out.println("   " + String.join(" | ", device.texts()));
        }
        for (android.content.Intent intent : device.outside) {
            System.out.println("   opened outside the app: " + intent.toUri(0));
        }
        // Cleared, so each outside intent is printed only once.
        device.outside.clear();
    }
}
