/*
 * Maps an IronSourceConfig onto IronSource's GDPR consent and "do_not_sell" metadata. Other config
 * types are ignored, and initialize() does nothing.
 */
package co.garrebex.mladskit.mediation

import android.content.Context

import co.garrebex.mladskit.mediation.config.IronSourceConfig
import co.garrebex.mladskit.mediation.config.MediationConfig

import com.ironsource.mediationsdk.IronSource

class IronSourceMediation : Mediation {
    override fun configure(context: Context, config: MediationConfig) {
        if (config is IronSourceConfig) {
            IronSource.setConsent(config.gdprConsent)
            // The CCPA flag is inverted: ccpaConsent true writes "false" and false writes "true".
            if (config.ccpaConsent) {
                IronSource.setMetaData("do_not_sell", "false")
            } else {
                IronSource.setMetaData("do_not_sell", "true")
            }
        }
    }

    /**
     * Leaves consent to configure(), so the user's choice stays.
     */
    override fun initialize(context: Context, verbose: Boolean) {
    }
}
