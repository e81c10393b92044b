/*
 * Wraps the Xiaomi game center SDK in three steps: init registers the app from an Application,
 * onUserAgress passes the user's agreement for an Activity to the platform instance, and login
 * starts a login. None of the callbacks return anything to the caller, and every outcome is only
 * written to the log.
 */
package com.beltara;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiUtils {

    private static String TAG="MiUtils";

    public static void init(Application context)
    {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_APP_ID");
        appInfo.setAppKey("YOUR_APP_KEY");
        MiCommplatform.setNeedCheckPayment(false);

        // Both init callbacks only log, so nothing here records that initialization finished or
        // gives the caller a signal before login is called.
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> loginMethod,
                                          int gameConfig) {
                Log.e(TAG,"finishInitProcess");
            }

            @Override
            public void onMiSplashEnd() {
                Log.e(TAG,"onMiSplashEnd");
            }
        });
    }

    public static void onUserAgress(Activity activity)
    {
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

    public static void login(Activity activity)
    {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {

                // Only the code is examined, and info is ignored even on success. Code -102 falls
                // through to default, so it and any unlisted code log the failure message.
                switch (code) {
                    case 0:
                        Log.e(TAG,"登录成功！");
                        break;
                    case -18006:
                        Log.e(TAG,"登录进行中！");
                        break;
                    case -12:
                        Log.e(TAG,"登录取消！");
                        break;
                    case -102:
                    default:
                        Log.e(TAG,"登录失败！");
                        break;
                }
            }
        });
    }
}
