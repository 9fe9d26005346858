/*
 * Runs the app against a local server, started with port 0, whose campaign folder decides what is
 * served for each ad unit. serve points the library at that server through the "inhouselib.url"
 * property, which ApiClient reads on every getClient. stopServer clears the property after each
 * test. The tests cover several cases: what a full-page or banner campaign shows, that a tap opens
 * the tracking link, the five-minute gap between showings, a failed download, and that an empty
 * folder or a stopped server leaves the app on its main screen.
 */
package com.eldevex.inhouselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldevex.inhouselib.Helpers.FileUtility;
import com.velrelio.learnhindialphabets.Activities.MainActivity;
import com.velrelio.learnhindialphabets.Device;
import com.velrelio.learnhindialphabets.Helpers.Shared_Pref;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import server.InHouseServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignTest {
    /**
     * The tracking link without its ad unit. Tests append the unit, such as "17", and for the
     * banner campaign swap "Id%3D1" for "Id%3D2".
     */
    private static final String TRACKING = "http://services.adcampaigns.example/Campaign?param=CampaignId%3D1%26AdUnitId%3D";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Not final: tests that relaunch the app put a new Device here.
     */
    private Device device = new Device();
    private InHouseServer server;

    /**
     * Must run before the launch, since the property decides which server the library's client is
     * built for.
     */
    private void serve(File campaigns) throws Exception {
        server = new InHouseServer(0, campaigns);
        server.start();
        System.setProperty("inhouselib.url", server.address());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // With the property cleared, getClient falls back to AppConfig.InHouseLib_Url and
        // rebuilds, instead of keeping this test's address.
        System.clearProperty("inhouselib.url");
    }

    /**
     * Waits 6000 ms so the splash has handed over before the top activity is read.
     */
    private Activity start() {
        device.launch();
        device.wait(6000);
        return device.top();
    }

    private Activity campaign() {
        start();
        device.until(() -> device.top() instanceof FullPageCampaign);
        return device.top();
    }

    /**
     * Takes the oldest intent sent outside the app, so each call consumes one opened link in
     * order.
     */
    private String tracked() {
        return device.outside.remove(0).getDataString();
    }

    @Test
    public void theAppShowsTheImageCampaignWhoseTapOpensTheTrackingUrl() throws Exception {
        serve(new File("stubs/server/campaigns"));
        Activity campaign = campaign();
        assertTrue(campaign instanceof FullPageCampaign);
        // Ad unit "17" has campaign id 1, the id the tracking link carries.
        assertEquals(1, CCampaign.GetCampaign_Offline(device.app, "17")._CampaignId);
        ImageView image = campaign.findViewById(R.id.img);
        assertTrue(image.isShown());
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Tapping the whole campaign area, not only the image, opens the link and closes the
        // campaign.
        device.tap("rlinhousead");
        assertEquals(TRACKING + "17", tracked());
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void theCampaignShowsAgainOnlyFiveMinutesAfterTheLast() throws Exception {
        serve(new File("stubs/server/campaigns"));
        campaign();
        device.tap("btnclose");
        assertTrue(device.top() instanceof MainActivity);
        device.top().finish();
        // A new Device stands for the next launch; it comes right after a showing, so no campaign
        // appears.
        device = new Device();
        assertTrue(start() instanceof MainActivity);
        device.top().finish();
        // Moving the stored time back exactly 5 * 60 * 1000 = 300000 ms makes the next launch
        // count the gap as reached.
        Shared_Pref.Write_LongValue(device.app, "LastShownInHouseAd", "Time", System.currentTimeMillis() - 5 * 60 * 1000);
        device = new Device();
        assertTrue(campaign() instanceof FullPageCampaign);
    }

    @Test
    public void aCampaignThatIsNoImageShowsItsPageInTheWebView() throws Exception {
        File campaigns = folder.getRoot();
        // A _Link of null and a page in _DataLink make this an HTML campaign rather than an image
        // one.
        Files.writeString(new File(campaigns, "17.json").toPath(), "{\"_CampaignId\":1,\"_DataLink\":\"{server}data/page.html\",\"_Link\":null}");
        Files.writeString(new File(campaigns, "page.html").toPath(), "<p>campaign</p>");
        serve(campaigns);
        Activity campaign = campaign();
        WebView page = campaign.findViewById(R.id.wb);
        assertTrue(page.isShown());
        assertFalse(campaign.findViewById(R.id.img).isShown());
        // The WebView loads a copy named after the ad unit, not the served page.html.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Ads/Data/17.html"));
        // An ACTION_UP on the page counts as the tap; the 100 ms wait lets the opened link arrive.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        device.wait(100);
        assertEquals(TRACKING + "17", tracked());
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void withNoCampaignOrNoServerTheAppGoesOn() throws Exception {
        // An empty folder has no campaign for unit 17, so nothing is kept offline. Stopping the
        // server and relaunching then checks that an unreachable server also leaves the app on
        // MainActivity.
        serve(folder.getRoot());
        assertTrue(start() instanceof MainActivity);
        assertNull(CCampaign.GetCampaign_Offline(device.app, "17"));
        server.stop();
        // Set to null so stopServer does not stop it a second time.
        server = null;
        device.top().finish();
        device = new Device();
        assertTrue(start() instanceof MainActivity);
    }

    @Test
    public void aDownloadThatCannotBeStoredIsNoSuccess() throws Exception {
        serve(new File("stubs/server/campaigns"));
        // The parent folder "missing" does not exist, so the file cannot be written and the result
        // must be false though the server has the file.
        assertFalse(FileUtility.DownloadFile(server.address() + "data/17.png", new File(folder.getRoot(), "missing/17.png").getPath(), device.app));
    }

    @Test
    public void aBannerMadeInCodeOrFromALayoutShowsItsCampaign() throws Exception {
        serve(new File("stubs/server/campaigns"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(host);
        host.setContentView(page);
        BannerAdView inCode = new BannerAdView(host, "banner");
        // The attribute set carries R.attr.AdUnitId, so the layout constructor must reach the same
        // unit as the code constructor.
        BannerAdView fromLayout = new BannerAdView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.AdUnitId, "banner").build());
        BannerAdView none = new BannerAdView(host, "none");
        // A one-element array lets the anonymous listeners count.
        final int[] loaded = {0};
        for (BannerAdView banner : new BannerAdView[] {inCode, fromLayout, none}) {
            page.addView(banner);
            banner.setAdListener(new CAdListener() {
                @Override
                public void OnAdLoaded() {
                    loaded[0]++;
                }
            });
            banner.LoadAd();
        }
        // Only two loads are expected, since "none" has no campaign. The extra second gives a
        // third OnAdLoaded time to arrive and break the count.
        device.until(() -> loaded[0] == 2);
        device.wait(1000);
        assertEquals(2, loaded[0]);
        for (BannerAdView banner : new BannerAdView[] {inCode, fromLayout}) {
            assertNotNull(((BitmapDrawable) ((ImageView) banner.findViewById(R.id.imgbanner)).getDrawable()).getBitmap());
            banner.findViewById(R.id.rlinhouseadbanner).performClick();
            Intent opened = shadowOf(host).getNextStartedActivity();
            // Both banners carry campaign id 2 and unit "banner", as in
            // "...CampaignId%3D2%26AdUnitId%3Dbanner".
            assertEquals(TRACKING.replace("Id%3D1", "Id%3D2") + "banner", opened.getDataString());
        }
        // A unit with no campaign leaves its banner area hidden.
        assertFalse(none.findViewById(R.id.rlinhouseadbanner).isShown());
    }
}
