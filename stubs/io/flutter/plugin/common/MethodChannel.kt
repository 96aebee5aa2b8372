// Stand-in for the Flutter engine's MethodChannel.
package io.flutter.plugin.common

class MethodChannel @JvmOverloads constructor(
    private val messenger: BinaryMessenger,
    private val name: String,
    private val codec: StandardMethodCodec = StandardMethodCodec.INSTANCE
) {
    /**
     * Fire and forget only: Flutter's overload that takes a Result for the Dart reply is absent.
     */
    fun invokeMethod(method: String, arguments: Any?) {
        messenger.send(name, codec.encodeMethodCall(MethodCall(method, arguments)))
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val result = object : Result {
                    override fun success(result: Any?) = reply(codec.encodeSuccessEnvelope(result))
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails))
                    override fun notImplemented() = reply(null)
                }
                // As in Flutter, a handler that throws gives the Dart side an error reply.
                try {
                    handler.onMethodCall(codec.decodeMethodCall(message), result)
                } catch (e: RuntimeException) {
                    result.error("error", e.message, e)
                }
            }
        })
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
