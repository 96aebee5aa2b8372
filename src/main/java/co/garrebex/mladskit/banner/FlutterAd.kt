/*
 * Mirrors the Mobile Ads SDK's ResponseInfo and LoadAdError with only the fields AdMessageCodec
 * writes. The secondary constructors copy those fields out of the SDK objects, and a load error's
 * nested response info is mapped the same way.
 */
package co.garrebex.mladskit.banner

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo

/**
 * What the Dart side needs of an ad's SDK objects, in a form that AdMessageCodec writes.
 */
object FlutterAd {
    data class FlutterResponseInfo(
        val responseId: String?,
        val mediationAdapterClassName: String?
    ) {
        constructor(responseInfo: ResponseInfo) : this(responseInfo.responseId, responseInfo.mediationAdapterClassName)
    }

    data class FlutterAdError(
        val code: Int,
        val domain: String,
        val message: String,
        val responseInfo: FlutterResponseInfo?
    ) {
        /**
         * A load error without response info keeps null here, and the codec then writes the
         * standard null.
         */
        constructor(error: LoadAdError) : this(error.code, error.domain, error.message, error.responseInfo?.let { FlutterResponseInfo(it) })
    }
}
