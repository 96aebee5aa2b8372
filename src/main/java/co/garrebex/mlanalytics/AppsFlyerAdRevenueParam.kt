package co.garrebex.mlanalytics

import com.google.gson.annotations.SerializedName

/**
 * @param source admob_sdk applovin_max_sdk
 */
data class AppsFlyerAdRevenueParam(
    @SerializedName("source")
    val source: String,
    @SerializedName("currencyCode")
    val currencyCode: String,
    @SerializedName("revenue")
    val revenue: Double,
    @SerializedName("customParams")
    val customParams: Map<String, String> = emptyMap()
)
