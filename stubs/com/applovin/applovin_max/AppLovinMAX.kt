// Stand-in for the applovin_max Flutter plug-in's AppLovinMAX: its callbacks call the named method,
// with the ad's or the error's fields, on the channel that they are given.
package com.applovin.applovin_max

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk
import io.flutter.plugin.common.MethodChannel

class AppLovinMAX private constructor() {
    /** The AppLovin SDK once it was initialized, else null. */
    val sdk: AppLovinSdk?
        get() = AppLovinSdk.initialized

    fun fireCallback(name: String, ad: MaxAd, channel: MethodChannel) {
        channel.invokeMethod(
            name,
            mapOf("adUnitId" to ad.adUnitId, "adFormat" to ad.format.name, "networkName" to ad.networkName, "revenue" to ad.revenue)
        )
    }

    fun fireErrorCallback(name: String, adUnitId: String?, error: MaxError?, channel: MethodChannel?) {
        channel?.invokeMethod(name, mapOf("adUnitId" to adUnitId, "errorCode" to error?.code, "errorMessage" to error?.message))
    }

    companion object {
        private val instance = AppLovinMAX()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun e(message: String) {
            Log.e("AppLovinMAX", message)
        }
    }
}
