/*
 * Names the two banner networks; constant names must match config source strings exactly.
 */
package co.garrebex.mladskit.banner

enum class AdSource {
    admob,
    applovin
}
