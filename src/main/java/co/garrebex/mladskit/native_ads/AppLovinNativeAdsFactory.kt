/*
 * Builds an AppLovinNativeAdsView for each Flutter platform view request, taking the ad unit id
 * from the creation arguments. An uninitialized AppLovin MAX SDK is only logged, so the view is
 * still created.
 */
package co.garrebex.mladskit.native_ads

import android.content.Context

import com.applovin.applovin_max.AppLovinMAX

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class AppLovinNativeAdsFactory: PlatformViewFactory(StandardMessageCodec.INSTANCE) {
  override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
    if (AppLovinMAX.getInstance().sdk == null) {
      AppLovinMAX.e("Failed to create MaxAdView widget - please ensure the AppLovin MAX plugin has been initialized by calling 'AppLovinMAX.initialize(...);'!")
    }

    // args must be a map holding an "adUnitId" string. Null args, another argument type or a
    // missing key throws here.
    val creationParams = args as Map<String, String>
    val adUnitId: String = creationParams["adUnitId"] as String
    return AppLovinNativeAdsView(adUnitId, context)
  }
}
