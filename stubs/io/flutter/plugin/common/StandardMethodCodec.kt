// Stand-in for the Flutter engine's StandardMethodCodec: method calls and reply envelopes, encoded
// with a StandardMessageCodec.
package io.flutter.plugin.common

import java.nio.ByteBuffer

class StandardMethodCodec(private val messageCodec: StandardMessageCodec) {
    /**
     * Calls and envelopes are encoded as lists here, where Flutter writes their values one after
     * another, so the bytes differ.
     */
    fun encodeMethodCall(call: MethodCall): ByteBuffer = messageCodec.encodeMessage(listOf(call.method, call.arguments))!!

    fun decodeMethodCall(message: ByteBuffer?): MethodCall {
        val (method, arguments) = messageCodec.decodeMessage(message) as List<*>
        return MethodCall(method as String, arguments)
    }

    fun encodeSuccessEnvelope(result: Any?): ByteBuffer = messageCodec.encodeMessage(listOf(SUCCESS, result))!!

    /** A Throwable given as details travels as its text, as it can't be encoded itself. */
    fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?): ByteBuffer =
        messageCodec.encodeMessage(listOf(ERROR, errorCode, errorMessage, (errorDetails as? Throwable)?.toString() ?: errorDetails))!!

    /** The Dart side's reading of a reply envelope: passes the value or the error on to result. */
    fun decodeEnvelope(envelope: ByteBuffer, result: MethodChannel.Result) {
        val values = messageCodec.decodeMessage(envelope) as List<*>
        if (values[0] == SUCCESS) result.success(values[1])
        else result.error(values[1] as String, values[2] as String?, values[3])
    }

    companion object {
        @JvmField
        val INSTANCE = StandardMethodCodec(StandardMessageCodec.INSTANCE)
        private const val SUCCESS = 0
        private const val ERROR = 1
    }
}
