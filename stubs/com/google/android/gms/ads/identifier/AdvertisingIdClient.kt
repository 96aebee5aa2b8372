// Stand-in for Google Play services' advertising id (a device service, not to be had here): one
// id for this run.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    private val info = Info(UUID.randomUUID().toString())

    class Info(val id: String)

    /**
     * Never blocks, unlike Play services' call.
     */
    fun getAdvertisingIdInfo(context: Context) = info
}
