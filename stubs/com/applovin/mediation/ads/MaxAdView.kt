// Stand-in for the AppLovin MAX SDK's banner view (an ad service, not to be had here): a load
// completes on the main looper with a placeholder ad, or fails for an empty ad unit id.
package com.applovin.mediation.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk

class MaxAdView(val adUnitId: String, sdk: AppLovinSdk?, context: Context) : FrameLayout(context) {
    var adListener: MaxAdViewAdListener? = null

    fun setListener(listener: MaxAdViewAdListener) {
        adListener = listener
    }

    /**
     * The listener is dropped, so no revenue callback ever fires, unlike the MAX SDK, which
     * reports each paid impression to it.
     */
    fun setRevenueListener(listener: (MaxAd) -> Unit) {}

    fun setExtraParameter(key: String, value: String?) {}

    fun setPlacement(placement: String?) {}

    fun setCustomData(customData: String?) {}

    fun startAutoRefresh() {}

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            val error = MaxError.forAdUnitId(adUnitId)
            if (error != null) {
                adListener?.onAdLoadFailed(adUnitId, error)
            } else {
                removeAllViews()
                addView(MaxAdFormat.BANNER.placeholder(context))
                adListener?.onAdLoaded(MaxAd(adUnitId, MaxAdFormat.BANNER, "AppLovin", 0.0))
            }
        }
    }
}
