package ru.selletix.blockyparkour3d.firebase;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import ru.selletix.blockyparkour3d.resources.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirebaseUtilsTest
{

    /**
     * Each callback records its name here; JUnit makes a new test instance per method, so the list
     * starts empty.
     */
    private final List<String> callbacks = new ArrayList<>();
    private File bucket;

    @Before
    public void init()
    {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseUtils.init(app);
        bucket = new File(app.getFilesDir(), app.getString(R.string.google_storage_bucket));
    }

    private void upload(byte[] level, String prefix)
    {
        FirebaseUtils.UploadLevel(level, "user7", "Nick", "Tower", "Climb it", prefix,
                () -> callbacks.add("failure"), () -> callbacks.add("success"));
    }

    @Test
    public void uploadStoresTheBytesAndKeysThenRunsOnlySuccess() throws Exception
    {
        byte[] level = "{\"blocks\":[1,2,3]}".getBytes("UTF-8");

        upload(level, "levels");

        assertEquals(Arrays.asList("success"), callbacks);
        // The level is 18 bytes, well under 10 KB, so it lands in the 0-10 folder under the
        // prefix.
        File[] stored = new File(bucket, "levels/0-10").listFiles((dir, name) -> name.endsWith(".json"));
        assertEquals(1, stored.length);
        // Only the name's shape is checked: user id, underscore, 32 lowercase hex characters, then
        // .json.
        assertTrue(stored[0].getName().matches("user7_[0-9a-f]{32}\\.json"));
        assertArrayEquals(level, Files.readAllBytes(stored[0].toPath()));
        Properties metadata = new Properties();
        try (FileInputStream in = new FileInputStream(stored[0].getPath() + ".metadata"))
        {
            metadata.load(in);
        }
        assertEquals("Nick", metadata.getProperty("NickName"));
        assertEquals("Tower", metadata.getProperty("LevelName"));
        assertEquals("Climb it", metadata.getProperty("ShortDescription"));
    }

    @Test
    public void uploadThatCannotBeStoredRunsOnlyFailure() throws Exception
    {
        bucket.mkdirs();
        assertTrue(new File(bucket, "blocked").createNewFile());

        upload(new byte[16], "blocked");

        assertEquals(Arrays.asList("failure"), callbacks);
    }

    @Test
    public void sizeFoldersCountWholeKilobytesAndKeepEdgesLow()
    {
        // 10240 bytes is exactly 10 KB and goes to 0-10, so the edge belongs to the lower folder.
        upload(new byte[10240], "sizes");
        // 11264 bytes is 11 KB, giving 10-20.
        upload(new byte[11264], "sizes");
        // 103424 bytes is 101 KB and goes to Others rather than a numbered folder.
        upload(new byte[103424], "sizes");

        String[] folders = new File(bucket, "sizes").list();
        Arrays.sort(folders);
        assertArrayEquals(new String[] {"0-10", "10-20", "Others"}, folders);
    }

}
