// Stand-in for the AppLovin MAX SDK's ads, errors, formats and banner listener (an ad service, not
// to be had here).
package com.applovin.mediation

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.applovin.sdk.AppLovinSdkUtils

data class MaxAd(val adUnitId: String, val format: MaxAdFormat, val networkName: String, val revenue: Double)

data class MaxError(val code: Int, val message: String) {
    companion object {
        const val INVALID_AD_UNIT_ID = -5001

        /** The error of a load with an empty ad unit id, or null when the id is set. */
        fun forAdUnitId(adUnitId: String) = if (adUnitId.isEmpty()) MaxError(INVALID_AD_UNIT_ID, "Invalid ad unit id") else null
    }
}

enum class MaxAdFormat {
    BANNER, NATIVE;

    /**
     * This is always 320 by 50 here, whatever the activity, while the MAX SDK sizes an adaptive
     * banner to the activity's width.
     */
    fun getAdaptiveSize(activity: Activity?) = AppLovinSdkUtils.Size(320, 50)

    /** The plain view that a loaded ad of this format shows. */
    fun placeholder(context: Context) = TextView(context).apply {
        text = "AppLovin $name ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0, 90, 160))
    }
}

interface MaxAdViewAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd?)
    fun onAdHidden(ad: MaxAd?)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String?, error: MaxError?)
    fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?)
}
