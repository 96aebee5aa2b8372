/*
 * Bridges Flutter calls on the MLAdsKit method channel to ad mediation SDKs and native ad view
 * factories. Engine attach registers the channel, whose values pass through AdMessageCodec, along
 * with a banner view factory. Activity attach registers native ad factories with
 * GoogleMobileAdsPlugin. Calls carry JSON strings that the shared Gson instance parses:
 * initMediation creates the three mediation wrappers, configureMediation hands one network's
 * config to its wrapper, and preloadBannerAds passes banner configs to BannerAdManager.
 * configureMediation does nothing until initMediation has run, and the calls that read activity
 * need an attached activity first.
 */
package co.garrebex.mladskit

import android.app.Activity
import android.util.Log

import co.garrebex.mladskit.banner.AdMessageCodec
import co.garrebex.mladskit.banner.BannerAdConfig
import co.garrebex.mladskit.banner.BannerAdManager
import co.garrebex.mladskit.banner.NativeBannerViewFactory
import co.garrebex.mladskit.mediation.AppLovinMediation
import co.garrebex.mladskit.mediation.IronSourceMediation
import co.garrebex.mladskit.mediation.UnityMediation
import co.garrebex.mladskit.mediation.config.AppLovinConfig
import co.garrebex.mladskit.mediation.config.IronSourceConfig
import co.garrebex.mladskit.mediation.config.UnityConfig
import co.garrebex.mladskit.models.MediationConfig
import co.garrebex.mladskit.native_ads.AppLovinNativeAdsFactory
import co.garrebex.mladskit.native_ads.NativeAdsFactory

import com.applovin.sdk.AppLovinSdk
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

public class MLAdskitPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Set on activity attach and reattach. As a lateinit, reading it earlier throws
     * UninitializedPropertyAccessException, which onPause and onResume catch and report as false.
     */
    private lateinit var activity: Activity
    private lateinit var methodChannel: MethodChannel
    private lateinit var callbackMethodChannel: MethodChannel
    private lateinit var messenger: BinaryMessenger
    /**
     * Stored on engine attach. initMediation and preloadBannerAds dereference it with !!, so they
     * need an attached engine.
     */
    private var flutterPluginBinding: FlutterPluginBinding? = null
    private var gson: Gson = Gson()

    /**
     * These three wrappers stay null until initMediation runs, and configureMediation uses safe
     * calls, so a config sent earlier has no effect.
     */
    private var appLovinMediation: AppLovinMediation? = null
    private var ironSourceMediation: IronSourceMediation? = null
    private var unityMediation: UnityMediation? = null

    /**
     * Builds a new wrapper for each network on every call, replacing earlier ones, each
     * initialised with the application context and verbose output off.
     */
    private fun initMediation(config: MediationConfig) {
        val context = flutterPluginBinding!!.applicationContext
        appLovinMediation = AppLovinMediation().apply { initialize(context = context, verbose = false) }
        ironSourceMediation = IronSourceMediation().apply { initialize(context = context, verbose = false) }
        unityMediation = UnityMediation().apply { initialize(context = context, verbose = false) }
    }

    private fun configureMediation(data: Map<String, *>) {
        // valueOf is case-sensitive: "unity" selects unity, while "Unity" throws
        // IllegalArgumentException. A missing event key becomes the string "null" and throws too.
        // metaAudience reaches the empty else branch and is ignored.
        val eventType = MediationType.valueOf(data["event"].toString())
        when (eventType) {
            MediationType.appLovin -> {
                // The string form of the data entry is parsed again by Gson into the selected
                // network's config class.
                val config = gson.fromJson(data["data"].toString(), AppLovinConfig::class.java)
                appLovinMediation?.configure(context = this.activity.applicationContext, config = config)
            }

            MediationType.ironSource -> {
                val config = gson.fromJson(data["data"].toString(), IronSourceConfig::class.java)
                ironSourceMediation?.configure(context = this.activity.applicationContext, config = config)

            }
            MediationType.unity -> {

                val config = gson.fromJson(data["data"].toString(), UnityConfig::class.java)
                unityMediation?.configure(context = this.activity.applicationContext, config = config)
            }

            else -> {

            }
        }

    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initMediation" -> {
                // arguments must be a String; any other type fails the cast before result is
                // answered.
                val config = gson.fromJson(call.arguments as String, MediationConfig::class.java)
                initMediation(config = config)
                result.success(true);
            }

            "onPause" -> {
                // IronSource failures are logged and returned as false rather than as a channel
                // error.
                try {
                    IronSource.onPause(activity)
                    result.success(true);
                } catch (e: Throwable) {
                    result.success(false);
                    Log.e("MLAdskitPlugin", "onPause " + e.message, e)
                }
            }

            "onResume" -> {
                try {
                    IronSource.onResume(activity)
                    result.success(true);
                } catch (e: Throwable) {
                    result.success(false);
                    Log.e("MLAdskitPlugin", "onResume " + e.message, e)
                }
            }

            "configureMediation" -> {
                // Gson yields an untyped Map here, so the cast to Map<String, *> is unchecked.
                val config = gson.fromJson(call.arguments as String, Map::class.java)
                configureMediation(data = config as Map<String, *>)
                result.success(null)
            }

            "preloadBannerAds" -> {
                // Two-level parse: arguments is a JSON array of strings, and each string is itself
                // a BannerAdConfig JSON, so an array of two strings gives two configs.
                val configs =
                    gson.fromJson<List<String>>(call.arguments as String, List::class.java)
                        .map { gson.fromJson(it, BannerAdConfig::class.java) }
                // BannerAdManager gets the main MLAdsKit channel as its callback channel.
                BannerAdManager.init(
                    context = this.flutterPluginBinding!!.applicationContext,
                    callbackMethodChannel = methodChannel,
                    adConfigs = configs
                )
                result.success(true)
            }

            "testMode" -> {
                // Debugger failures are only logged; the caller receives null either way.
                try {
                    AppLovinSdk.getInstance(
                        activity.applicationContext
                    ).showMediationDebugger()
                } catch (e: Throwable) {
                    Log.e("MLAdskitPlugin", "testMode " + e.message, e)
                }
                result.success(null)
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        this.flutterPluginBinding = flutterPluginBinding
        messenger = flutterPluginBinding.binaryMessenger

        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "nativeBannerAdsView", NativeBannerViewFactory()
        )

        // Values on this channel are encoded by AdMessageCodec, built with the application
        // context, inside the standard method envelope.
        val codec: StandardMethodCodec = StandardMethodCodec(AdMessageCodec(context = flutterPluginBinding.applicationContext))
        methodChannel = MethodChannel(messenger, "MLAdsKit", codec)
        methodChannel.setMethodCallHandler(this)
    }

    /**
     * Clears the handler and removes the nativeAds factory added on activity attach;
     * flutterPluginBinding keeps its old value.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        methodChannel.setMethodCallHandler(null)
        GoogleMobileAdsPlugin.unregisterMediationNetworkExtrasProvider(binding.flutterEngine)
        GoogleMobileAdsPlugin.unregisterNativeAdFactory(binding.flutterEngine, "nativeAds")
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Without an engine binding no factories are registered, though activity is still set.
        if (flutterPluginBinding != null) {
            flutterPluginBinding!!.flutterEngine.platformViewsController.registry.registerViewFactory(
                "appLovinNativeAds",
                AppLovinNativeAdsFactory()
            )
            // Register our factory for native ads
            val nativeAdFactory: GoogleMobileAdsPlugin.NativeAdFactory =
                NativeAdsFactory(context = this.activity.applicationContext)
            GoogleMobileAdsPlugin.registerNativeAdFactory(
                flutterPluginBinding!!.flutterEngine, "nativeAds", nativeAdFactory
            )
            flutterPluginBinding!!.platformViewRegistry.registerViewFactory(
                "nativeBannerAdsView", NativeBannerViewFactory()
            )
        }
    }

    /**
     * Leaves activity pointing at the old instance until reattach replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    /**
     * Only the activity reference is refreshed; factories registered on first attach stay in
     * place.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
    }

}
