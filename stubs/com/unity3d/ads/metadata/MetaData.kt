// Stand-in for the Unity Ads SDK's MetaData (an ad service, not to be had here): commit keeps the
// values that were set.
package com.unity3d.ads.metadata

import android.content.Context

class MetaData(context: Context) {
    private val values = HashMap<String, Any?>()

    fun set(key: String, value: Any?) {
        values[key] = value
    }

    fun commit() {
        // Kept in a map, not passed to Unity Ads.
        committed.putAll(values)
    }

    companion object {
        val committed = HashMap<String, Any?>()
    }
}
