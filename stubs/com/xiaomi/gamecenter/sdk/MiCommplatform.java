// Stand-in for Xiaomi's game-center SDK, a sign-in service that can't be had here: Init finishes at
// once with no login methods, and no login succeeds (-102 before the user's consent, -12 after).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

public class MiCommplatform
{

    private static MiCommplatform instance;

    private boolean userAgreed;

    // No payment is made through the stand-in, so there is nothing to check.
    public static void setNeedCheckPayment(boolean needCheckPayment)
    {
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener)
    {
        instance = new MiCommplatform();
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance()
    {
        return instance;
    }

    public void onUserAgreed(Activity activity)
    {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener)
    {
        listener.finishLoginProcess(userAgreed ? -12 : -102, null);
    }

}
