// Stand-in for Unity's UnityPlayer, the engine that loads the plug-in: it only holds the game's activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;
}
