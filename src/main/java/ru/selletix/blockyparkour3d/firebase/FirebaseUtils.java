/*
 * Uploads a level's bytes to Firebase Storage under prefix/sizeBucket/userId_hex.json, with the
 * nickname, level name and short description stored as custom metadata. UploadLevel wraps
 * InternalUploadLevel in a second catch. failue runs on a thrown exception or when the upload task
 * reports failure, and successful runs when the task succeeds. Both callbacks come asynchronously
 * from the task listeners. init must have set up the default FirebaseApp before
 * FirebaseStorage.getInstance runs.
 */
package ru.selletix.blockyparkour3d.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.UploadTask;

import java.util.UUID;

public class FirebaseUtils {

    public static void init(Context context)
    {
        FirebaseApp.initializeApp(context);
    }

    public static void UploadLevel(byte[] array, String userId, String nickName, String levelName, String shortDescription, String prefix, Runnable failue, Runnable successful)
    {
        try {
            InternalUploadLevel(array, userId, nickName, levelName, shortDescription, prefix, failue, successful);
        } catch (Exception e) {
            e.printStackTrace();
            failue.run();
        }
    }

    private static void InternalUploadLevel(byte[] dataBytes, String userId, String nickName, String levelName, String shortDescription, String prefix, Runnable failue, Runnable successful)
    {

        try {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageMetadata data = new StorageMetadata.Builder()
                    .setContentType("application/octet-stream")
                    .setCustomMetadata("NickName", nickName)
                    .setCustomMetadata("LevelName", levelName)
                    .setCustomMetadata("ShortDescription", shortDescription)
                    .build();
            // Removing the dashes from a random UUID gives each upload its own file name, so
            // repeated uploads by one userId do not overwrite each other. The middle folder is
            // chosen by getFolderName.
            storage.getReference().child(prefix).child(getFolderName(dataBytes)).child(userId+"_"+UUID.randomUUID().toString().replace("-","") + ".json")
                    .putBytes(dataBytes, data)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            failue.run();
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            successful.run();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            failue.run();
        }
    }

    // Groups uploads by size in whole kilobytes
    private static String getFolderName(byte[] data)
    {
        // data.length / 1024 is integer division done before widening to float, so 15000 bytes
        // gives 14 and lands in 10-20. The checks run in order with inclusive ends, so a boundary
        // value takes the lower bucket: 10240 bytes gives 10 and returns 0-10, 102400 gives 100
        // and returns 50-100, and 103424 gives 101 and returns Others.
        float fileSize = data.length /1024;
        if(isBetween(fileSize, 0, 10))
        {
            return "0-10";
        }
        if(isBetween(fileSize, 10, 20))
        {
            return "10-20";
        }
        if(isBetween(fileSize, 20, 30))
        {
            return "20-30";
        }
        if(isBetween(fileSize, 30, 50))
        {
            return "30-50";
        }
        if(isBetween(fileSize, 50, 100))
        {
            return "50-100";
        }
        return "Others";
    }

    private static boolean isBetween(float value, float start, float end)
    {
        if(value >= start && value <= end)
        {
            return true;
        }
        return false;
    }
}
