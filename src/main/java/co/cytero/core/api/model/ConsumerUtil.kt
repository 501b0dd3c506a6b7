/*
 * Consumer extension checks: privacy needs a non-blank token, and downloads default to off.
 */
@file:JvmName("ConsumerUtil")

package co.cytero.core.api.model

fun Consumer.isDidomiEnabled(): Boolean = privacy?.token?.isNotBlank() == true

fun Consumer.isDownloadsEnabled(): Boolean = permissions?.downloadOnApp ?: false
