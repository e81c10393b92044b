/*
 * Opens BannerActivity over a plain activity that plays the game, passing a banner image's bytes
 * and a package in the intent. The tests check its two views, what a click on each does, and which
 * intents its own startActivity lets through.
 */
package ru.selletix.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest
{

    private Activity game;
    private BannerActivity banner;
    private ImageView bannerView;
    private ImageButton closeButton;

    @Before
    public void open() throws Exception
    {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner's click is looked for on this activity, so currentActivity must be set before
        // the banner is built.
        UnityPlayer.currentActivity = game;
        Intent intent = new Intent(game, BannerActivity.class)
                .putExtra(BannerActivity.BANNER_IN_BYTES, Files.readAllBytes(Paths.get("stubs/myapps/banner.png")))
                .putExtra(BannerActivity.APP_PACKAGE, "com.example.nextgame");
        banner = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        // The banner's layout is the first child of the content frame. The image is its first
        // child and the close button its second, an order every test relies on.
        ViewGroup shown = (ViewGroup) ((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0);
        bannerView = (ImageView) shown.getChildAt(0);
        closeButton = (ImageButton) shown.getChildAt(1);
    }

    @Test
    public void showsTheBannerAndTheCloseButton()
    {
        // The bitmap is checked after decoding from the bytes sent in the intent.
        assertEquals(320, ((BitmapDrawable) bannerView.getDrawable()).getBitmap().getWidth());
        assertTrue(closeButton.getBackground() instanceof StateListDrawable);
    }

    @Test
    public void bannerClickOpensTheStoreFromTheGame()
    {
        bannerView.performClick();

        // The store intent is found on the game activity, not on the banner, so the click starts
        // it through the game.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.nextgame"), started.getData());
    }

    @Test
    public void closeButtonFinishesTheBanner()
    {
        closeButton.performClick();

        assertTrue(banner.isFinishing());
    }

    @Test
    public void startActivityDropsShareIntentsAndMarketLinks()
    {
        // Share intents and market links sent through the banner's own startActivity are both
        // dropped, so neither is recorded.
        banner.startActivity(new Intent(Intent.ACTION_SEND));
        banner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.nextgame")));
        assertNull(shadowOf(banner).getNextStartedActivity());

        // Other view intents still go through, here a web address.
        banner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")));
        assertEquals(Uri.parse("https://example.com"), shadowOf(banner).getNextStartedActivity().getData());
    }

}
