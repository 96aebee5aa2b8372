/*
 * Creates banner platform views from a JSON string argument parsed into BannerAdConfig.
 */
package co.garrebex.mladskit.banner

import android.content.Context
import com.google.gson.Gson
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NativeBannerViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private val gson = Gson()
    /**
     * A non-string argument fails the cast, and a null context fails the non-null assertion. A
     * source that is not exactly a constant name makes valueOf throw, although init accepts any
     * source string.
     */
    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        val adConfig =
            gson.fromJson((args as String), BannerAdConfig::class.java)
        return NativeBannerView(context!!, adConfig.adId, AdSource.valueOf(adConfig.source))
    }
}
