package ru.selletix.utils;

import android.app.Activity;
import android.app.AlertDialog;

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
import java.util.stream.Stream;

import ru.selletix.blockyparkour3d.firebase.FirebaseUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part: run with mvn -B test -Dtest=UnityHostExample -Dlevel=PATH.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{

    @Test
    public void play() throws Exception
    {
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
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
    }

}
