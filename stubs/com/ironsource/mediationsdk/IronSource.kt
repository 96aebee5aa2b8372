// Stand-in for the IronSource SDK (an ad service, not to be had here): it keeps what the code sets.
package com.ironsource.mediationsdk

import android.app.Activity

object IronSource {
    var consent: Boolean? = null
        private set
    val metaData = HashMap<String, String>()
    var resumedActivity: Activity? = null
        private set

    fun setConsent(consent: Boolean) {
        this.consent = consent
    }

    fun setMetaData(key: String, value: String) {
        metaData[key] = value
    }

    /**
     * Only forgets the activity; IronSource's own call also pauses its SDK.
     */
    fun onPause(activity: Activity) {
        resumedActivity = null
    }

    fun onResume(activity: Activity) {
        resumedActivity = activity
    }
}
