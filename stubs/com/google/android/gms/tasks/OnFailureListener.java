// Part of the stand-in for Firebase (see com.google.firebase.FirebaseApp).
package com.google.android.gms.tasks;

public interface OnFailureListener
{
    void onFailure(Exception e);
}
