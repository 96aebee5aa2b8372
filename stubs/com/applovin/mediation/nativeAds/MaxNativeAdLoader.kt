// Stand-in for the AppLovin MAX SDK's native ads (an ad service, not to be had here): a load
// completes on the main looper with a placeholder ad view, or fails for an empty ad unit id.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError

class MaxNativeAdView(context: Context) : FrameLayout(context) {
    init {
        addView(MaxAdFormat.NATIVE.placeholder(context))
    }
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}

class MaxNativeAdLoader(private val adUnitId: String, private val context: Context) {
    private var listener: MaxNativeAdListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            val error = MaxError.forAdUnitId(adUnitId)
            if (error != null) listener?.onNativeAdLoadFailed(adUnitId, error)
            else listener?.onNativeAdLoaded(MaxNativeAdView(context), MaxAd(adUnitId, MaxAdFormat.NATIVE, "AppLovin", 0.0))
        }
    }

    /**
     * This only logs the ad, while the MAX SDK's destroy releases the native ad's resources.
     */
    fun destroy(ad: MaxAd?) {
        if (ad != null) Log.i("MaxNativeAdLoader", "destroyed $ad")
    }
}
