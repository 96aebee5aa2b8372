// Stand-in for the Google Mobile Ads SDK's native ads (an ad service, not to be had here).
package com.google.android.gms.ads.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class NativeAd(val headline: String?, val body: String?)

class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    /**
     * Setting it registers nothing here.
     */
    var nativeAd: NativeAd? = null
}
