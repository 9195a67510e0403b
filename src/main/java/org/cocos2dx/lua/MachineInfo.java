/*
 * Static helpers, each looking up the running AppActivity, that restart the app, return a stored
 * device identifier, report the locale as language_country, and test whether a file exists in the
 * APK assets.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class MachineInfo {

    /**
     * Launches the app's own entry activity on a new thread and then kills the current process,
     * while the calling thread finishes the activity straight away.
     */
    static public void AppReboot()
    {
        final AppActivity activity = AppActivity.getIntence();
        new Thread() {
            @Override
            public void run() {
              Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
              mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              activity.startActivity(mStartActivity);
              android.os.Process.killProcess(android.os.Process.myPid());
            }
          }.start();

          activity.finish();
    }

    static public String GetIMEI()
    {
        AppActivity activity = AppActivity.getIntence();

        return MachineInfo.getUUID(activity);
    }

    static public String GetLanguageCode()
    {
        AppActivity activity = AppActivity.getIntence();
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;

        // For an English US locale this gives "en_US"; with no country set, the result ends in an
        // underscore, as in "en_".
        String codeStr = locale.getLanguage() + "_" + locale.getCountry();
        Log.e("MachineInfo", "LanguageCode:" + codeStr);
        return codeStr;
    }

    static public int IsPathExist(String filePath)
    {
        AppActivity activity = AppActivity.getIntence();
        AssetManager assets = activity.getAssets();

        String[] fileList = filePath.replaceAll("\\\\","/").split("/");
        String fileName = fileList[fileList.length - 1];
        String filePathName = "";
        for (int i = 0; i < (fileList.length - 1); i++) {
            if(i == 0) {
                filePathName = filePathName + fileList[i];
            }else{
                filePathName = filePathName + "/" + fileList[i];
            }
        }

        boolean isExist = false;
        try {
            String[] files = assets.list(filePathName);
            for (int i = 0; i < files.length; i++){
                if(files[i].equals(fileName)){
                    isExist = true;
                }
            }
        }
        catch (Exception e) {
            Log.e("MachineInfo", "IsPathExist error " + filePath);
        }

        Log.e("MachineInfo", "IsPathExist:" + filePath + ":" + (isExist ? 1 : 0));

        return isExist ? 1:0;
    }

    private static String getAndroidID(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null) {
            return "";
        }
        return androidID;
    }

    /**
     * Returns the value cached under "uuid" in the default preferences, and on first use stores
     * ANDROID_ID there with a synchronous commit. If ANDROID_ID is unavailable, an empty string is
     * stored, so later calls repeat the lookup.
     */
    public static String getUUID(Context context) {
        String uuid = "";
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (preference != null) {
            uuid = preference.getString("uuid", "");
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = getAndroidID(context);
            SharedPreferences.Editor edit = preference.edit();
            edit.putString("uuid", uuid);
            edit.commit();
        }
        Log.e("getUUID", uuid);
        return uuid;
    }
}
