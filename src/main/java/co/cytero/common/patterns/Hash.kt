package co.cytero.common.patterns

private const val FNV_64_OFFSET_BASIS = -0x340d631b7bdddcdbL // 0xcbf29ce484222325
private const val FNV_64_PRIME = 0x100000001b3L

/**
 * A 64-bit FNV-1a hash of the string's UTF-8 bytes, used as a stable id for list items. Equal
 * strings always give the same id, on every run.
 */
fun String.hash64Bit(): Long {
    var hash = FNV_64_OFFSET_BASIS
    for (byte in toByteArray(Charsets.UTF_8)) {
        hash = hash xor (byte.toLong() and 0xff)
        hash *= FNV_64_PRIME
    }
    return hash
}

@JvmName("hash64BitOf")
fun hash64Bit(value: String): Long = value.hash64Bit()
