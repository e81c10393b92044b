// Part of the stand-in for Firebase (see com.google.firebase.FirebaseApp).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage
{

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app)
    {
        this.app = app;
    }

    public static FirebaseStorage getInstance()
    {
        return new FirebaseStorage(FirebaseApp.getInstance());
    }

    public StorageReference getReference()
    {
        return new StorageReference(app.getBucketDir());
    }

}
