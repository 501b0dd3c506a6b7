package co.cytero.core.api.model.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/*
 * Lookups of one member of a Gson JsonObject. A member that is missing, JSON null or of another
 * kind reads as null (or the default) instead of throwing. Numbers given as strings, e.g. "5", are
 * read as numbers.
 */

fun JsonObject.child(name: String): JsonObject? = get(name) as? JsonObject

fun JsonObject.array(name: String): JsonArray? = get(name) as? JsonArray

fun JsonObject.string(name: String): String? = primitive(name)?.asString

/**
 * Same as string, for fields that are optional in the JSON.
 */
fun JsonObject.optString(name: String): String? = string(name)

fun JsonObject.int(name: String): Int? = primitive(name)?.let { it.asString.toIntOrNull() ?: it.asString.toDoubleOrNull()?.toInt() }

/**
 * int with 0 for a missing value.
 */
fun JsonObject.int_(name: String): Int = int(name) ?: 0

/**
 * Only true or "true" (any case) read as true.
 */
fun JsonObject.boolean(name: String, default: Boolean): Boolean = primitive(name)?.asBoolean ?: default

/**
 * The numbers of an array member; elements that are not numbers are skipped.
 */
fun JsonObject.floatList(name: String): List<Float>? =
    array(name)?.mapNotNull { element ->
        if (element.isJsonPrimitive) element.asString.toFloatOrNull() else null
    }

private fun JsonObject.primitive(name: String): JsonElement? = get(name)?.takeIf { it.isJsonPrimitive }
