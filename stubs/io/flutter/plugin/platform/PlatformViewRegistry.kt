// Stand-in for the Flutter engine's platform view registry, with the engine's part of creating a
// view that the Dart side asks for by its type.
package io.flutter.plugin.platform

import android.content.Context

class PlatformViewRegistry {
    private val factories = HashMap<String, PlatformViewFactory>()
    private var nextViewId = 0

    /** A view type that is registered already is refused: false. */
    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean =
        factories.putIfAbsent(viewTypeId, factory) == null

    /** The creation arguments cross the factory's codec, as they do from Dart. */
    fun createView(context: Context, viewTypeId: String, args: Any?): PlatformView {
        val factory = factories[viewTypeId] ?: throw IllegalStateException("No factory for view type $viewTypeId")
        val codec = factory.createArgsCodec
        // View ids count up from 0 here; in Flutter the Dart side picks them.
        return factory.create(context, nextViewId++, codec.decodeMessage(codec.encodeMessage(args)))
    }
}
