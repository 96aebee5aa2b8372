// Stand-in for the AppLovin SDK (an ad service, not to be had here): it keeps the consent flags and
// whether it was initialized or showed its mediation debugger.
package com.applovin.sdk

import android.content.Context
import android.util.Log

class AppLovinSdk private constructor() {
    val settings = Settings()
    var mediationDebuggerShown = false
        private set

    fun showMediationDebugger() {
        mediationDebuggerShown = true
        Log.i("AppLovinSdk", "mediation debugger shown")
    }

    class Settings {
        /**
         * An empty body here; the AppLovin SDK turns on verbose logging with this call.
         */
        fun setVerboseLogging(verbose: Boolean) {}

        fun setTestDeviceAdvertisingIds(ids: List<String>) {}
    }

    companion object {
        private val instance = AppLovinSdk()
        /** The SDK once initializeSdk ran, else null. */
        var initialized: AppLovinSdk? = null
            private set

        /**
         * Sets the instance at once and ignores context, where the AppLovin SDK starts its own
         * initialization.
         */
        fun initializeSdk(context: Context) {
            initialized = instance
        }

        fun getInstance(context: Context) = instance
    }
}

object AppLovinPrivacySettings {
    var userConsent: Boolean? = null
        private set
    var ageRestrictedUser: Boolean? = null
        private set

    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        userConsent = hasUserConsent
    }

    fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean, context: Context) {
        ageRestrictedUser = isAgeRestrictedUser
    }
}

object AppLovinSdkUtils {
    class Size(val width: Int, val height: Int)

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()
}
