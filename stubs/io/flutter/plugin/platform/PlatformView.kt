// Stand-in for the Flutter engine's PlatformView.
package io.flutter.plugin.platform

import android.view.View

/**
 * Without Flutter's default hooks.
 */
interface PlatformView {
    fun getView(): View
    fun dispose()
}
