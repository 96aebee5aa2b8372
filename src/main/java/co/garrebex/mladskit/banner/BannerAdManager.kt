/*
 * Keeps a process-wide pool of AdMob and AppLovin banner views so Flutter platform views can reuse
 * preloaded banners instead of building one per widget. init builds one banner per config and
 * starts loading it into the idle list. getBannerAd moves a matching idle banner into the active
 * list or builds a new one, and disposeAd moves it back. Each network's listener turns load,
 * click, impression and revenue callbacks into calls on the Flutter channel stored by init, so
 * events are dropped until init has run. Failed loads are retried on the main looper after five
 * seconds.
 */
package co.garrebex.mladskit.banner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.applovin.applovin_max.AppLovinMAX
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.TimeUnit

object BannerAdManager {
    /**
     * Banners handed out by getBannerAd and not yet returned by disposeAd.
     */
    private val activeBannerAds = arrayListOf<BannerAd>()
    /**
     * Idle banners, already loading, that getBannerAd can hand out; filled by init and disposeAd.
     */
    private val bannerAds = arrayListOf<BannerAd>()

    /**
     * Set by init; while null, events from both networks are silently dropped.
     */
    private var callbackMethodChannel: MethodChannel? = null
    /**
     * Screen width in dp, truncated: 1080 px at density 2.625 gives 411.43, so 411.
     */
    private fun screenWidth(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return (displayMetrics.widthPixels / displayMetrics.density).toInt()
    }

    /**
     * Preloads one banner per config entry. Any source other than the admob name, including a
     * misspelt one, builds an AppLovin banner. Repeated calls add more banners to the pool rather
     * than replacing it.
     */
    fun init(context: Context, callbackMethodChannel: MethodChannel, adConfigs: List<BannerAdConfig>) {
        this.callbackMethodChannel = callbackMethodChannel
        adConfigs.forEach {
            if (it.source == AdSource.admob.name) {
                bannerAds.add(buildAdmobBanner(context,
                    it.adId,
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        context,
                        screenWidth(context)
                    )))
            } else {
                bannerAds.add(buildApplovinBanner(context, it.adId))
            }
        }
    }

    /**
     * Returns the banner to the idle pool without destroying its view, so a later getBannerAd for
     * the same unit id reuses it along with its load state. Removal from the active list relies on
     * data class equality over id, view and unit id.
     */
    fun disposeAd(bannerAd: BannerAd){
        activeBannerAds.remove(bannerAd)
        bannerAds.add(bannerAd)
    }

    /**
     * Pooled banners are matched by unit id alone, so adSource only matters when nothing matching
     * is pooled and a new banner must be built. For example, after init with one config for unit
     * X, the first request for X reuses that banner and a second request made before dispose
     * builds a fresh one.
     */
    fun getBannerAd(
        context: Context,
        adId: String,
        adSource: AdSource
    ): BannerAd {
        var bannerAd = bannerAds.firstOrNull {
            it.adUnitId == adId
        }

        if (bannerAd == null) {
            if (adSource == AdSource.admob) {
                val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    screenWidth(
                        context
                    )
                )
                bannerAd = buildAdmobBanner(context, adId, adSize)
            } else {
                bannerAd = buildApplovinBanner(context, adId)
            }
            activeBannerAds.add(bannerAd)
        }else{
            // Taken out of the pool so a second request for the same unit id does not receive this
            // view while it is on screen.
            bannerAds.remove(bannerAd)
            activeBannerAds.add(bannerAd)
        }
        return bannerAd
    }

    private fun buildAdmobBanner(
        context: Context,
        adId: String,
        adSize: AdSize
    ): BannerAd {
        // Loading starts at build time, before any platform view shows the banner, so one built by
        // init may already be loaded when it is first requested.
        val adView = AdView(context).apply {
            setAdSize(adSize)
            setAdUnitId(adId)
            adListener = bannerListener(adId, this)
            // Forwards paid-event revenue in micros with its precision and currency, tagged by the
            // ad unit id rather than the BannerAd id.
            onPaidEventListener = OnPaidEventListener { adValue ->
                val event: MutableMap<Any, Any?> = HashMap()
                event["adId"] = adId
                event["eventName"] = "onPaidEvent"
                event["valueMicros"] = adValue.valueMicros
                event["precision"] = adValue.precisionType
                event["currencyCode"] = adValue.currencyCode
                onAdEvent(event)
            }
        }
        adView.loadAd(AdRequest.Builder().build())
        return BannerAd(adView = adView, adUnitId = adId)
    }

    private fun buildApplovinBanner(
        context: Context,
        adUnitId: String,
        placement: String? = null,
        customData: String? = null
    ): BannerAd {
        val adView = MaxAdView(adUnitId, AppLovinMAX.getInstance().sdk, context).apply {
            // Banner width taken from the screen width, in pixels as the layout params need
            val width = AppLovinSdkUtils.dpToPx(context, screenWidth(context))

            // Get the adaptive banner height.
            val heightDp =
                MaxAdFormat.BANNER.getAdaptiveSize(getCurrentActivity(context)).height
            // Height is converted to pixels alongside width because FrameLayout params take
            // pixels; the width's dp-to-px round trip restores roughly the full screen width.
            val heightPx = AppLovinSdkUtils.dpToPx(context, heightDp)
            layoutParams = FrameLayout.LayoutParams(width, heightPx)
            // Asks AppLovin for adaptive sizing, matching the adaptive height computed above.
            setExtraParameter("adaptive_banner", "true")

            setListener(object : MaxAdViewAdListener {
                override fun onAdExpanded(ad: MaxAd) {
                    Log.d("BannerAds", "BannerAd onAdExpanded $ad")
                    sendEvent("OnAdViewAdExpandedEvent", ad)
                }

                override fun onAdCollapsed(ad: MaxAd) {
                    Log.d("BannerAds", "BannerAd onAdCollapsed $ad")
                    sendEvent("OnAdViewAdCollapsedEvent", ad)
                }

                override fun onAdLoaded(ad: MaxAd) {
                    Log.d("BannerAds", "BannerAd onAdLoaded $ad")
                    sendEvent("OnAdViewAdLoadedEvent", ad)
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    Log.d("BannerAds", "BannerAd onAdDisplayed $ad")
                    ad?.let { sendEvent("OnAdViewAdDisplayedEvent", ad) }
                }

                // Hidden events are logged only and never reach Flutter.
                override fun onAdHidden(ad: MaxAd?) {
                    Log.d("BannerAds", "BannerAd onAdHidden $ad")
                }

                override fun onAdClicked(ad: MaxAd) {
                    Log.d("BannerAds", "BannerAd onAdClicked $ad")
                    sendEvent("OnAdViewAdClickedEvent", ad)
                }

                // Reports the failure to Flutter through the AppLovin error callback, then reloads
                // after 5000 ms. Each further failure schedules another retry, so a unit that
                // keeps failing is retried every five seconds.
                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    Log.e("BannerAds", "BannerAd to load fail ${error?.message}")
                    AppLovinMAX.getInstance().fireErrorCallback(
                        "OnAdViewAdLoadFailedEvent",
                        adUnitId, error, callbackMethodChannel
                    )
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            loadAd()
                        },
                        TimeUnit.SECONDS.toMillis(5)
                    )
                }

                // Display failures are not reported to Flutter; they only trigger the same
                // five-second reload.
                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    Log.e(
                        "BannerAds",
                        "BannerAd onAdDisplayFailed $ad, error: ${error?.message}"
                    )
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            loadAd()
                        },
                        TimeUnit.SECONDS.toMillis(5)
                    )
                }
            })

            setRevenueListener { ad ->
                Log.d("BannerAds", "BannerAd OnAdViewAdRevenuePaidEvent $ad")
                sendEvent("OnAdViewAdRevenuePaidEvent", ad)
            }
            setPlacement(placement)
            setCustomData(customData)
            loadAd()
            // Auto refresh keeps reloading the banner after the first load, apart from the failure
            // retries above.
            startAutoRefresh()
        }
        return BannerAd(adView = adView, adUnitId = adUnitId)
    }

    /**
     * Walks the wrapper chain through baseContext until it finds an Activity. The Activity test
     * must come first because an Activity is itself a ContextWrapper. Returns null for a plain
     * application context.
     */
    private fun getCurrentActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> getCurrentActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * Builds the AdMob listener for one view. Every event is a map with adId and eventName;
     * responseInfo is added on load and loadAdError on failure.
     */
    private fun bannerListener(
        adId: String,
        adView: AdView
    ): AdListener {
        return object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                val event: MutableMap<Any, Any?> = HashMap()
                event["adId"] = adId
                event["eventName"] = "onAdLoaded"
                event["responseInfo"] =
                    if (adView.responseInfo == null) null else FlutterAd.FlutterResponseInfo(adView.responseInfo!!)
                Log.e("BannerAds", "BannerAd onAdLoaded")
                onAdEvent(event)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                val event: MutableMap<Any, Any?> = HashMap()
                event["adId"] = adId
                event["eventName"] = "onAdClicked"
                onAdEvent(event)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                val event: MutableMap<Any, Any?> = HashMap()
                event["adId"] = adId
                event["eventName"] = "onAdClosed"
                onAdEvent(event)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                Log.e("BannerAds", "BannerAd to load fail ${error.message}")
                // Schedules a retry with a fresh request after 5000 ms before reporting, so
                // Flutter receives onAdFailedToLoad while the next attempt is already queued.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    {
                        adView.loadAd(AdRequest.Builder().build())
                    },
                    TimeUnit.SECONDS.toMillis(5)
                )
                val event: MutableMap<Any, Any?> = HashMap()
                event["adId"] = adId
                event["eventName"] = "onAdFailedToLoad"
                event["loadAdError"] = FlutterAd.FlutterAdError(error)
                onAdEvent(event)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                val event: MutableMap<Any, Any?> = HashMap()
                event["adId"] = adId
                event["eventName"] = "onAdImpression"
                onAdEvent(event)
            }

            override fun onAdOpened() {
                super.onAdOpened()
                val event: MutableMap<Any, Any?> = HashMap()
                event["adId"] = adId
                event["eventName"] = "onAdOpened"
                onAdEvent(event)
            }
        }
    }


    /**
     * Posts to the main looper because Flutter method channels must be invoked on the platform
     * thread. The channel is read when the post runs, not when the event arrives.
     */
    private fun onAdEvent(map: Map<Any, Any?>) {
        Log.d("BannerAds", "Admob sendEvent onAdLoaded $map")
        Handler(Looper.getMainLooper()).post {
            callbackMethodChannel?.invokeMethod("onAdEvent", map)
        }
    }

    /**
     * AppLovin events go through the plugin's own fireCallback and, unlike onAdEvent, are sent on
     * the calling thread.
     */
    private fun sendEvent(eventName: String, ad: MaxAd) {
        Log.d("BannerAds", "Applovin sendEvent $eventName")
        callbackMethodChannel?.let {
            AppLovinMAX.getInstance().fireCallback(eventName, ad, it)
        }
    }
}
