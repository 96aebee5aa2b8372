/*
 * Common contract for the network adapters: configure() applies a config subclass, and
 * initialize() prepares the network with a verbose flag.
 */
package co.garrebex.mladskit.mediation

import android.content.Context

import co.garrebex.mladskit.mediation.config.MediationConfig

interface Mediation {
    fun configure(context: Context, config: MediationConfig)
    fun initialize(context: Context, verbose: Boolean)
}
