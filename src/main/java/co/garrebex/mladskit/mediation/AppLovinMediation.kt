/*
 * Applies AppLovin privacy flags from an AppLovinConfig and starts the AppLovin SDK. When verbose
 * is set, it also registers this device's advertising id as a test device. configure() ignores any
 * other config subclass. initialize() logs failures instead of throwing them.
 */
package co.garrebex.mladskit.mediation

import android.content.Context
import android.util.Log

import co.garrebex.mladskit.mediation.config.AppLovinConfig
import co.garrebex.mladskit.mediation.config.MediationConfig

import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AppLovinMediation : Mediation {
    override fun configure(context: Context, config: MediationConfig) {
        if (config is AppLovinConfig) {
            // A config of another subclass skips both calls, so earlier AppLovin privacy settings
            // stay as they were.
            AppLovinPrivacySettings.setHasUserConsent(config.hasUserConsent, context)
            AppLovinPrivacySettings.setIsAgeRestrictedUser(config.isAgeRestrictedUser, context)
        }
    }

    override fun initialize(context: Context, verbose: Boolean) {
        try {
            AppLovinSdk.initializeSdk(context)
            // The verbose flag is set again on each initialize() call, so the last call decides
            // whether logging is verbose.
            AppLovinSdk.getInstance(context).settings.setVerboseLogging(verbose)
            if (verbose) {
                // Register this device's advertising id as a test device, off the main thread
                Thread {
                    // This runs after initialize() returns, so it catches its own failure.
                    try {
                        // Reading the advertising id blocks, which is why it runs on this worker
                        // thread and not the caller's thread.
                        val testAdId =
                            AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext).id
                        Log.i("AppLovinMediation", "testAdId: " + testAdId)
                        // The list passed holds just this one id.
                        AppLovinSdk.getInstance(context.applicationContext)
                            .settings.setTestDeviceAdvertisingIds(
                                listOf(
                                    testAdId
                                )
                            )
                    } catch (e: Throwable) {
                        Log.e("AppLovinMediation", "testAdId " + e.message, e)
                    }
                }.start()
            }

        } catch (e: Throwable) {
            // Any failure here, including one from initializeSdk, is logged and swallowed, so
            // initialize() never throws to its caller.
            Log.e("AppLovinMediation", "initialize() " + e.message, e)
        }
    }
}
