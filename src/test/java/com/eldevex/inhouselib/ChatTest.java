/*
 * Checks user registration and the support chat screen against a local server. register runs
 * before each test: it starts the server, points the library at it, registers this device's UDC
 * and token, and waits until the server holds that user. support posts a message from the support
 * side through the library's own API. chat opens the screen and waits for its progress bar to go.
 * rows, row and message read back what the screen shows. The last two tests swap in servers that
 * answer with a web page or drop connections, to show one retry and then the server error.
 */
package com.eldevex.inhouselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.inhouselib.Activity.InHouseChatSupportActivity;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Classes.CAppUser;
import com.eldevex.inhouselib.Retrofit.ApiClient_Common;
import com.eldevex.inhouselib.Retrofit.ApiInterface;
import com.velrelio.learnhindialphabets.Device;
import com.velrelio.learnhindialphabets.Helpers.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import server.InHouseServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Device device = new Device();
    private InHouseServer server;
    private String token;
    private String udc;

    @Before
    public void register() throws Exception {
        server = new InHouseServer(0, new File("stubs/server/campaigns"));
        server.start();
        System.setProperty("inhouselib.url", server.address());
        token = Utils.GiveMeFireBaseToken();
        udc = Utils.GetUDC(device.app);
        CAppUser.RegisterAppUser(udc, token, device.app);
        // Waiting until the server holds the user keeps a test from opening the chat before the
        // user is known and getting the authorization error.
        device.until(() -> server.user(token, udc) != null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("inhouselib.url");
    }

    /**
     * execute makes the call synchronous, so the message is on the server before the screen loads.
     * MessageType "2" messages show under "Support".
     */
    private void support(String message) throws Exception {
        ApiInterface api = ApiClient_Common.getClient().create(ApiInterface.class);
        api.insertChat("InsertChat", token, device.app.getPackageName(), udc, "2", message).execute();
    }

    /**
     * The parameter hides the field so a test can open the chat with a token that was never
     * registered.
     */
    private void open(String token) {
        device.app.startActivity(new Intent(device.app, InHouseChatSupportActivity.class)
                .putExtra(InHouseRef.TOKEN, token).putExtra(InHouseRef.UDC, udc).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private Activity chat(String token) {
        open(token);
        // The progress bar going away marks the load as over, whether it ended in rows or in an
        // error message.
        device.until(() -> device.top() != null && !device.top().findViewById(R.id.lvprogressbar).isShown());
        return device.top();
    }

    /**
     * The rows are the children of the rcv view's first child, not of rcv itself.
     */
    private ViewGroup rows() {
        return (ViewGroup) ((ViewGroup) device.top().findViewById(R.id.rcv)).getChildAt(0);
    }

    /**
     * Joins the name and text, such as "Support: Answer 15".
     */
    private String row(int position) {
        View row = rows().getChildAt(position);
        return ((TextView) row.findViewById(R.id.txtname)).getText() + ": " + ((TextView) row.findViewById(R.id.txtdata)).getText();
    }

    /**
     * Null while the message panel is hidden, otherwise its text, so one helper serves both
     * states.
     */
    private String message() {
        return device.top().findViewById(R.id.lvmessage).isShown() ? ((TextView) device.top().findViewById(R.id.txtmessage)).getText().toString() : null;
    }

    @Test
    public void registeringAndRecordingUsageReachTheServer() {
        Map<String, String> user = server.user(token, udc);
        assertEquals(device.app.getPackageName(), user.get("PackageName"));
        assertEquals("1.0", user.get("AppVersion"));
        CAppUser.RecordAppUsage(udc, token, device.app);
        // The server's record of the user keeps the last Action, so reading "RecordAppUsage" shows
        // the second call arrived.
        device.until(() -> server.user(token, udc).get("Action").equals("RecordAppUsage"));
        assertEquals("RecordAppUsage", server.user(token, udc).get("Action"));
    }

    @Test
    public void theChatListsTheMessagesScrollsToTheNewestAndSendsWhatIsTyped() throws Exception {
        // Fifteen messages are more than fit on screen, so the list must scroll to reach the last.
        for (int i = 1; i <= 15; i++) {
            support("Answer " + i);
        }
        TextView input = ((InHouseChatSupportActivity) chat(token)).txtdata;
        assertEquals(15, rows().getChildCount());
        assertEquals("Support: Answer 15", row(14));
        assertTrue(device.top().findViewById(R.id.rcv).getScrollY() > 0);
        // A tap with an empty box must add no row.
        device.tap("btnsend");
        assertEquals(15, rows().getChildCount());
        input.setText("Hello");
        device.tap("btnsend");
        // The new row appears once the send completes, shown as "You", and the box is then
        // cleared.
        device.until(() -> rows().getChildCount() == 16);
        assertEquals("You: Hello", row(15));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void chatTimesAreShownInLocalTimeAlsoInSummerTime() throws Exception {
        // Picks a zone that is in summer time now: London in its summer, otherwise Sydney, whose
        // summer falls in London's winter. The shown time must use the offset in force, so a UTC
        // 12:00 message in a London summer reads 13:00.
        TimeZone zone = TimeZone.getTimeZone("Europe/London");
        if (!zone.inDaylightTime(new Date())) {
            zone = TimeZone.getTimeZone("Australia/Sydney");
        }
        // Restored in finally so later tests do not run in the changed zone.
        TimeZone given = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        try {
            support("Hi");
            chat(token);
            String shown = ((TextView) rows().getChildAt(0).findViewById(R.id.txttime)).getText().toString();
            // Parsed in the same zone; a shown time that missed the summer hour would parse an
            // hour off and fail the 60000 ms check.
            long sent = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss").parse(shown).getTime();
            assertTrue(shown, Math.abs(System.currentTimeMillis() - sent) < 60000);
        } finally {
            TimeZone.setDefault(given);
        }
    }

    @Test
    public void aChatBroadcastReloadsTheList() throws Exception {
        chat(token);
        support("Are you there?");
        // Only a broadcast with MessageType "Chat" reloads, so the "Offer" one leaves the list
        // empty though the server has the message.
        LocalBroadcastManager.getInstance(device.app).sendBroadcast(new Intent("MyData").putExtra("MessageType", "Offer"));
        device.wait(500);
        assertEquals(0, rows().getChildCount());
        LocalBroadcastManager.getInstance(device.app).sendBroadcast(new Intent("MyData").putExtra("MessageType", "Chat"));
        device.until(() -> rows().getChildCount() == 1);
        assertEquals("Support: Are you there?", row(0));
    }

    @Test
    public void withoutANetworkTheChatOffersTryAgainAndCancel() {
        ConnectivityManager manager = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the screen shows the internet error. The old network info is kept
        // so it can be put back before Try again.
        shadowOf(manager).setActiveNetworkInfo(null);
        chat(token);
        assertEquals(device.app.getString(R.string.interneterror), message());
        device.tap("btncancel");
        assertEquals(null, message());
        shadowOf(manager).setActiveNetworkInfo(network);
        device.top().findViewById(R.id.btntryagain).performClick();
        device.until(() -> !device.top().findViewById(R.id.lvprogressbar).isShown());
        assertEquals(null, message());
    }

    @Test
    public void aStrangerIsNotAuthorized() {
        // A token the server never registered gets the authorization error.
        chat("not-registered");
        assertEquals(device.app.getString(R.string.authorizeerror), message());
    }

    @Test
    public void aWebPageInsteadOfTheChatsIsRetriedOnceThenTheServerErrorShows() throws Exception {
        // Such as a Wi-Fi sign-in page answering in the server's place.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A one-element array lets the handler count the requests it answered.
        int[] requests = {0};
        page.createContext("/", exchange -> {
            requests[0]++;
            byte[] html = "<html>Sign in to use this Wi-Fi</html>".getBytes();
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        try {
            // The trailing slash keeps the base URL valid for Retrofit, which needs it to end in
            // "/".
            System.setProperty("inhouselib.url", "http://127.0.0.1:" + page.getAddress().getPort() + "/");
            chat(token);
            assertEquals(device.app.getString(R.string.servererror), message());
            // Two requests: the first answer could not be read as chats and was retried once.
            assertEquals(2, requests[0]);
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void aFailureIsRetriedOnceThenTheServerErrorShows() throws Exception {
        // A server that drops the first request at once and holds the second until told to drop it.
        List<Socket> requests = new CopyOnWriteArrayList<>();
        try (ServerSocket failing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Each accept closes the first socket. That drops the first request at once and leaves
            // the second open. The loop ends when the try block closes the server socket and
            // accept throws.
            new Thread(() -> {
                try {
                    while (true) {
                        requests.add(failing.accept());
                        requests.get(0).close();
                    }
                } catch (IOException closed) {
                }
            }).start();
            System.setProperty("inhouselib.url", "http://127.0.0.1:" + failing.getLocalPort() + "/");
            open(token);
            // Two requests, the dropped one and its retry.
            device.until(() -> requests.size() == 2);
            assertEquals(2, requests.size());
            assertEquals(null, message());
            // While the retry is held, the screen is still loading and shows no message.
            assertTrue(device.top().findViewById(R.id.lvprogressbar).isShown());
            // Dropping the held retry ends the load with the server error; the count stays at two,
            // so no third try is made.
            requests.get(1).close();
            device.until(() -> message() != null);
            assertEquals(device.app.getString(R.string.servererror), message());
            assertEquals(2, requests.size());
        }
    }
}
