/*
 * Writes a UnityConfig's GDPR and privacy consent into Unity Ads metadata. Other config types are
 * ignored, and initialize() does nothing.
 */
package co.garrebex.mladskit.mediation

import android.content.Context

import co.garrebex.mladskit.mediation.config.MediationConfig
import co.garrebex.mladskit.mediation.config.UnityConfig

import com.unity3d.ads.metadata.MetaData

class UnityMediation: Mediation {
    override fun configure(context: Context, config: MediationConfig) {
        if (config is UnityConfig) {
            val metaData = MetaData(context)
            metaData.set("gdpr.consent", config.gdprConsent);
            metaData.set("privacy.consent", config.ccpaConsent)
            // commit() stores both keys together. Each configure() call builds a new MetaData from
            // the context.
            metaData.commit()
        }
    }

    override fun initialize(context: Context, verbose: Boolean) {
        // nothing
    }

}
