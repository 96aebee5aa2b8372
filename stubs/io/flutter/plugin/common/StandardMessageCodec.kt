// Stand-in for the Flutter engine's StandardMessageCodec: a real binary codec for null, booleans,
// ints, longs, doubles, strings, lists and maps, which a subclass extends with its own types.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

open class StandardMessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        return ByteBuffer.wrap(stream.toByteArray())
    }

    /**
     * Trailing bytes after the value are ignored here; Flutter's codec rejects them as corrupted.
     */
    fun decodeMessage(message: ByteBuffer?): Any? = message?.let { readValue(it) }

    /**
     * Typed arrays throw here; Flutter's codec encodes them.
     */
    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> stream.write(NULL.toInt())
            true -> stream.write(TRUE.toInt())
            false -> stream.write(FALSE.toInt())
            is Int, is Short, is Byte -> { stream.write(INT.toInt()); writeInt(stream, (value as Number).toInt()) }
            is Long -> { stream.write(LONG.toInt()); writeInt(stream, (value ushr 32).toInt()); writeInt(stream, value.toInt()) }
            is Float, is Double -> {
                stream.write(DOUBLE.toInt())
                val bits = (value as Number).toDouble().toRawBits()
                writeInt(stream, (bits ushr 32).toInt()); writeInt(stream, bits.toInt())
            }
            is CharSequence -> {
                val bytes = value.toString().toByteArray(Charsets.UTF_8)
                stream.write(STRING.toInt()); writeInt(stream, bytes.size); stream.write(bytes)
            }
            is List<*> -> { stream.write(LIST.toInt()); writeInt(stream, value.size); value.forEach { writeValue(stream, it) } }
            is Map<*, *> -> {
                stream.write(MAP.toInt()); writeInt(stream, value.size)
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass}'")
        }
    }

    protected fun readValue(buffer: ByteBuffer): Any? {
        if (!buffer.hasRemaining()) throw IllegalArgumentException("Message corrupted")
        return readValueOfType(buffer.get(), buffer)
    }

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
        NULL -> null
        TRUE -> true
        FALSE -> false
        INT -> buffer.int
        LONG -> buffer.long
        DOUBLE -> buffer.double
        STRING -> ByteArray(buffer.int).also { buffer.get(it) }.toString(Charsets.UTF_8)
        LIST -> MutableList(buffer.int) { readValue(buffer) }
        MAP -> HashMap<Any?, Any?>().apply { repeat(buffer.int) { put(readValue(buffer), readValue(buffer)) } }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    /**
     * Sizes and numbers are four big-endian bytes without padding, so the bytes differ from
     * Flutter's compact sizes and aligned doubles.
     */
    private fun writeInt(stream: ByteArrayOutputStream, value: Int) {
        stream.write(ByteBuffer.allocate(4).putInt(value).array())
    }

    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
        private const val NULL: Byte = 0
        private const val TRUE: Byte = 1
        private const val FALSE: Byte = 2
        private const val INT: Byte = 3
        private const val LONG: Byte = 4
        private const val DOUBLE: Byte = 6
        private const val STRING: Byte = 7
        private const val LIST: Byte = 12
        private const val MAP: Byte = 13
    }
}
