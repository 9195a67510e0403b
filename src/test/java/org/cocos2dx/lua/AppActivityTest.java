/*
 * Shared helpers that the other tests use to start AppActivity under Robolectric and read what
 * reached Lua, plus one test of startup. Replies are recovered from log lines under the bridge's
 * tag, so replies() and lastReply() see every reply logged so far in the current test, oldest
 * first.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** The replies that reached the Lua bridge, in order. */
    static List<JSONObject> replies() throws JSONException {
        // Each bridge log line is taken to be "JaveCallback " followed by the JSON; the prefix is
        // cut off by length, and a line that is not JSON throws JSONException.
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            replies.add(new JSONObject(item.msg.substring("JaveCallback ".length())));
        }
        return replies;
    }

    static JSONObject lastReply() throws JSONException {
        List<JSONObject> replies = replies();
        // With no reply logged, size() - 1 is -1 and get throws IndexOutOfBoundsException.
        return replies.get(replies.size() - 1);
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static AppActivity start() {
        // setup() takes the activity through onCreate and on to resumed, so all three SDKs are
        // started before a test uses them.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startInitialisesTheSdksAndRepliesReachLua() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = start();

        assertSame(activity, AppActivity.getIntence());
        assertTrue(logged("AppsFlyerSdk", "error getting conversion data"));
        assertTrue(logged("FacebookSdk", "initShare"));
        assertTrue(logged("GoogleSdk", "onBillingSetupFinished code = 0"));

        AppActivity.JaveCallback("{\"CommonId\":10016,\"code\":0}");
        assertEquals(10016, lastReply().getInt("CommonId"));
    }
}
