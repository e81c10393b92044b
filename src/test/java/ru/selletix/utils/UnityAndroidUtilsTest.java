package ru.selletix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidUtilsTest
{

    private Activity game;

    @Before
    public void startGame()
    {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
    }

    @Test
    public void isInstalledApplicationFindsOnlyInstalledPackages()
    {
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
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void applicationIsForegroundUnlessTheKeyguardLocksIt()
    {
        assertTrue(UnityAndroidUtils.isApplicationForeground(game));

        shadowOf(game.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);

        assertFalse(UnityAndroidUtils.isApplicationForeground(game));
    }

}
