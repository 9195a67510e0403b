/*
 * Tests FacebookSdk's login and sharing through the screens they start for result. Each test
 * answers those screens itself with receiveResult, which reaches AppActivity.onActivityResult, and
 * then reads the JSON replies sent to Lua.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookSdkTest {

    private AppActivity activity;
    private FacebookSdk facebook;

    @Before
    public void setUp() {
        activity = AppActivityTest.start();
        facebook = FacebookSdk.getInstance();
        // FacebookSdk is a singleton, and a login that is still active starts no screen. Logging
        // out here makes every test's first login ask the screen.
        facebook.logout();
    }

    /** Checks that the screen was started for result, and answers it. */
    private void answer(String action, int resultCode, Intent data) {
        // getNext removes the started screen from the queue, so a later null check sees only
        // screens started after it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    private static Intent user(String id) {
        return new Intent().putExtra("id", id).putExtra("name", "Ann").putExtra("gender", "female");
    }

    @Test
    public void loginAsksTheScreenOnceThenRepliesWithTheUser() throws Exception {
        facebook.login();
        // peek leaves the screen queued, so answer() can still take and answer it.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Arrays.asList("public_profile", "email", "gaming_user_picture", "gaming_profile"),
                started.intent.getStringArrayListExtra("permissions"));
        answer("com.facebook.LOGIN", Activity.RESULT_OK, user("42"));

        JSONObject reply = AppActivityTest.lastReply();
        assertEquals(10015, reply.getInt("CommonId"));
        assertEquals("Ann", reply.getString("userName"));
        assertEquals("42", reply.getString("userId"));
        assertEquals("female", reply.getString("gender"));
        // With no email extra the email is empty. The picture URL is built from the user id, here
        // 42.
        assertEquals("", reply.getString("email"));
        assertEquals("https://graph.facebook.com/42/picture?type=large", reply.getString("url"));

        // The user is still logged in, so no screen is started, yet a second reply is still sent.
        facebook.login();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, AppActivityTest.replies().size());

        facebook.logout();
        facebook.login();
        // Given extras take the place of the defaults: the email is replaced, and the picture URL
        // is used as it is, not built from the id.
        answer("com.facebook.LOGIN", Activity.RESULT_OK,
                user("7").putExtra("email", "a@b.c").putExtra("picture", "https://pics/7.png"));
        reply = AppActivityTest.lastReply();
        assertEquals("a@b.c", reply.getString("email"));
        assertEquals("https://pics/7.png", reply.getString("url"));
    }

    @Test
    public void cancelledFailedAndExpiredLoginsReplyWithAnError() throws Exception {
        facebook.login();
        // A cancelled screen gives the fixed cancel error with CommonId 10015.
        answer("com.facebook.LOGIN", Activity.RESULT_CANCELED, null);
        assertEquals("cc.onFacebookLoginCancel()", AppActivityTest.lastReply().getString("error"));

        facebook.login();
        // An error extra is quoted into the Lua error string: "denied" becomes
        // cc.onFacebookLoginError('denied').
        answer("com.facebook.LOGIN", Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("cc.onFacebookLoginError('denied')", AppActivityTest.lastReply().getString("error"));

        facebook.login();
        // An expiry of 1 is long past, so the user data is refused and an error reply follows.
        answer("com.facebook.LOGIN", Activity.RESULT_OK, user("42").putExtra("expires", 1L));
        JSONObject reply = AppActivityTest.lastReply();
        assertEquals(10015, reply.getInt("CommonId"));
        assertTrue(reply.getString("error").startsWith("cc.onFacebookLoginError('"));
        facebook.login();
        // The refused login left no user logged in, so the next login asks the screen again.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void linkShareSharesTheUrl() throws Exception {
        facebook.FBShareTxt(new JSONObject("{\"title\":\"t\",\"url\":\"https://game.example/x\",\"des\":\"d\",\"image\":\"\",\"scene\":0}"));
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Uri.parse("https://game.example/x"), started.intent.getParcelableExtra("link"));
        // The share reply, CommonId 10016 with code 0, is already sent before the share screen is
        // answered.
        assertEquals("{\"CommonId\":10016,\"code\":0}", AppActivityTest.lastReply().toString());
        answer("com.facebook.SHARE", Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        assertTrue(AppActivityTest.logged("FacebookSdk", "share onSuccess result = ShareResult p1"));

        facebook.FBShareTxt(new JSONObject("{\"url\":\"https://game.example/x\"}"));
        // With only url given, no share screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, AppActivityTest.replies().size());
    }

    @Test
    public void imageShareSharesTheAssetAsAPhoto() throws Exception {
        // The image path names an asset. It is expected to reach the share screen as a photo
        // extra, with reply 10017.
        facebook.FBShareImage(new JSONObject("{\"image\":\"assets/res/ui/icon.png\",\"scene\":0}"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.SHARE", started.intent.getAction());
        assertNotNull(started.intent.getParcelableExtra("photo"));
        assertEquals("{\"CommonId\":10017,\"code\":0}", AppActivityTest.lastReply().toString());
    }
}
