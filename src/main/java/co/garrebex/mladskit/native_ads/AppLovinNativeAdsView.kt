/*
 * Flutter platform view that creates a FrameLayout and a MAX native ad loader on the first
 * getView(), then shows each loaded native ad inside that layout. Every load replaces the shown ad
 * and destroys the previous one. dispose() destroys the current ad.
 */
package co.garrebex.mladskit.native_ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

import io.flutter.plugin.platform.PlatformView

class AppLovinNativeAdsView(private val adUnitId: String, private val context: Context?) : PlatformView {
  private var nativeAdLoader: MaxNativeAdLoader? = null
  private var nativeAd: MaxAd? = null
  private var nativeAdLayout: FrameLayout? = null

  override fun getView(): View {
    // Later calls return the same layout without creating a new loader or loading again.
    if (nativeAdLayout == null) {
      // context must be non-null here, or this throws.
      nativeAdLayout = FrameLayout(context!!)
      nativeAdLoader = MaxNativeAdLoader(adUnitId, context)
      nativeAdLoader!!.setNativeAdListener(object : MaxNativeAdListener() {
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
          // Destroys the ad shown before, if any, so only the newest ad is kept.
          nativeAdLoader?.destroy(nativeAd)
          nativeAd = ad
          // Clearing first keeps a single ad view in the layout at a time.
          nativeAdLayout?.removeAllViews()
          nativeAdLayout?.addView(nativeAdView)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {

        }

        override fun onNativeAdClicked(ad: MaxAd) {

        }
      })
      nativeAdLoader?.loadAd()
    }

    return nativeAdLayout!!
  }

  override fun dispose() {
    nativeAdLoader?.destroy(nativeAd)
  }

}
