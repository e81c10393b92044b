// Part of the stand-in for Firebase (see com.google.firebase.FirebaseApp): the write has ended when the
// task is made, so each listener is called at once for its outcome.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class UploadTask
{

    private final Exception failure;

    UploadTask(Exception failure)
    {
        this.failure = failure;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener)
    {
        if (failure != null)
        {
            listener.onFailure(failure);
        }
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener)
    {
        if (failure == null)
        {
            listener.onSuccess(new TaskSnapshot());
        }
        return this;
    }

    public class TaskSnapshot
    {
    }

}
