// Stand-in for the Google Play Billing library (billing is not rebuilt): told how a consume ended.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
