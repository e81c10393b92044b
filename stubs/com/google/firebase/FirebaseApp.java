// Stand-in for Firebase, whose Cloud Storage can't be reached from here: the default app stores
// uploads under <the app's files dir>/<its string resource google_storage_bucket>.
package com.google.firebase;

import android.content.Context;

import java.io.File;

public class FirebaseApp
{

    private static FirebaseApp defaultApp;

    private final File bucketDir;

    private FirebaseApp(File bucketDir)
    {
        this.bucketDir = bucketDir;
    }

    public static FirebaseApp initializeApp(Context context)
    {
        Context app = context.getApplicationContext();
        int bucket = app.getResources().getIdentifier("google_storage_bucket", "string", app.getPackageName());
        defaultApp = new FirebaseApp(new File(app.getFilesDir(), app.getString(bucket)));
        return defaultApp;
    }

    public static FirebaseApp getInstance()
    {
        if (defaultApp == null)
        {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    public File getBucketDir()
    {
        return bucketDir;
    }

}
