/*
 * Tests GoogleSdk's sign-in, sign-out and payments. Payments go through the in-process
 * BillingClient, which cancels every purchase flow unless payNextFlowForTest() was called, so both
 * the cancelled and the paid path are covered. Results are read from replies to Lua and from
 * AppsFlyerLib's log.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleSdkTest {

    @Test
    public void logInRepliesWithTheAccountOrAnError() throws Exception {
        AppActivity activity = AppActivityTest.start();
        GoogleSdk.getInstance().logIn();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Sign-in is started under request code 9001, which the results below must use.
        assertEquals(9001, started.requestCode);

        Intent account = new Intent().putExtra("id", "g1").putExtra("displayName", "Bo Li")
                .putExtra("email", "bo@li.cn").putExtra("photoUrl", "https://pics/g1.png");
        // callOnActivityResult goes through AppActivity.onActivityResult, which hands the result
        // to GoogleSdk. The reply has CommonId 10018, and gender is empty because the account
        // gives none.
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, account);
        assertEquals("{\"CommonId\":10018,\"userName\":\"Bo Li\",\"url\":\"https:\\/\\/pics\\/g1.png\","
                + "\"userId\":\"g1\",\"gender\":\"\",\"email\":\"bo@li.cn\"}", AppActivityTest.lastReply().toString());

        // A cancelled sign-in gives the error reply.
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals("cc.onGoogleLoginError", AppActivityTest.lastReply().getString("error"));

        // Code 9002 is not the sign-in request, so no reply is added and the count stays at the
        // two from the OK and the cancel.
        shadowOf(activity).callOnActivityResult(9002, Activity.RESULT_OK, account);
        assertEquals(2, AppActivityTest.replies().size());
    }

    @Test
    public void logOutSignsOut() {
        AppActivityTest.start();
        GoogleSdk.getInstance().logOut();
        assertTrue(AppActivityTest.logged("GoogleSdk", "signOut(): success"));
    }

    @Test
    public void unpaidOrUnknownPaymentsFail() throws Exception {
        AppActivityTest.start();
        // Without payNextFlowForTest the flow ends cancelled, giving succeed 0 and a "GooglePay
        // canceled:" message.
        GoogleSdk.getInstance().Pay(new JSONObject("{\"Identifier\":\"t14\"}"));
        JSONObject reply = AppActivityTest.lastReply();
        assertEquals(10019, reply.getInt("CommonId"));
        assertEquals(0, reply.getInt("succeed"));
        assertTrue(reply.getString("msg").startsWith("GooglePay canceled:"));

        GoogleSdk.getInstance().Pay(new JSONObject());
        // A missing Identifier surfaces as the JSONException message after "GooglePay error: ".
        assertEquals("GooglePay error: No value for Identifier", AppActivityTest.lastReply().getString("msg"));

        GoogleSdk.getInstance().Pay(new JSONObject("{\"Identifier\":\"\"}"));
        // The store returns no details for an empty SKU, which gives this failure message.
        assertEquals("querySkuDetailsAsync fail 01", AppActivityTest.lastReply().getString("msg"));
        // Failed payments must log no purchase event.
        assertFalse(AppActivityTest.logged("AppsFlyerLib", "af_purchase"));
    }

    @Test
    public void paidPaymentIsConsumedAndLogged() throws Exception {
        AppActivityTest.start();
        // Only the next flow pays, and the flag resets once it is used.
        BillingClient.payNextFlowForTest();
        GoogleSdk.getInstance().Pay(new JSONObject("{\"Identifier\":\"t14\"}"));

        JSONObject reply = AppActivityTest.lastReply();
        assertEquals(1, reply.getInt("succeed"));
        assertEquals("success", reply.getString("msg"));
        assertEquals("t14", reply.getString("productId"));
        String orderId = reply.getString("OrderId");
        assertTrue(AppActivityTest.logged("AppsFlyerLib", "logEvent af_purchase"));
        assertTrue(AppActivityTest.logged("AppsFlyerLib", "af_revenue=10.0"));
        // For product t14 the event is expected with content type "tht14" and with the reply's
        // OrderId as content id.
        assertTrue(AppActivityTest.logged("AppsFlyerLib", "af_content_type=tht14"));
        assertTrue(AppActivityTest.logged("AppsFlyerLib", "af_content_id=" + orderId));
        assertTrue(AppActivityTest.logged("AppsFlyerLib", "af_currency=USD"));

        // Starting again queries the owned purchases. The paid one was consumed, so nothing is
        // restored and the reply count stays at 1.
        AppActivityTest.start();
        assertEquals(1, AppActivityTest.replies().size());
    }

    @Test
    public void purchaseOwnedBeforeStartIsRestored() throws Exception {
        // A separate client buys t15 before the activity starts. Its listener does nothing, so the
        // purchase stays owned in the store's shared list.
        final BillingClient store = BillingClient.newBuilder(null).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            }
        }).build();
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList("t15")).build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        BillingClient.payNextFlowForTest();
                        store.launchBillingFlow(null, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                    }
                });

        // On start, GoogleSdk finds the owned t15 and replies as for a paid purchase.
        AppActivityTest.start();
        JSONObject reply = AppActivityTest.lastReply();
        assertEquals(1, reply.getInt("succeed"));
        assertEquals("t15", reply.getString("productId"));
    }
}
