/*
 * Runs the library end to end as a caller would. It registers the user and records usage, then
 * loads a banner and waits for its listener. It posts a notification and reads where its tap
 * leads, then opens the chat, sends a line and saves a screenshot. Each step prints one line
 * instead of asserting, so the output shows what the server returned. The server comes from the
 * "inhouselib.url" property given on the command line; without it ApiClient uses
 * AppConfig.InHouseLib_Url.
 */
package com.eldevex.inhouselib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.eldevex.inhouselib.Activity.InHouseChatSupportActivity;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Classes.CAppUser;
import com.eldevex.inhouselib.Classes.CInHouseNotification;
import com.eldevex.inhouselib.Classes.CInHouseNotificationManager;
import com.velrelio.learnhindialphabets.Activities.MainActivity;
import com.velrelio.learnhindialphabets.Device;
import com.velrelio.learnhindialphabets.Helpers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The library's example, as a caller uses it, against the server stand-in:
 * mvn -q test -Dtest=Example -Dinhouselib.url=http://127.0.0.1:8099/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        Context app = device.app;

        String udc = Utils.GetUDC(app);
        String token = Utils.GiveMeFireBaseToken();
        CAppUser.RegisterAppUser(udc, token, app);
        CAppUser.RecordAppUsage(udc, token, app);
        // A fixed 2000 ms for both calls to reach the server; nothing here checks that they did.
        device.wait(2000);
        System.out.println("user: registered and usage recorded with UDC " + udc + ", token " + token);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(host, "banner");
        host.setContentView(banner);
        final boolean[] loaded = {false};
        banner.setAdListener(new CAdListener() {
            @Override
            public void OnAdLoaded() {
                // Calls super first, as CAdListener asks of its callers.
                super.OnAdLoaded();
                loaded[0] = true;
            }
        });
        banner.LoadAd();
        device.until(() -> loaded[0]);
        ImageView image = banner.findViewById(R.id.imgbanner);
        // Prints "no campaign" when the image view is not shown, as for a unit the server has
        // nothing for.
        System.out.println("banner: " + (loaded[0] && image.isShown()
                ? "shows an image of " + ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() + " px" : "no campaign"));

        CInHouseNotification message = new CInHouseNotification();
        message._DisplayIcon = R.drawable.logo;
        message._Title = "Support";
        message._Message = "We answered your message";
        message._PendingIntent = new Intent(app, MainActivity.class);
        message._MessageType = "Chat";
        // NotificationTest shows that this data reaches the opened screen as its message
        // parameter.
        message._MessageData = "1";
        new CInHouseNotificationManager().ShowNotification(app, message);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the manager holds a notification, since it may be posted after
        // ShowNotification returns.
        device.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + notification.tickerText + ", a tap opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().toUri(0));
        }

        app.startActivity(new Intent(app, InHouseChatSupportActivity.class)
                .putExtra(InHouseRef.TOKEN, token).putExtra(InHouseRef.UDC, udc).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.until(() -> device.top() != null && !device.top().findViewById(R.id.lvprogressbar).isShown());
        InHouseChatSupportActivity chat = (InHouseChatSupportActivity) device.top();
        chat.txtdata.setText("Hello from the example");
        device.tap("btnsend");
        // An empty box and a hidden progress bar together mark the send as finished.
        device.until(() -> chat.txtdata.length() == 0 && !chat.findViewById(R.id.lvprogressbar).isShown());
        System.out.println("chat: " + String.join(" | ", device.texts()));
        // Saved after the chat has reloaded, so the picture includes the line just sent.
        device.screenshot("target/example.png");
        System.out.println("screenshot: target/example.png");
    }
}
