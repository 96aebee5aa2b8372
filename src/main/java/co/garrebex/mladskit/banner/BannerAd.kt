/*
 * Pairs a banner view with its ad unit id; each instance gets a random id by default.
 */
package co.garrebex.mladskit.banner

import android.view.View
import java.util.UUID

data class BannerAd(
    val id: String = UUID.randomUUID().toString(),
    val adView: View,
    val adUnitId: String
)
