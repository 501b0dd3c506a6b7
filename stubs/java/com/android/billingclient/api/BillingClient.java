// Stand-in for the Google Play Billing library (com.android.billingclient), which no registry here serves.
// It connects at once, returns the products it is asked for from the JSON file named by the system
// property "billing.products" (no products when it is unset), and answers every purchase as cancelled
// by the user, with no purchases owned. Only test code may set paidForTests; main code never does.
//
// File format: [{"productId": "monthly", "type": "subs", "price": "$4.99",
//                "priceAmountMicros": 4990000, "currencyCode": "USD"}, ...]   (type is "subs" or "inapp")
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /**
     * Only five of Play Billing's response codes are defined here; the library has more, such as
     * ERROR and BILLING_UNAVAILABLE.
     */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Names the JSON file of products. */
    public static final String PRODUCTS_PROPERTY = "billing.products";

    /**
     * Set only by test code: while true, a launched purchase completes as paid and stays owned
     * (in this process) until it is consumed.
     */
    public static volatile boolean paidForTests = false;

    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored, since no Play service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // No purchase is ever left pending and the connection never drops, so these change nothing.
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports setup as finished at once on the calling thread, before startConnection returns;
        // Play Billing binds its service first and calls back later.
        stateListener.onBillingSetupFinished(BillingResult.ok());
    }

    /**
     * Answers at once from the purchases made in this process while paidForTests was set, unlike
     * Play Billing, which reports the account's purchases as Play knows them.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> result = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.productType.equals(productType)) result.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(BillingResult.ok(), result);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.getProductType(), responseListener);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> result = new ArrayList<>();
        for (JSONObject product : catalog()) {
            String id = product.optString("productId");
            if (params.getType().equals(product.optString("type")) && params.getSkusList().contains(id)) {
                result.add(new SkuDetails(id, params.getType(),
                        product.optLong("priceAmountMicros"), product.optString("currencyCode")));
            }
        }
        responseListener.onSkuDetailsResponse(BillingResult.ok(), result);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> result = new ArrayList<>();
        List<JSONObject> catalog = catalog();
        for (QueryProductDetailsParams.Product wanted : params.getProductList()) {
            for (JSONObject product : catalog) {
                if (wanted.getProductId().equals(product.optString("productId"))
                        && wanted.getProductType().equals(product.optString("type"))) {
                    result.add(new ProductDetails(wanted.getProductId(), wanted.getProductType(), product.optString("price")));
                }
            }
        }
        responseListener.onProductDetailsResponse(BillingResult.ok(), new QueryProductDetailsResult(result));
    }

    /**
     * Shows no purchase screen. The outcome reaches the PurchasesUpdatedListener afterwards on the
     * main thread, as a purchase screen's would: cancelled by the user, or paid while paidForTests.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId;
        final String productType;
        if (params.getSkuDetails() != null) {
            productId = params.getSkuDetails().getSku();
            productType = params.getSkuDetails().getType();
        } else {
            ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
            productId = details.getProductId();
            productType = details.getProductType();
        }
        mainHandler.post(() -> {
            if (paidForTests) {
                Purchase purchase = new Purchase(productId, productType, UUID.randomUUID().toString(), System.currentTimeMillis());
                owned.add(purchase);
                if (listener != null) listener.onPurchasesUpdated(BillingResult.ok(), Collections.singletonList(purchase));
            } else if (listener != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return BillingResult.ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findOwned(params.getPurchaseToken());
        // Marks the stored Purchase object itself, so purchases handed out by earlier queries
        // change too; Play Billing's Purchase objects do not change once returned.
        if (purchase != null) purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(resultFor(purchase));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = findOwned(params.getPurchaseToken());
        if (purchase != null) owned.remove(purchase);
        responseListener.onConsumeResponse(resultFor(purchase), params.getPurchaseToken());
    }

    private static Purchase findOwned(String token) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(token)) return purchase;
            }
        }
        return null;
    }

    private static BillingResult resultFor(Purchase purchase) {
        return purchase != null ? BillingResult.ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }

    private static List<JSONObject> catalog() {
        String path = System.getProperty(PRODUCTS_PROPERTY);
        List<JSONObject> products = new ArrayList<>();
        if (path == null || path.isEmpty()) return products;
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) products.add(array.getJSONObject(i));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the products file named by " + PRODUCTS_PROPERTY + ": " + path, e);
        }
        return products;
    }
}
