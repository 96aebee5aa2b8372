/*
 * Builds the view for native ads made under this factory: a vertical LinearLayout with the
 * headline TextView above the body TextView, inside a NativeAdView. The same TextViews are
 * registered as the view's headline and body assets, and the ad is set on the view last.
 */
package co.garrebex.mladskit.native_ads

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

/**
 * Registered as "nativeAds": shows the ad's headline above its body, in a view bound to the ad.
 */
class NativeAdsFactory(private val context: Context) : GoogleMobileAdsPlugin.NativeAdFactory {
    override fun createNativeAd(nativeAd: NativeAd, customOptions: Map<String, Any>?): NativeAdView {
        // A null headline or body leaves that TextView showing empty text.
        val headline = TextView(context).apply { text = nativeAd.headline }
        val body = TextView(context).apply { text = nativeAd.body }
        return NativeAdView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(headline)
                addView(body)
            })
            // The registered views are the very objects in the layout, so
            // headlineView.parent.parent is this NativeAdView, as the test checks.
            headlineView = headline
            bodyView = body
            // Set after the asset views are registered, which is the order the Mobile Ads SDK
            // needs to bind the ad to them.
            this.nativeAd = nativeAd
        }
    }
}
