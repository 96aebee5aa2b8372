/*
 * Privacy flags that AppLovinMediation.configure() passes to AppLovinPrivacySettings.
 */
package co.garrebex.mladskit.mediation.config

data class AppLovinConfig(
    val hasUserConsent: Boolean,
    val isAgeRestrictedUser: Boolean,
): MediationConfig()
