/*
 * Bridges the Flutter method channel "mlanalytics" to the AppsFlyer ad revenue SDK. Attaching to
 * the engine registers this handler and initializes the SDK with a listener that logs each ad
 * revenue event; detaching only clears the handler. The one supported call,
 * "logAdRevenueAppsFlyer", parses a JSON string into AppsFlyerAdRevenueParam, maps its source to a
 * mediation network and forwards the revenue to AppsFlyer.
 */
package co.garrebex.mlanalytics

import android.app.Application
import android.util.Log

import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.google.gson.Gson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.util.Currency

class MlanalyticsPlugin : FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel
    private val gson = Gson()

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mlanalytics")
        channel.setMethodCallHandler(this)
        // The SDK is initialized on every engine attach, and the cast requires the application
        // context to be an Application.
        AppsFlyerAdRevenue.initialize(
            AppsFlyerAdRevenue.Builder(flutterPluginBinding.applicationContext as Application)
                .apply {
                    adEventListener {
                        Log.i("MlanalyticsPlugin", "afRevenueEvent: " + it.toHashMap())
                    }
                }
                .build()
        )
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when {
            call.method == "logAdRevenueAppsFlyer" -> {
                // Arguments must be a JSON string whose keys match the SerializedName annotations,
                // e.g. {"source":"admob_sdk","currencyCode":"USD","revenue":0.02}.
                val adParam =
                    gson.fromJson(call.arguments as String, AppsFlyerAdRevenueParam::class.java)
                val mediationNetwork: MediationNetwork
                val networkName: String
                // Only the two known source strings give a network name; any other source is
                // logged under googleadmob with an empty network name.
                when (adParam.source) {
                    "admob_sdk" -> {
                        mediationNetwork = MediationNetwork.googleadmob
                        networkName = mediationNetwork.name
                    }
                    "applovin_max_sdk" -> {
                        mediationNetwork = MediationNetwork.applovinmax
                        networkName = mediationNetwork.name
                    }
                    else -> {
                        mediationNetwork = MediationNetwork.googleadmob
                        networkName = ""
                    }
                }
                // Currency.getInstance throws IllegalArgumentException for any string that is not
                // a supported ISO 4217 code.
                AppsFlyerAdRevenue.logAdRevenue(
                    networkName,
                    mediationNetwork,
                    Currency.getInstance(adParam.currencyCode),
                    adParam.revenue,
                    adParam.customParams
                )
                // Dart receives null once the event has been handed to AppsFlyer.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
