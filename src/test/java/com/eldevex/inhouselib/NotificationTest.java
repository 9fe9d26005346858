/*
 * Shows notifications through CInHouseNotificationManager and inspects what gets posted: the small
 * and big layouts and the intent a tap sends. show fills a CInHouseNotification, posts it, waits
 * until the manager holds one, and returns the first. Without a web link the tap opens the
 * caller's intent, carrying the message type and data. With a web link the tap opens that link,
 * and an image link makes the big layout show the picture fetched from a local server.
 */
package com.eldevex.inhouselib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Classes.CInHouseNotification;
import com.eldevex.inhouselib.Classes.CInHouseNotificationManager;
import com.velrelio.learnhindialphabets.Activities.MainActivity;
import com.velrelio.learnhindialphabets.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.InHouseServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Device device = new Device();
    private InHouseServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Null links give a notification with no picture, whose tap opens _PendingIntent.
     */
    private Notification show(String imageLink, String webLink, String data) {
        CInHouseNotification message = new CInHouseNotification();
        message._DisplayIcon = R.drawable.logo;
        message._Title = "New reply";
        message._Message = "Support answered you";
        message._ImageLink = imageLink;
        message._WebLink = webLink;
        message._PendingIntent = new Intent(device.app, MainActivity.class);
        message._MessageType = "Chat";
        message._MessageData = data;
        new CInHouseNotificationManager().ShowNotification(device.app, message);
        NotificationManager manager = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        device.until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // Returns the first notification held, so a test that posts twice must cancel in between.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private View big(Notification notification) {
        // Inflates the big remote view into a throwaway parent so its views can be read.
        return notification.bigContentView.apply(device.app, new FrameLayout(device.app));
    }

    @Test
    public void aTapOpensTheCallersIntentWithTheMessageThatMainActivityReads() {
        Notification notification = show(null, null, "42");
        View view = notification.contentView.apply(device.app, new FrameLayout(device.app));
        assertEquals("New reply", ((TextView) view.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("Support answered you", ((TextView) view.findViewById(R.id.txtdesc)).getText().toString());
        // With no image link the picture view is GONE.
        assertEquals(View.GONE, big(notification).findViewById(R.id.img).getVisibility());
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // Building MainActivity from the tapped intent checks that the extras use the keys
        // MainActivity reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).create().get();
        assertEquals("42", main._MessageParam);
        assertEquals("Chat", main._MessageType);
    }

    @Test
    public void twoMessagesForTheSameScreenEachOpenItWithTheirOwnData() {
        PendingIntent first = show(null, null, "42").contentIntent;
        ((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        PendingIntent second = show(null, null, "43").contentIntent;
        // Each pending intent keeps its own data, so posting "43" did not overwrite "42" in the
        // first.
        assertEquals("42", shadowOf(first).getSavedIntent().getStringExtra(InHouseRef.MESSAGE_PARAM));
        assertEquals("43", shadowOf(second).getSavedIntent().getStringExtra(InHouseRef.MESSAGE_PARAM));
    }

    @Test
    public void aWebLinkAndAnImageGoIntoTheNotification() throws Exception {
        server = new InHouseServer(0, new File("stubs/server/campaigns"));
        server.start();
        // The image link points at a file the local server serves, so the big layout can load it.
        Notification notification = show(server.address() + "data/banner.png", "http://learnapps.example/news", "42");
        assertEquals(View.VISIBLE, big(notification).findViewById(R.id.img).getVisibility());
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // With a web link the tap becomes a view of that link instead of the caller's intent.
        assertEquals(Intent.ACTION_VIEW, tapped.getAction());
        assertEquals("http://learnapps.example/news", tapped.getDataString());
    }
}
