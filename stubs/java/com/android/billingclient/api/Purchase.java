// Stand-in for the Google Play Billing library (com.android.billingclient), which no registry here serves.
// A purchase made while test code had BillingClient.paidForTests set; none exist otherwise. It is
// signed by no one, so its signature is empty.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productType;
    private final List<String> products;
    private final String purchaseToken;
    private final String originalJson;
    volatile boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, long purchaseTime) {
        this.productType = productType;
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
        try {
            this.originalJson = new JSONObject()
                    .put("productId", productId)
                    .put("type", productType)
                    .put("purchaseToken", purchaseToken)
                    .put("purchaseTime", purchaseTime)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<String> getSkus() {
        return products;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
