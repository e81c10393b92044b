/*
 * Calls each plug-in entry point in order, as the game would, and prints what happens instead of
 * asserting. It runs the Xiaomi sign-in sequence, then a level upload from the file named by the
 * level property. Next come the utility calls, and finally the banner request for the feed at the
 * myapps address and the banner it would show. UnityAndroidUtilsTest also uses its awaitRequest
 * helper to wait for that request.
 */
package ru.selletix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltara.MiUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import ru.selletix.blockyparkour3d.firebase.FirebaseUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part: run with mvn -B test -Dtest=UnityHostExample -Dlevel=PATH -Dmyapps=URL.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{

    @Test
    public void play() throws Exception
    {
        // Sends Log output, MiUtils' messages included, to the console.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any plug-in call that needs the game's activity, including the banner
        // request's start of BannerActivity.
        UnityPlayer.currentActivity = game;

        MiUtils.init(game.getApplication());
        MiUtils.login(game);
        MiUtils.onUserAgress(game);
        MiUtils.login(game);

        FirebaseUtils.init(game);
        byte[] level = Files.readAllBytes(Paths.get(System.getProperty("level")));
        FirebaseUtils.UploadLevel(level, "player1", "Player One", "First level", "A short climb", "levels",
                () -> System.out.println("UploadLevel: failure callback"),
                () -> System.out.println("UploadLevel: success callback"));
        // Walks the whole files dir. For each .json file found, it reports whether the file holds
        // the level's bytes and prints its metadata file's text.
        try (Stream<Path> files = Files.walk(game.getFilesDir().toPath()))
        {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".json"))::iterator)
            {
                System.out.println("stored at " + file + ", holding the level's bytes: " + Arrays.equals(level, Files.readAllBytes(file)));
                System.out.println(new String(Files.readAllBytes(Paths.get(file + ".metadata")), "UTF-8"));
            }
        }

        System.out.println("getLanguage: " + UnityAndroidUtils.getLanguage());
        System.out.println("isInstalledApplication(" + game.getPackageName() + "): " + UnityAndroidUtils.isInstalledApplication(game.getPackageName()));
        System.out.println("isInstalledApplication(com.example.missing): " + UnityAndroidUtils.isInstalledApplication("com.example.missing"));
        System.out.println("isApplicationForeground: " + UnityAndroidUtils.isApplicationForeground(game));
        UnityAndroidUtils.showSimpleAlert("Hello", "Greetings from the game");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("showSimpleAlert: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());

        UnityAndroidUtils.startAdMyAppsRequest(System.getProperty("myapps"));
        awaitRequest();
        // The banner request's intent is read from the game activity, where the request starts it.
        Intent started = shadowOf(game).getNextStartedActivity();
        System.out.println("startAdMyAppsRequest started " + started + " for " + started.getStringExtra(BannerActivity.APP_PACKAGE));
        // The intent is replayed into a real BannerActivity so its views can be read.
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, started).setup().get();
        // Same view order as in BannerActivityTest: the image first, then the close button.
        ViewGroup shown = (ViewGroup) ((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) shown.getChildAt(0)).getDrawable()).getBitmap();
        View close = shown.getChildAt(1);
        System.out.println("BannerActivity shows a " + bitmap.getWidth() + "x" + bitmap.getHeight() + " banner and a "
                + close.getWidth() + "x" + close.getHeight() + " close button");
    }

    /**
     * Waits until the banner request's background work has ended, then runs its result on the main looper.
     */
    static void awaitRequest() throws InterruptedException
    {
        // Tasks on AsyncTask's serial executor run one after another. This countDown therefore
        // runs only after work queued before it, which is where the request's background part
        // waits.
        CountDownLatch ended = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        // The result of await is not checked, so after 30 seconds the method goes on either way.
        ended.await(30, TimeUnit.SECONDS);
        // Then the main looper runs what the request posted back, such as starting the banner
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
