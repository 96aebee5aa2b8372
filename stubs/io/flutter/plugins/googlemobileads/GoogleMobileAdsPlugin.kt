// Stand-in for the google_mobile_ads Flutter plug-in: it keeps each engine's native ad factories
// and, when the Dart side loads a native ad, asks the factory for its view.
package io.flutter.plugins.googlemobileads

import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.embedding.engine.FlutterEngine

class GoogleMobileAdsPlugin {
    fun interface NativeAdFactory {
        fun createNativeAd(nativeAd: NativeAd, customOptions: Map<String, Any>?): NativeAdView
    }

    companion object {
        private val factories = HashMap<FlutterEngine, HashMap<String, NativeAdFactory>>()

        /**
         * Any engine is accepted; the plug-in refuses an engine it is not attached to.
         */
        fun registerNativeAdFactory(engine: FlutterEngine, factoryId: String, factory: NativeAdFactory): Boolean =
            factories.getOrPut(engine) { HashMap() }.putIfAbsent(factoryId, factory) == null

        fun unregisterNativeAdFactory(engine: FlutterEngine, factoryId: String): NativeAdFactory? =
            factories[engine]?.remove(factoryId)

        fun unregisterMediationNetworkExtrasProvider(engine: FlutterEngine) {
            // Only logs, where the plug-in removes the provider registered for the engine.
            Log.i("GoogleMobileAdsPlugin", "mediation network extras provider unregistered")
        }

        /** A native ad loaded for the Dart side, shown by the factory registered as factoryId; null without one. */
        fun loadNativeAd(engine: FlutterEngine, factoryId: String, adUnitId: String): NativeAdView? =
            factories[engine]?.get(factoryId)?.createNativeAd(NativeAd("Test ad", "Ad unit $adUnitId"), null)
    }
}
