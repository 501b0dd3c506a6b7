/*
 * Stores, for each purchase transaction token, the video it bought and a copy of its purchase
 * data. Both are kept in the default shared preferences as two JSON arrays under separate keys.
 * store loads both arrays, updates the entry whose token matches or appends a new one, and writes
 * both back in one edit. Each getter parses one array back into a map keyed by token, and stored
 * text that cannot be parsed counts as empty. PurchaseData is converted to and from a private
 * record that Gson serializes.
 */
package co.cytero.videoapp.services.purchase

import android.content.SharedPreferences
import co.cytero.common.utils.Prefs
import co.cytero.core.billing.PurchaseData
import co.cytero.core.data.entity.VideoId
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

interface ConsumablePurchasesStorage {
    fun store(transactionToken: String, videoId: VideoId, purchaseData: PurchaseData)
    fun getVideoIdsByToken(): Map<String, VideoId>
    fun getPurchasesDataByToken(): Map<String, PurchaseData>

    class Impl : ConsumablePurchasesStorage {
        private val prefs: SharedPreferences = Prefs.defaultPrefs()
        private val gson = Gson()

        // Gson writes these property names as the keys of the stored data string, so they must
        // keep matching entries already saved.
        private data class PurchaseDataRecord(
            val sku: String,
            val originalJson: String,
            val signature: String,
            val token: String,
            val isAcknowledged: Boolean
        )

        private enum class StorageKeys(val key: String) {
            // [{"token":<transaction-token>,"videoUid":<video-uid>}]
            ProductTransactionsVideos("product_transactions_videos"),
            // [{"token":<transaction-token>,"data":<serialized-purchase-data>}]
            ProductTransactionsPurchasesData("product_transactions_purchases_data"),
        }

        private enum class JsonParameters(val parameter: String) {
            Token("token"),
            VideoUid("videoUid"),
            Data("data"),
        }

        override fun store(transactionToken: String, videoId: VideoId, purchaseData: PurchaseData) {
            // Store token to videoId mapping.
            val tokenVideoJson = prefs.getString(StorageKeys.ProductTransactionsVideos.key, "[]")
            // If the saved string is corrupt or not an array, this falls back to an empty array.
            // The write at the end then replaces the old contents with only the new entry.
            val tokenVideoArray = runCatching {
                JSONArray(tokenVideoJson)
            }.getOrElse { JSONArray() }

            // Check that we already have a record for this token and update it or add new one.
            var videoRecordFound = false
            // Scans in order and stops at the first entry with a matching token, so if there are
            // duplicates, only the first is updated.
            for (i in 0 until tokenVideoArray.length()) {
                val optJSONObject = tokenVideoArray.optJSONObject(i)
                if (optJSONObject != null) {
                    val optString = optJSONObject.optString(JsonParameters.Token.parameter)
                    if (optString != null && optString == transactionToken) {
                        // Changes the object inside the array in place, so the array's toString at
                        // the end includes the new video uid.
                        optJSONObject.put(JsonParameters.VideoUid.parameter, videoId.id)
                        videoRecordFound = true
                    }
                }
                if (videoRecordFound) {
                    break
                }
            }

            if (!videoRecordFound) {
                val json = JSONObject()
                json.put(JsonParameters.Token.parameter, transactionToken)
                json.put(JsonParameters.VideoUid.parameter, videoId.id)
                tokenVideoArray.put(json)
            }

            // Store purchase data.
            val purchaseDataJson =
                prefs.getString(StorageKeys.ProductTransactionsPurchasesData.key, "[]")
            val purchaseDataArray = runCatching {
                JSONArray(purchaseDataJson)
            }.getOrElse { JSONArray() }

            // The record becomes a JSON string stored as an escaped string value under the data
            // key, not as a nested object. The reader takes it out with optString and parses it a
            // second time.
            val serializedPurchaseData = gson.toJson(purchaseData.toPurchaseDataRecord())

            // Check that we already have a record for this token and update it or add new one.
            var dataRecordFound = false
            // Uses the same find-or-append as the video mapping. The two arrays are searched
            // separately, so a token can be updated in one array and appended to the other.
            for (i in 0 until purchaseDataArray.length()) {
                val optJSONObject = purchaseDataArray.optJSONObject(i)
                if (optJSONObject != null) {
                    val optString = optJSONObject.optString(JsonParameters.Token.parameter)
                    if (optString != null && optString == transactionToken) {
                        optJSONObject.put(JsonParameters.Data.parameter, serializedPurchaseData)
                        dataRecordFound = true
                    }
                }
                if (dataRecordFound) {
                    break
                }
            }

            if (!dataRecordFound) {
                val json1 = JSONObject()
                json1.put(JsonParameters.Token.parameter, transactionToken)
                json1.put(JsonParameters.Data.parameter, serializedPurchaseData)
                purchaseDataArray.put(json1)
            }

            // Both arrays go into one editor and one apply, so they are committed together. apply
            // updates the in-memory preferences at once and writes to disk in the background.
            prefs.edit()
                .putString(StorageKeys.ProductTransactionsVideos.key, tokenVideoArray.toString())
                .putString(StorageKeys.ProductTransactionsPurchasesData.key, purchaseDataArray.toString())
                .apply()
        }

        // Builds a new map on each call. If several entries share a token, the last one read wins.
        override fun getVideoIdsByToken(): Map<String, VideoId> {
            val tokenVideoJson = prefs.getString(StorageKeys.ProductTransactionsVideos.key, "[]")
            val tokenVideoArray = runCatching {
                JSONArray(tokenVideoJson)
            }.getOrElse { JSONArray() }

            val videoIdsByToken = HashMap<String, VideoId>()
            val n = tokenVideoArray.length()

            for (i in 0 until n) {
                val json = tokenVideoArray.optJSONObject(i)
                val token = json?.optString(JsonParameters.Token.parameter)
                val videoUid = json?.optString(JsonParameters.VideoUid.parameter)
                // Entries that are not JSON objects give a null json and are skipped.
                if (token != null && videoUid != null) {
                    videoIdsByToken[token] = VideoId(videoUid)
                }
            }

            return videoIdsByToken
        }

        override fun getPurchasesDataByToken(): Map<String, PurchaseData> {
            val purchaseDataJson =
                prefs.getString(StorageKeys.ProductTransactionsPurchasesData.key, "[]")
            val purchaseDataArray = runCatching {
                JSONArray(purchaseDataJson)
            }.getOrElse { JSONArray() }

            val purchaseDataByToken = HashMap<String, PurchaseData>()
            val n = purchaseDataArray.length()

            for (i in 0 until n) {
                val json = purchaseDataArray.optJSONObject(i)
                val token = json?.optString(JsonParameters.Token.parameter)
                val serializedPurchaseData = json?.optString(JsonParameters.Data.parameter)
                // If Gson cannot parse a data string, the record stays null and that token is left
                // out, so one bad entry does not stop the whole read.
                var purchaseDataRecord: PurchaseDataRecord? = null
                if (serializedPurchaseData != null) {
                    try {
                        purchaseDataRecord = gson.fromJson(
                            serializedPurchaseData,
                            PurchaseDataRecord::class.java
                        )
                    } catch (e: Exception) {
                    }
                }
                if (token != null && purchaseDataRecord != null) {
                    purchaseDataByToken[token] = purchaseDataRecord.toPurchaseData()
                }
            }

            return purchaseDataByToken
        }

        // Copies only these five fields. A field added to PurchaseData is persisted only once it
        // is added to the record and to both converters.
        private fun PurchaseDataRecord.toPurchaseData(): PurchaseData {
            return PurchaseData(
                sku = sku,
                originalJson = originalJson,
                signature = signature,
                token = token,
                isAcknowledged = isAcknowledged,
            )
        }

        // This is the inverse of toPurchaseData, and store uses it before Gson serialization.
        private fun PurchaseData.toPurchaseDataRecord(): PurchaseDataRecord {
            return PurchaseDataRecord(
                sku = sku,
                originalJson = originalJson,
                signature = signature,
                token = token,
                isAcknowledged = isAcknowledged,
            )
        }
    }
}
