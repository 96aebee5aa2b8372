/*
 * Consent flags for IronSourceMediation. Both default to true when omitted.
 */
package co.garrebex.mladskit.mediation.config

class IronSourceConfig(val gdprConsent: Boolean = true, val ccpaConsent: Boolean = true): MediationConfig()
