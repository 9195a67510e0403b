/*
 * Tests MachineInfo's static helpers once AppActivity is running: the device id, language code,
 * asset lookup and app restart. The device id test also checks that the first value found is saved
 * in the default shared preferences under "uuid" and reused after that.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MachineInfoTest {

    @Test
    public void deviceIdIsTakenFromAndroidIdOnceAndKept() {
        AppActivity activity = AppActivityTest.start();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        // The first call reads ANDROID_ID and saves it under "uuid".
        assertEquals("a1b2c3", MachineInfo.GetIMEI());
        assertEquals("a1b2c3", PreferenceManager.getDefaultSharedPreferences(activity).getString("uuid", null));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        // The saved value wins over the changed ANDROID_ID.
        assertEquals("a1b2c3", MachineInfo.GetIMEI());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageCodeIsLanguageAndCountry() {
        AppActivityTest.start();
        assertEquals("zh_CN", MachineInfo.GetLanguageCode());
    }

    @Test
    public void pathExistsOnlyForAssetsThatAreThere() {
        AppActivityTest.start();
        assertEquals(1, MachineInfo.IsPathExist("res/ui/icon.png"));
        // Backslash separators find the same asset as forward slashes.
        assertEquals(1, MachineInfo.IsPathExist("res\\ui\\icon.png"));
        assertEquals(0, MachineInfo.IsPathExist("res/ui/missing.png"));
    }

    @Test
    public void rebootStartsTheLaunchIntentAndFinishes() throws Exception {
        AppActivity activity = AppActivityTest.start();
        MachineInfo.AppReboot();
        assertTrue(activity.isFinishing());

        Intent started = null;
        // The new activity is started after a delay, so this polls up to 100 times at 50 ms, about
        // 5 s. If it never appears, started stays null and the check below throws
        // NullPointerException.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
