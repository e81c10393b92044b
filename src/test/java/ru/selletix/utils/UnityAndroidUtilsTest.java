/*
 * Tests UnityAndroidUtils with a plain activity as the game. The cross-promotion banner request
 * reads a feed and banner served by a local HTTP server on a free loopback port. The
 * installed-package, alert and foreground checks run against Robolectric's shadows.
 */
package ru.selletix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidUtilsTest
{

    private Activity game;
    /**
     * Made by the first serve call and shared by every path the test registers, then stopped after
     * each test.
     */
    private HttpServer server;

    @Before
    public void startGame()
    {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
    }

    @After
    public void stopServer()
    {
        if (server != null)
        {
            server.stop(0);
        }
    }

    private String serve(String path, byte[] body) throws Exception
    {
        if (server == null)
        {
            // Port 0 lets the system pick a free port, which is read back below for the URL;
            // backlog 0 takes the default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.start();
        }
        // Each path answers 200 with the whole body and a matching length.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Uses localhost while the server binds the loopback address, so both point at the same
        // host.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Test
    public void bannerRequestShowsTheFirstEnabledAppThatIsNotInstalled() throws Exception
    {
        byte[] banner = {1, 2, 3};
        String bannerUrl = serve("/banner.png", banner);
        // Three apps are listed. The first is the game itself, which is installed, and the second
        // is disabled. The third is enabled and not installed, the one expected to be shown.
        String feed = "{\"android\":{\"apps\":["
                + "{\"enable\":true,\"package\":\"" + game.getPackageName() + "\",\"banner\":\"" + bannerUrl + "\"},"
                + "{\"enable\":false,\"package\":\"com.example.paused\",\"banner\":\"" + bannerUrl + "\"},"
                + "{\"enable\":true,\"package\":\"com.example.nextgame\",\"banner\":\"" + bannerUrl + "\"}]}}";

        UnityAndroidUtils.startAdMyAppsRequest(serve("/apps.json", feed.getBytes("UTF-8")));
        // The request works in the background, so the test waits for it before looking at started
        // activities.
        UnityHostExample.awaitRequest();

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.nextgame", started.getStringExtra(BannerActivity.APP_PACKAGE));
        assertArrayEquals(banner, started.getByteArrayExtra(BannerActivity.BANNER_IN_BYTES));
    }

    @Test
    public void bannerRequestForAMissingFeedStartsNothing() throws Exception
    {
        // Only /banner.png has a handler, so /apps.json on the same server gets a 404 and no feed.
        String missing = serve("/banner.png", new byte[1]).replace("/banner.png", "/apps.json");

        UnityAndroidUtils.startAdMyAppsRequest(missing);
        UnityHostExample.awaitRequest();

        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void isInstalledApplicationFindsOnlyInstalledPackages()
    {
        // Under Robolectric the game's own package counts as installed.
        assertTrue(UnityAndroidUtils.isInstalledApplication(game.getPackageName()));
        assertFalse(UnityAndroidUtils.isInstalledApplication("com.example.missing"));
    }

    @Test
    public void showSimpleAlertShowsAnAlertThatCannotBeCancelled()
    {
        UnityAndroidUtils.showSimpleAlert("Saved", "Your level is saved");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", shadowOf(dialog).getTitle().toString());
        assertEquals("Your level is saved", shadowOf(dialog).getMessage().toString());
        // The dialog can't be cancelled, so back or an outside tap can't dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void applicationIsForegroundUnlessTheKeyguardLocksIt()
    {
        assertTrue(UnityAndroidUtils.isApplicationForeground(game));

        // Restricted input mode from the keyguard makes isApplicationForeground false even while
        // the activity runs.
        shadowOf(game.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);

        assertFalse(UnityAndroidUtils.isApplicationForeground(game));
    }

}
