// Stand-in for the Flutter embedding's FlutterPlugin.
package io.flutter.embedding.engine.plugins

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

interface FlutterPlugin {
    fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    /**
     * Lacks the real binding's texture registry and assets.
     */
    class FlutterPluginBinding(
        val applicationContext: Context,
        val flutterEngine: FlutterEngine,
        val binaryMessenger: BinaryMessenger,
        val platformViewRegistry: PlatformViewRegistry
    )
}
