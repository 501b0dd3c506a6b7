/*
 * Builds the display data for one purchasable bundle row from a Subscription, optional
 * ContentMetadata and the purchase state. create treats a subscription whose type is "PRODUCT" as
 * a donation when picking the title and subtitle. It then hands price and trial text to private
 * helpers. Each helper drops its offer text once isPurchased is true. Price is a sealed class, so
 * a row shows an amount, a purchased marker or nothing.
 */
package co.cytero.tvapp.ui.viewmodel.bundles

import co.cytero.core.api.model.Subscription
import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.PlayableId
import co.cytero.core.data.platform.StringResources
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.videoapp.R

data class BundleItemViewData(
        val title: String,
        val subtitle: String?,
        val price: Price,
        val trial: String?,
        val bundleId: BundleId,
        val subscription: Subscription,
        val selectedByDefault: Boolean,
        val isPurchased: Boolean,
        val playableId: PlayableId?
) {

    sealed class Price {
        data class Available(val price: String, val duration: String) : Price()
        object Purchased : Price()
        object Unavailable : Price()
    }

    companion object {
        fun create(
                data: Subscription,
                metadata: ContentMetadata?,
                isPurchased: Boolean,
                playableId: PlayableId?,
                selectedByDefault: Boolean,
                stringResources: StringResources
        ): BundleItemViewData {
            // Only type "PRODUCT" counts as a donation; every other type uses the subscription's
            // own title and description.
            val isDonation = data.type == "PRODUCT"
            // The metadata title is used only for a donation with metadata present; a null result
            // from either branch falls back to data.title, so a donation with null metadata shows
            // the subscription title.
            val title = if (isDonation && metadata != null) {
                metadata.title
            } else {
                null
            } ?: data.title
            // Donations get a fixed localized subtitle in place of the subscription description.
            val subtitle = if (isDonation) {
                stringResources.getString(R.string.get_unlimited_access)
            } else {
                data.description
            }

            val price = formatPrice(data, isPurchased, stringResources)
            val trial = formatTrial(data, isPurchased, stringResources)

            return BundleItemViewData(
                    title = title,
                    subtitle = subtitle,
                    price = price,
                    trial = trial,
                    bundleId = BundleId(data.id),
                    subscription = data,
                    selectedByDefault = selectedByDefault,
                    isPurchased = isPurchased,
                    playableId = playableId
            )
        }

        /**
         * A null amount becomes an empty string, so Price.Available always holds a non-null price
         * even when the plan has no amount.
         */
        private fun formatMoney(value: String?, res: StringResources): String {
            return if (value != null) {
                res.getString(R.string.usd_format, value)
            } else {
                null
            } ?: ""
        }

        /**
         * isPurchased is checked first, so a bought bundle shows Purchased whatever its plan type.
         * Annual plans read annualPrice, while monthly and one-time plans read price. Any
         * unmatched plan type gives Unavailable.
         */
        private fun formatPrice(
                data: Subscription,
                isPurchased: Boolean,
                res: StringResources
        ): Price = when {
            isPurchased -> Price.Purchased
            data.planType == Subscription.PLAN_ANNUAL -> {
                Price.Available(
                        price = formatMoney(data.annualPrice, res),
                        duration = res.getString(R.string.per_year)
                )
            }
            data.planType == Subscription.PLAN_MONTHLY -> {
                Price.Available(
                        price = formatMoney(data.price, res),
                        duration = res.getString(R.string.per_month)
                )
            }
            data.planType == Subscription.PLAN_ONE_TIME -> {
                Price.Available(
                        price = formatMoney(data.price?.trim { it <= ' ' }, res),
                        duration = ""
                )
            }
            else -> Price.Unavailable
        }

        /**
         * For example, trialDuration 7 on an unbought bundle yields trial_format filled with 7,
         * while 0, a negative value or a purchased bundle yields null.
         */
        private fun formatTrial(data: Subscription, isPurchased: Boolean, res: StringResources): String? {
            return if (data.trialDuration > 0 && !isPurchased) {
                res.getString(R.string.trial_format, data.trialDuration)
            } else {
                null
            }
        }
    }
}
