// Stand-in for the Flutter engine: it attaches plug-ins and an activity, carries method calls
// between the plug-ins and the Dart side (whose part the host plays), and creates platform views.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugin.platform.PlatformViewRegistry
import java.nio.ByteBuffer

class FlutterEngine(private val context: Context) : BinaryMessenger {
    val platformViewsController = PlatformViewsController()
    private val plugins = ArrayList<FlutterPlugin>()
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
    private val resultListeners = ArrayList<PluginRegistry.ActivityResultListener>()
    private val binding = FlutterPlugin.FlutterPluginBinding(context.applicationContext, this, this, platformViewsController.registry)

    /** The Dart side's codec for each channel; StandardMethodCodec.INSTANCE where none is set. */
    val dartCodecs = HashMap<String, StandardMethodCodec>()

    private fun dartCodec(channel: String) = dartCodecs[channel] ?: StandardMethodCodec.INSTANCE

    /** What the plug-ins sent to the Dart side: the channel and the decoded call, in order. */
    val callsToDart = ArrayList<Pair<String, MethodCall>>()

    class PlatformViewsController {
        val registry = PlatformViewRegistry()
    }

    fun addPlugin(plugin: FlutterPlugin) {
        // A plug-in added twice is attached twice here, while Flutter's registry skips a plug-in
        // class that is already added.
        plugins.add(plugin)
        plugin.onAttachedToEngine(binding)
    }

    fun attachToActivity(activity: Activity) {
        val activityBinding = object : ActivityPluginBinding {
            override val activity = activity
            override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
                resultListeners.add(listener)
            }
        }
        plugins.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(activityBinding) }
    }

    /** The activity's result, handed to the plug-ins as Flutter's activity does. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        resultListeners.map { it.onActivityResult(requestCode, resultCode, data) }.any { it }

    /** The engine is detached: every plug-in's onDetachedFromEngine. */
    fun destroy() {
        // ActivityAware plug-ins get no onDetachedFromActivity first, unlike Flutter's engine,
        // which detaches them from the activity before the engine.
        plugins.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }

    /** The Dart side's invokeMethod: the plug-in's reply, decoded, reaches result. */
    fun invokeFromDart(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
        val codec = dartCodec(channel)
        val handler = handlers[channel] ?: return result.notImplemented()
        handler.onMessage(codec.encodeMethodCall(MethodCall(method, arguments))) { reply ->
            if (reply == null) result.notImplemented() else codec.decodeEnvelope(reply, result)
        }
    }

    override fun send(channel: String, message: ByteBuffer?) {
        // Flutter's engine hands these bytes to Dart; here they must decode as a method call, else
        // this throws, and are only recorded.
        callsToDart.add(channel to dartCodec(channel).decodeMethodCall(message))
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
