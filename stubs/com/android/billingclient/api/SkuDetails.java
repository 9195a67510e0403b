// Stand-in for the Google Play Billing library (billing is not rebuilt): a product on sale.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails " + sku;
    }
}
