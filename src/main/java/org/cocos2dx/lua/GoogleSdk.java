/*
 * Bridges Google Sign-In and Play Billing to the game's script side, which receives every outcome
 * as a JSON string passed to AppActivity.JaveCallback. initSdk must run first with the host
 * activity, because it builds the sign-in client and the billing client and starts the billing
 * connection that every later call relies on. Login results arrive only if the host forwards its
 * onActivityResult here, and they become a CommonId 10018 message. Pay asks for product details
 * and launches the purchase flow. Each purchased item, whether reported by the update listener or
 * found by the query after each successful connection, is consumed and then reported as a CommonId
 * 10019 message.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSdk {
    private   final String TAG="GoogleSdk";

    /**
     * Single shared instance, created lazily by the first getInstance call; its fields keep the
     * activity and both clients between calls.
     */
    private static GoogleSdk mInstance = null;
    private  Activity activity = null;
    public static GoogleSdk getInstance()
    {
        if(mInstance==null)
        {
            mInstance = new GoogleSdk();
        }
        return mInstance;
    }

    public void initSdk(Activity mactivity)
    {
        Log.i(TAG,"initSdk");
        // Stored before the init helpers run, because both GoogleSignIn.getClient and
        // BillingClient.newBuilder take it.
        activity = mactivity;
        InitLogInSdk();
        initPaySdk();
    }


    //-------------------------------------------------------------------------------------------
    //LogInSdk
    private final int RC_SIGN_IN = 9001;
    /**
     * Null until initSdk runs; logIn and logOut dereference it, so they require initSdk first.
     */
    private GoogleSignInClient mGoogleSignInClient = null;
    /**
     * Passed to requestIdToken so that the signed-in account carries an ID token issued for this
     * server client.
     */
    private  final String server_client_id = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private void  InitLogInSdk()
    {
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Asks for an ID token and the email address in addition to the default sign-in data.
        gso.requestIdToken(server_client_id).requestEmail();
        GoogleSignInOptions mGoogleSignInOptions = gso.build();

        mGoogleSignInClient = GoogleSignIn.getClient(activity, mGoogleSignInOptions);
    }

    public void logIn()
    {
        Log.d(TAG,"logIn.");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through the activity's onActivityResult with request code
        // RC_SIGN_IN, which the host must forward to onActivityResult here.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void logOut()
    {
        Log.d(TAG,"signOut()");
        // Only logs the outcome; no message is sent to the script side for sign-out.
        mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(TAG, task.isSuccessful() ? "signOut(): success" : "signOut(): failure");
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other request codes are ignored, so the host can forward every activity result here
        // without filtering.
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "onActivityResult: requestCode = " + requestCode);
            Log.d(TAG, "onActivityResult: resultCode = " + resultCode);
            Log.d(TAG, "onActivityResult: data = " + data);
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and that
                // path reports the failure by passing a null account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();
                System.out.println("idToken received = " + (idToken != null));
                updateUI(account);
            } catch (ApiException e) {
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                updateUI(null);
            }
        }
    }
    /**
     * Turns the sign-in outcome into a single JSON message. A non-null account yields the profile
     * fields, and null yields an error entry. Both carry CommonId 10018 so the receiver can route
     * the message as a login reply.
     */
    private void updateUI(GoogleSignInAccount account){
        Log.d(TAG,"updateUI.");
        System.out.println(account);
        String jsonStr;
        if (account != null)
        {
            String personName = account.getDisplayName();
            String personGivenName = account.getGivenName();
            String personFamilyName = account.getFamilyName();
            String personEmail = account.getEmail();
            String personId = account.getId();
            Uri personPhoto = account.getPhotoUrl();

            Log.d(TAG,"updateUI: personName = " + personName);
            Log.d(TAG,"updateUI: personGivenName = " + personGivenName);
            Log.d(TAG,"updateUI: personFamilyName = " + personFamilyName);
            Log.d(TAG,"updateUI: personEmail = " + personEmail);
            Log.d(TAG,"updateUI: personId = " + personId);
            Log.d(TAG,"updateUI: personPhoto = " + personPhoto);


            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("CommonId", 10018);
                // When the account returns null for a field, JSONObject.put removes that key
                // rather than storing null, so the receiver may find profile keys absent.
                jsonObj.put("userName",personName);
                jsonObj.put("url",personPhoto);
                jsonObj.put("userId",personId);
                // Always sent as an empty string.
                jsonObj.put("gender","");
                jsonObj.put("email",personEmail);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            jsonStr = jsonObj.toString();
        }
        else
        {
            Log.d(TAG,"updateUI: err = 登录失败");
            String errStr = String.format("cc.onGoogleLoginError");

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("CommonId", 10018);
                jsonObj.put("error",errStr);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            jsonStr = jsonObj.toString();
        }

        // Sent on both branches; if a put throws JSONException, the keys added before it are still
        // sent.
        AppActivity.JaveCallback(jsonStr);
    }
    //-------------------------------------------------------------------------------------------
    //PaySdk
    private BillingClient mBillingClient = null;
    /**
     * Set true only after a successful setup and cleared on disconnect; Pay refuses to start while
     * it is false.
     */
    private  boolean mPayEnable = false;
    /**
     * Product id of the latest querySkuDetailsAsync call; paySuccess reads it to work out the
     * amount for the analytics event.
     */
    private String mPayproductId ="";


    private void initPaySdk()
    {
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Receives the outcome of every launched purchase flow. Only items in PURCHASED state are
        // consumed. Pending items are skipped here and nothing is sent for them, while a cancel,
        // any other error code, or a null list is reported as a failure.
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                //购买的回调监听
                Log.d(TAG, "onPurchasesUpdated code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (final Purchase purchase : purchases) {
                        if(purchase!=null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            consumePurchase(purchase);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    payCanceled("GooglePay canceled:" + billingResult.getDebugMessage());
                } else {
                    // Handle any other error codes.
                    payCanceled("GooglePay error:" + billingResult.getDebugMessage());
                }
            }
        });

        // Lets the client accept pending purchases; those stay in PENDING state, and the PURCHASED
        // checks in this class skip them.
        builder.enablePendingPurchases();
        mBillingClient = builder.build();

        connectBillPay();

    }

    private void connectBillPay() {
        //建立与google play 服务的链接
        Log.e(TAG, "connectBillPay");
        // The connection is asynchronous, and mPayEnable stays false until BillingStateListener
        // reports OK, so a Pay call made right after initSdk is rejected.
        mBillingClient.startConnection(new BillingStateListener());
    }

    /**
     * google BillingClient 状态监听
     */
    class BillingStateListener implements BillingClientStateListener {
        /**
         * On OK, marks billing as usable and reruns the purchase query, so items left unconsumed
         * from an earlier session or from before a reconnect get consumed and reported. Any other
         * code leaves mPayEnable false and does not retry.
         */
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            //结果返回。responseCode信息可以在BillingResponseCode中可以查询,进行后续状态处理
            Log.e(TAG, "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The billing client is ready. You can query purchases here.
                mPayEnable = true;
                queryPurchases();
            }
        }

        /**
         * Reconnects at once each time the service drops, with no delay and no limit on attempts.
         */
        @Override
        public void onBillingServiceDisconnected() {
            //与play的服务链接断开
            Log.e(TAG, "onBillingServiceDisconnected");
            mPayEnable = false;
            connectBillPay();
        }
    }
    /**
     * Remembers the product, then asks Play for its INAPP details. The flow is launched only if
     * the reply lists a matching sku; otherwise a failure message is sent. Pay calls this with
     * payType "googlepay".
     */
    void querySkuDetailsAsync(final String payType,final String productId) {
        Log.e(TAG, "querySkuDetailsAsync" + payType + productId);
        mPayproductId = productId;
        List<String> skuList = new ArrayList<String>();
        skuList.add(productId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(params.build(),new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (final SkuDetails skuDetail : skuDetailsList) {
                        String sku = skuDetail.getSku();
                        // Returns after the first match, so at most one flow is launched per
                        // query.
                        if (productId.equals(sku)) {
                            launchBillingFlow(payType,skuDetail);
                            return;
                        }
                    }
                    Log.e(TAG, "querySkuDetailsAsync fail 01 " + billingResult + skuDetailsList);
                    payCanceled("querySkuDetailsAsync fail 01");
                } else {
                    Log.e(TAG, "querySkuDetailsAsync fail 02");
                    payCanceled("querySkuDetailsAsync fail 02");
                }
            }
        });
    }

    /**
     * payType is set as the account id of the flow; a null skuDetails is reported as a failure
     * instead of launching.
     */
    private void launchBillingFlow(final String payType,SkuDetails skuDetails) {
        if(skuDetails != null)
        {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);
            builder.setAccountId(payType);
            BillingFlowParams billingFlowParams = builder.build();

            // The returned result only says whether the flow started; the purchase outcome arrives
            // later in the PurchasesUpdatedListener, so nothing is reported here.
            BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            Log.e(TAG, "launchBillingFlow code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
        }
        else {
            Log.e(TAG, "launchBillingFlow skuDetails = null!");
            payCanceled("GooglePay error: launchBillingFlow skuDetails = null");
        }
    }

    /**
     * Consumes a purchased item so the same product can be bought again. Success is reported only
     * after Play confirms the consume, and a failed consume is reported with succeed 0.
     */
    private void consumePurchase(final Purchase purchase) {
        // Returns without sending any message if billing was never initialized.
        if (mBillingClient == null) {
            return;
        }
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            Log.e(TAG, "consumePurchase：" +
                    "\nproductId：" + purchase.getSku() +
                    "\nOrderId：" + purchase.getOrderId());
            Log.e(TAG, "consumePurchase：" + purchase.getAccountIdentifiers().getObfuscatedAccountId());

            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams consumeParams = builder.build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, final String purchaseToken) {
                    Log.e(TAG, "onConsumeResponse code = " + billingResult.getResponseCode() + " , msg = " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // purchase is captured from the enclosing call, so the success message
                        // describes the item that was just consumed.
                        paySuccess(purchase);
                    } else {
                        payCanceled("ConsumePurchase Fail");
                    }
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Runs after each successful setup and asks Play for owned INAPP purchases, consuming each one
     * in PURCHASED state. A successful consume sends a success message even without a Pay call in
     * this session. An error code or a null list is ignored.
     */
    private void queryPurchases() {
        Log.e(TAG, "queryPurchases");
        //补单操作，避免有未消耗的付款数据
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (final Purchase purchase : purchases) {
                        if(purchase!=null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            consumePurchase(purchase);
                        }
                    }
                }
            }
        };
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
    }

    /**
     * Entry point from the script side, which expects an "Identifier" key naming the product.
     * getString throws JSONException when the key is missing, and that is reported as a failure,
     * as is a call made before billing is connected.
     */
    public void Pay(JSONObject json) {

        try {
            String Identifier = json.getString("Identifier");

            if (mBillingClient == null || Identifier == null || !mPayEnable) {
                payCanceled("GooglePay error: mPayEnable is false!");
                return;
            }
            querySkuDetailsAsync("googlepay", Identifier);
        }
        catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            payCanceled("GooglePay error: " + e.getMessage());
        }
    }

    /**
     * Maps mPayproductId to an amount for the AppsFlyer recharge event; for example "t15" gives 20
     * and the event product "tht15", while any unlisted id gives 0. The JSON message takes its
     * product id, order id and token from the purchase itself.
     */
    private  void  paySuccess(Purchase purchase)
    {
        double AmountMoney = 0;
        if(mPayproductId.equals("t13")){
            AmountMoney = 1;
        }else if(mPayproductId.equals("t14")){
            AmountMoney = 10;
        }else if(mPayproductId.equals("t15")){
            AmountMoney = 20;
        }else if(mPayproductId.equals("t16")){
            AmountMoney = 50;
        }else if(mPayproductId.equals("t17")){
            AmountMoney = 100;
        }else if(mPayproductId.equals("t18")){
            AmountMoney = 200;
        }

        AppsFlyerSdk.getInstance().LogRechargeEvent(AmountMoney, "th" + mPayproductId, purchase.getOrderId());

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("CommonId", 10019);
            jsonObj.put("succeed", 1);
            jsonObj.put("msg", "success");
            jsonObj.put("OrderId",purchase.getOrderId());
            jsonObj.put("purchaseToken",purchase.getPurchaseToken());
            jsonObj.put("developerPayload",purchase.getDeveloperPayload());
            jsonObj.put("productId",purchase.getSku());
            jsonObj.put("purchaseTime",purchase.getPurchaseTime());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        AppActivity.JaveCallback(jsonObj.toString());
    }

    /**
     * All failures, cancels included, share CommonId 10019 with succeed 0 and a free-text msg.
     */
    private  void  payCanceled(String msg)
    {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("CommonId", 10019);
            jsonObj.put("succeed",0);
            jsonObj.put("msg",msg);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        AppActivity.JaveCallback(jsonObj.toString());
    }

    //-------------------------------------------------------------------------------------------
}
