/*
 * Open base type that each network's config subclass extends for configure().
 */
package co.garrebex.mladskit.mediation.config

open class MediationConfig {
}
