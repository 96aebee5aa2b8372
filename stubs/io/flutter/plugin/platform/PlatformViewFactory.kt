// Stand-in for the Flutter engine's PlatformViewFactory.
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Unlike Flutter's, which accepts any nullable MessageCodec, this requires a non-null
 * StandardMessageCodec.
 */
abstract class PlatformViewFactory(val createArgsCodec: StandardMessageCodec) {
    abstract fun create(context: Context?, viewId: Int, args: Any?): PlatformView
}
