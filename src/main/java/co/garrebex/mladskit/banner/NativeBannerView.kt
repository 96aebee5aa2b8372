/*
 * Flutter platform view that borrows a pooled banner from BannerAdManager when constructed and
 * returns it on dispose, so later views can reuse the same ad view.
 */
package co.garrebex.mladskit.banner

import android.content.Context
import android.view.View
import io.flutter.plugin.platform.PlatformView

class NativeBannerView(
    context: Context,
    adId: String,
    adSource: AdSource
) : PlatformView {
    private val bannerAd = BannerAdManager.getBannerAd(context, adId, adSource)
    override fun dispose() {
        BannerAdManager.disposeAd(bannerAd)
    }

    override fun getView(): View {
        return bannerAd.adView
    }
}
