/*
 * Extends Flutter's StandardMessageCodec with two extra type tags, for the response info and load
 * error that banner events carry. writeValue writes a tag byte and then each field as a nested
 * value. readValueOfType reads the fields back in exactly that order, so both sides must list the
 * fields in the same order. Any other value falls through to the standard codec.
 */
package co.garrebex.mladskit.banner

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The MLAdsKit channel's codec: the standard types, plus the response info and load error that
 * banner events carry.
 */
class AdMessageCodec(private val context: Context) : StandardMessageCodec() {
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is FlutterAd.FlutterResponseInfo -> {
                // write(Int) keeps only the low 8 bits, so -128 goes out as the byte 0x80. The
                // standard reader reads the tag back as a signed byte, and -128 then matches here.
                stream.write(VALUE_RESPONSE_INFO.toInt())
                writeValue(stream, value.responseId)
                writeValue(stream, value.mediationAdapterClassName)
            }
            is FlutterAd.FlutterAdError -> {
                stream.write(VALUE_LOAD_AD_ERROR.toInt())
                writeValue(stream, value.code)
                writeValue(stream, value.domain)
                writeValue(stream, value.message)
                // Nested: null is written as the standard null, and a present value goes back
                // through the response-info branch.
                writeValue(stream, value.responseInfo)
            }
            else -> super.writeValue(stream, value)
        }
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
        // Kotlin evaluates arguments left to right, so the reads follow the write order:
        // responseId, then mediationAdapterClassName.
        VALUE_RESPONSE_INFO -> FlutterAd.FlutterResponseInfo(readValue(buffer) as String?, readValue(buffer) as String?)
        // The code comes back as Int because the standard codec writes a small Int as int32.
        // Domain and message are cast as non-null, so a null in either makes the read throw.
        VALUE_LOAD_AD_ERROR -> FlutterAd.FlutterAdError(
            readValue(buffer) as Int,
            readValue(buffer) as String,
            readValue(buffer) as String,
            readValue(buffer) as FlutterAd.FlutterResponseInfo?
        )
        else -> super.readValueOfType(type, buffer)
    }

    private companion object {
        /**
         * These are negative as signed bytes, which puts them outside the low tag numbers the
         * standard codec uses for its own types.
         */
        const val VALUE_RESPONSE_INFO: Byte = -128
        const val VALUE_LOAD_AD_ERROR: Byte = -127
    }
}
