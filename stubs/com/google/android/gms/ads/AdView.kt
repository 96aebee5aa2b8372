// Stand-in for the Google Mobile Ads SDK's banners (an ad service, not to be had here): a load
// completes on the main looper with a placeholder ad, or fails for an empty ad unit id.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import java.util.UUID

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""
        private set
    var adListener: AdListener? = null
    var onPaidEventListener: OnPaidEventListener? = null
    var responseInfo: ResponseInfo? = null
        private set

    /**
     * Ignores the size, which the Google Mobile Ads SDK needs set before loading.
     */
    fun setAdSize(size: AdSize) {}

    @JvmName("setUnitId")
    fun setAdUnitId(id: String) {
        adUnitId = id
    }

    /**
     * Makes no network request: any non-empty ad unit id loads a placeholder text view, and
     * onPaidEventListener is never called.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isEmpty()) {
                adListener?.onAdFailedToLoad(LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id", "com.google.android.gms.ads", null))
            } else {
                responseInfo = ResponseInfo(UUID.randomUUID().toString(), null)
                removeAllViews()
                addView(TextView(context).apply {
                    text = "AdMob ad"
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    setBackgroundColor(Color.rgb(250, 200, 60))
                })
                adListener?.onAdLoaded()
            }
        }
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /**
         * The height is fixed at 50 here; the SDK derives it from the screen.
         */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdOpened() {}
}

data class ResponseInfo(val responseId: String?, val mediationAdapterClassName: String?)

data class LoadAdError(val code: Int, val message: String, val domain: String, val responseInfo: ResponseInfo?) {
    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}

data class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
