package co.cytero.common.data.subscription;

import co.cytero.core.api.model.Subscription;
import co.cytero.core.api.model.request.ReceiptRequest;
import co.cytero.core.api.model.response.PurchasedBundlesResponse;
import co.cytero.core.api.model.response.SubscribeResponse;

import io.reactivex.Single;

import java.util.List;

/**
 * Bundles on sale and the user's purchases. Declared in Java so that Kotlin callers may read
 * getBundles() / getPurchasedBundles() as properties too.
 */
public interface ISubscriptionRepository {

    /**
     * Sends a store receipt so the server records the purchase or restore.
     */
    Single<SubscribeResponse> subscribe(ReceiptRequest receiptRequest);

    Single<Object> unsubscribe(String purchaseId);

    Single<PurchasedBundlesResponse> getPurchasedBundles();

    /**
     * Bundles the user has not bought yet; a non-empty coupon asks for the coupon's offer.
     */
    Single<List<Subscription>> getNonPurchasedSubscriptions(String coupon);

    /**
     * Every bundle of the site, cached after the first load.
     */
    Single<List<Subscription>> getBundles();
}
