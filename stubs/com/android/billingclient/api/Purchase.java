// Stand-in for the Google Play Billing library (billing is not rebuilt): a purchase the store made.
package com.android.billingclient.api;

public class Purchase {

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final String accountId;
    private final long purchaseTime;

    Purchase(String sku, String orderId, String purchaseToken, String accountId, long purchaseTime) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.accountId = accountId;
        this.purchaseTime = purchaseTime;
    }

    /**
     * Always PURCHASED here; the real library can also report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(accountId);
    }
}
