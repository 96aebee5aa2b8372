/*
 * GDPR and privacy consent values that UnityMediation writes to Unity metadata.
 */
package co.garrebex.mladskit.mediation.config

data class UnityConfig(
    val gdprConsent: Boolean,
    val ccpaConsent : Boolean
) : MediationConfig()
