/*
 * Gson-mapped JSON entry giving a banner's ad unit id and its network name.
 */
package co.garrebex.mladskit.banner

import com.google.gson.annotations.SerializedName

data class BannerAdConfig(
    @SerializedName("adId")
    val adId: String,
    @SerializedName("source")
    val source: String
)
