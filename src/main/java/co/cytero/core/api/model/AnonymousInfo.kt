/*
 * Gson-mapped holder for a single nullable id read from JSON.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

data class AnonymousInfo(@SerializedName("id") val id: String?)
