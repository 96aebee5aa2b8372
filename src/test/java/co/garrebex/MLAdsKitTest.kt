/*
 * Robolectric tests that drive the MLAdsKit channel through Host. They check the recorded state of
 * the mediation SDK classes, the events the plug-in sends to Dart, and the platform views it
 * makes. Each helper sends or reads one kind of traffic: call returns the reply text, preload
 * builds the JSON argument, eventsToDart drains the events, and bannerView creates a banner
 * platform view.
 */
package co.garrebex

import android.os.Looper
import co.garrebex.example.Host
import co.garrebex.example.Reply
import co.garrebex.mladskit.MLAdskitPlugin
import co.garrebex.mladskit.banner.FlutterAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ads.metadata.MetaData
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MLAdsKitTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Host, engine and
     * activity.
     */
    private val host = Host()

    /**
     * Arguments go as raw JSON strings; the plug-in parses them itself.
     */
    private fun call(method: String, arguments: String? = null) = host.call("MLAdsKit", method, arguments).text

    /**
     * Each config is escaped and quoted as a JSON string. For example, {"adId":"a"} becomes
     * ["{\"adId\":\"a\"}"], an array of strings rather than of objects.
     */
    private fun preload(vararg configs: String) =
        call("preloadBannerAds", configs.joinToString(",", "[", "]") { "\"" + it.replace("\"", "\\\"") + "\"" })

    /**
     * Keeps only the MethodCall of each pair, and clears the list so the next read sees only newer
     * events.
     */
    private fun eventsToDart() = host.engine.callsToDart.map { it.second }.also { host.engine.callsToDart.clear() }

    /**
     * The banner view's argument is a JSON string holding the adId and source the banner was
     * preloaded with.
     */
    private fun bannerView(adId: String, source: String) =
        host.engine.platformViewsController.registry.createView(host.activity, "nativeBannerAdsView", """{"adId":"$adId","source":"$source"}""")

    @Test
    fun initMediationLetsConfigureMediationSetEachNetworksConsent() {
        assertEquals("reply true", call("initMediation", """{"vungleAppId":"v"}"""))
        // initMediation initializes AppLovin even though only a Vungle id is given.
        assertTrue(AppLovinSdk.initialized != null)
        assertEquals("reply null", call("configureMediation", """{"event":"appLovin","data":{"hasUserConsent":true,"isAgeRestrictedUser":true}}"""))
        assertEquals(true, AppLovinPrivacySettings.userConsent)
        assertEquals(true, AppLovinPrivacySettings.ageRestrictedUser)
        // ccpaConsent true becomes do_not_sell "false": consent to sell means not opting out.
        call("configureMediation", """{"event":"ironSource","data":{"gdprConsent":false,"ccpaConsent":true}}""")
        assertEquals(false, IronSource.consent)
        assertEquals("false", IronSource.metaData["do_not_sell"])
        call("configureMediation", """{"event":"unity","data":{"gdprConsent":true,"ccpaConsent":false}}""")
        // Unity gets GDPR as gdpr.consent and CCPA as privacy.consent, each committed.
        assertEquals(true, MetaData.committed["gdpr.consent"])
        assertEquals(false, MetaData.committed["privacy.consent"])
        // A second initMediation leaves the consent set earlier unchanged, as the next two asserts
        // show.
        call("initMediation", """{"vungleAppId":"v"}""")
        assertEquals(false, IronSource.consent)
        assertEquals("false", IronSource.metaData["do_not_sell"])
    }

    @Test
    fun unknownMediationEventIsAnErrorReply() {
        // "vungle" is rejected as an event here even though initMediation accepts a Vungle id.
        assertTrue(call("configureMediation", """{"event":"vungle","data":{}}""")!!.startsWith("error"))
    }

    @Test
    fun onPauseAndOnResumeReachIronSourceAndAnswerFalseWithoutActivity() {
        assertEquals("reply true", call("onResume"))
        assertSame(host.activity, IronSource.resumedActivity)
        assertEquals("reply true", call("onPause"))
        assertNull(IronSource.resumedActivity)

        // This engine never gets an activity. The reply is read without idling, so the plug-in
        // answers at once.
        val engine = FlutterEngine(RuntimeEnvironment.getApplication()).apply { addPlugin(MLAdskitPlugin()) }
        val reply = Reply(echo = false)
        engine.invokeFromDart("MLAdsKit", "onPause", null, reply)
        assertEquals("reply false", reply.text)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun preloadedBannersLoadAndSendTheirEventsToDart() {
        // Both loads complete while call idles the looper, so their events are already waiting.
        assertEquals("reply true", preload("""{"adId":"admob-1","source":"admob"}""", """{"adId":"max-1","source":"applovin"}"""))
        val events = eventsToDart()
        // The AdMob banner sends exactly one onAdEvent, and its responseInfo comes through the
        // codec's own type.
        val loaded = events.single { it.method == "onAdEvent" }.arguments as Map<*, *>
        assertEquals("onAdLoaded", loaded["eventName"])
        assertTrue(loaded["responseInfo"] is FlutterAd.FlutterResponseInfo)
        assertEquals("max-1", (events.single { it.method == "OnAdViewAdLoadedEvent" }.arguments as Map<*, *>)["adUnitId"])
        // The AppLovin banner spans the full display width in pixels.
        assertEquals(host.app.resources.displayMetrics.widthPixels, bannerView("max-1", "applovin").getView().layoutParams.width)

        // Listeners are fired by hand, then the looper is idled so the events they post reach the
        // list.
        val adView = bannerView("admob-1", "admob").getView() as AdView
        adView.adListener!!.onAdClicked()
        adView.onPaidEventListener!!.onPaidEvent(AdValue(1, "USD", 1500))
        host.idle()
        val clickAndPaid = eventsToDart().map { it.arguments as Map<*, *> }
        assertEquals(listOf("onAdClicked", "onPaidEvent"), clickAndPaid.map { it["eventName"] })
        // AdValue(1, "USD", 1500) arrives with valueMicros as the Long 1500.
        assertEquals(1500L, clickAndPaid[1]["valueMicros"])
    }

    @Test
    fun failedLoadsSendTheirErrorAndRetryAfterFiveSeconds() {
        // An empty ad id makes both networks fail their load.
        preload("""{"adId":"","source":"admob"}""", """{"adId":"","source":"applovin"}""")
        // The first pass checks the failures from preload. idleFor then moves the clock five
        // seconds, running the retry, and the second pass sees exactly one new failure from each
        // network.
        repeat(2) {
            val events = eventsToDart()
            val error = (events.single { it.method == "onAdEvent" }.arguments as Map<*, *>)["loadAdError"] as FlutterAd.FlutterAdError
            assertEquals(1, error.code)
            assertEquals(1, events.count { it.method == "OnAdViewAdLoadFailedEvent" })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        }
    }

    @Test
    fun bannerViewReusesAPooledBannerAndGivesItBackOnDispose() {
        preload("""{"adId":"pooled","source":"admob"}""")
        val first = bannerView("pooled", "admob")
        // The pooled banner is held by the first view, so the second view gets a different banner.
        val second = bannerView("pooled", "admob")
        assertNotSame(first.getView(), second.getView())
        first.dispose()
        // dispose returns the banner to the pool, and the next view for that id gets that same
        // AdView.
        assertSame(first.getView(), bannerView("pooled", "admob").getView())
    }

    @Test
    fun appLovinNativeAdsViewShowsTheLoadedAdAndDestroysItOnDispose() {
        // This view takes a Map argument, not a JSON string.
        val view = host.engine.platformViewsController.registry.createView(host.activity, "appLovinNativeAds", mapOf("adUnitId" to "native-1"))
        val layout = view.getView() as FrameLayout
        // The native load is posted to the main looper, so the ad view is added only after idling.
        host.idle()
        assertTrue(layout.getChildAt(0) is MaxNativeAdView)
        view.dispose()
        // dispose destroys the loaded ad; its toString, logged by the loader, includes the ad unit
        // id.
        assertTrue(ShadowLog.getLogsForTag("MaxNativeAdLoader").single().msg.contains("native-1"))
    }

    @Test
    fun nativeAdsFactoryShowsAndBindsTheAd() {
        // "nativeAds" is the factory id NativeAdsFactory is registered under.
        val adView = GoogleMobileAdsPlugin.loadNativeAd(host.engine, "nativeAds", "unit-1") as NativeAdView
        assertEquals(adView.nativeAd!!.headline, (adView.headlineView as TextView).text)
        assertEquals(adView.nativeAd!!.body, (adView.bodyView as TextView).text)
        // The chain runs TextView, then LinearLayout, then NativeAdView.
        assertSame(adView, adView.headlineView!!.parent.parent)
    }

    @Test
    fun testModeShowsTheMediationDebugger() {
        assertEquals("reply null", call("testMode"))
        assertTrue(AppLovinSdk.getInstance(host.app).mediationDebuggerShown)
    }

    @Test
    fun detachRemovesTheHandlerAndTheNativeAdFactory() {
        // Destroying the engine detaches the plug-in: its handler goes, so calls are not
        // implemented, and the native ad factory goes, so loadNativeAd gives null.
        host.engine.destroy()
        assertEquals("not implemented", call("onResume"))
        assertNull(GoogleMobileAdsPlugin.loadNativeAd(host.engine, "nativeAds", "unit-1"))
    }
}
