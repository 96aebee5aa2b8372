// Stand-in for the AppsFlyer ad revenue SDK (an analytics service, not to be had here): each
// logged revenue goes to the ad event listener that it was built with.
package com.appsflyer.adrevenue

import android.app.Application
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency

class AppsFlyerAdRevenue private constructor(private val adEventListener: ((AdRevenueEvent) -> Unit)?) {
    class AdRevenueEvent(private val values: Map<String, Any?>) {
        fun toHashMap() = HashMap(values)
    }

    class Builder(private val application: Application) {
        private var listener: ((AdRevenueEvent) -> Unit)? = null

        fun adEventListener(listener: (AdRevenueEvent) -> Unit) = apply { this.listener = listener }

        fun build() = AppsFlyerAdRevenue(listener)
    }

    companion object {
        private var instance: AppsFlyerAdRevenue? = null

        fun initialize(adRevenue: AppsFlyerAdRevenue) {
            instance = adRevenue
        }

        fun logAdRevenue(
            monetizationNetwork: String,
            mediationNetwork: MediationNetwork,
            eventRevenueCurrency: Currency,
            eventRevenue: Double,
            nonMandatory: Map<String, String>?
        ) {
            val event = mapOf(
                "monetizationNetwork" to monetizationNetwork, "mediationNetwork" to mediationNetwork.name,
                "currency" to eventRevenueCurrency.currencyCode, "revenue" to eventRevenue
            ) + nonMandatory.orEmpty()
            // Nothing happens when initialize has not run, and the event only reaches the
            // listener, while the AppsFlyer SDK also reports the revenue to its service.
            instance?.adEventListener?.invoke(AdRevenueEvent(event))
        }
    }
}
