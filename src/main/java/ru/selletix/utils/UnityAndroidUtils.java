/*
 * Static helpers for a Unity game, acting on UnityPlayer.currentActivity: an installed-package
 * check, a store opener, a simple alert, the device language and a cross-promotion flow.
 * startAdMyAppsRequest runs BannerRequest off the main thread. It fetches a JSON list, picks the
 * first enabled app that is not installed, downloads that app's banner, and then opens
 * BannerActivity with the bytes and package if the game is in the foreground. Any failure along
 * the way, including a non-200 response, ends the flow with no banner shown.
 */
package ru.selletix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class UnityAndroidUtils
{

    /**
     * Used as both the connect and the read timeout, in milliseconds, for each request here.
     */
    private static final int TIMEOUT = 5000;

    public static boolean isInstalledApplication(String packageName)
    {
        PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();

        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages)
        {
            // Exact-match linear scan. A null packageName never matches, so the method returns
            // false.
            if (packageInfo.packageName.equals(packageName))
            {
                return true;
            }
        }

        return false;
    }

    public static void openInGooglePlay(String appPackage) {
        openInGooglePlay(UnityPlayer.currentActivity, "market://details?id=" + appPackage);
    }

    private static void openInGooglePlay(Activity activity, String storeLink)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
        activity.startActivity(intent);
    }

    public static void showSimpleAlert(String title, String message)
    {
        Activity activity = UnityPlayer.currentActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);

        AlertDialog dialog = builder.create();

        // Back presses and outside taps are ignored, so only the OK button, which has a null
        // listener and just dismisses, closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    public static void startAdMyAppsRequest(String address)
    {
        startJSONRequest(address);
    }

    private static void startJSONRequest(String address)
    {
        new BannerRequest().execute(address);
    }

    public static String getLanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    private static String obtainJSON(String address) throws Exception
    {
        URL url = new URL(address);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(TIMEOUT);
        urlConnection.setReadTimeout(TIMEOUT);
        try
        {
            urlConnection.connect();

            // Any status other than 200 returns null, and passing that to new JSONObject in
            // parseAppData throws, which ends the request in doInBackground's catch.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                try (InputStream inputStream = urlConnection.getInputStream())
                {
                    return IOUtils.toString(inputStream, "UTF-8");
                }
            }

            return null;
        }
        finally
        {
            urlConnection.disconnect();
        }
    }

    private static byte[] obtainBanner(String address) throws Exception
    {
        URL url = new URL(address);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try
        {
            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                try (InputStream inputStream = connection.getInputStream())
                {
                    return IOUtils.toByteArray(inputStream);
                }
            }

            return null;
        }
        finally
        {
            connection.disconnect();
        }
    }

    private static AppData parseAppData(String json) throws Exception
    {
        JSONObject appData = new JSONObject(json);
        // Expects {android:{apps:[{enable, package, banner}, ...]}}, and a missing key or wrong
        // type throws. The first entry that is enabled and not installed wins. For apps [A enabled
        // but installed, B disabled, C enabled], C is returned, and null means there is no
        // candidate.
        JSONArray androidApps = appData.getJSONObject("android").getJSONArray("apps");

        for (int i = 0; i < androidApps.length(); i++)
        {
            JSONObject appInfo = (JSONObject) androidApps.get(i);

            boolean enabled = appInfo.getBoolean("enable");
            String appPackage = appInfo.getString("package");

            if (enabled && !isInstalledApplication(appPackage))
            {
                String bannerSource = appInfo.getString("banner");

                return new AppData(appPackage, bannerSource);
            }
        }

        return null;
    }

    private static void showBannerActivity(byte[] bannerInBytes, String appPackage)
    {
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity, BannerActivity.class);
        intent.putExtra(BannerActivity.BANNER_IN_BYTES, bannerInBytes);
        intent.putExtra(BannerActivity.APP_PACKAGE, appPackage);
        activity.startActivity(intent);
    }

    public static boolean isApplicationForeground(Context context)
    {
        // A locked keyguard counts as not foreground before any process is checked.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (keyguardManager.inKeyguardRestrictedInputMode())
        {
            return false;
        }

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        if (runningProcesses != null)
        {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
            {
                if (processInfo.pid == pid)
                {
                    // Only this process's own pid at IMPORTANCE_FOREGROUND counts. A null list, or
                    // a missing or lower-importance entry, returns false.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static class BannerRequest extends AsyncTask<String, Void, AppData>
    {

        @Override
        protected AppData doInBackground(String... addresses)
        {
            try {
                // Network and parsing run here on the background thread. The banner bytes are
                // stored on the AppData so onPostExecute can pass them on, and a null banner
                // yields null.
                AppData appData = parseAppData(obtainJSON(addresses[0]));

                if (appData != null) {
                    byte[] bannerInBytes = obtainBanner(appData.bannerUrl);

                    if (bannerInBytes == null)
                    {
                        return null;
                    }
                    else
                    {
                        appData.bannerInBytes = bannerInBytes;
                        return appData;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(AppData appData)
        {
            super.onPostExecute(appData);

            // Runs on the main thread. Foreground is checked again here because the download may
            // finish after the user has left the game. A null result shows nothing.
            if (appData != null && isApplicationForeground(UnityPlayer.currentActivity))
            {
                showBannerActivity(appData.bannerInBytes, appData.appPackage);
            }
        }

    }

}
