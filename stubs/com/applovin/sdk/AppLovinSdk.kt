// Stand-in for the AppLovin SDK (an ad service, not to be had here): it keeps what the code sets.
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
        var verboseLoggingOn = false
            private set
        var testDeviceIds = listOf<String>()
            private set

        fun setVerboseLogging(verbose: Boolean) {
            verboseLoggingOn = verbose
        }

        fun setTestDeviceAdvertisingIds(ids: List<String>) {
            testDeviceIds = ids
        }
    }

    companion object {
        private val instance = AppLovinSdk()
        /** The SDK once initializeSdk ran, else null. */
        var initialized: AppLovinSdk? = null
            private set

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
