/*
 * Reads and writes PageResponse JSON for a given item type T. The constructor receives the
 * concrete type argument and builds a List<T> adapter from it. fromJson hands the meta object and
 * the data array to the two nested adapters and requires both keys, while toJson writes them back
 * in fixed order.
 */
package co.cytero.core.data.entity.pager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class PageResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<PageResponse<T>>() {
    init {
        // Moshi passes one Type per generic parameter; PageResponse has one, so any other count is
        // rejected at construction.
        require(types.size == 1) {
            ("TypeVariable mismatch: Expecting 1 type for generic type " +
                    "variables [T], but received ${types.size}")
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("meta", "data")
    private val pagerMetaAdapter: JsonAdapter<PagerMeta> =
        moshi.adapter(PagerMeta::class.java, emptySet(), "meta")
    /**
     * Example: if types[0] is String, this yields an adapter for List<String>, and element
     * decoding uses whatever adapter Moshi has for that type.
     */
    private val listAdapter: JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "data")

    /**
     * 34 is 21 for the prefix, 12 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PageResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PageResponse<T> {
        var meta: PagerMeta? = null
        var data_: List<T>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    meta = pagerMetaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("meta", "meta", reader)

                // A null data array is rejected, while an empty array gives an empty list.
                1 ->
                    data_ = listAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        return PageResponse(
            meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PageResponse<T>?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("meta")
        pagerMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        listAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
