/*
 * Names the mediation networks that configureMediation selects by exact constant name.
 */
package co.garrebex.mladskit

public enum class MediationType {
    appLovin,

    ironSource,

    metaAudience,

    unity
}

public fun MediationType.parse(param: String): MediationType {
    return MediationType.valueOf(param)
}
