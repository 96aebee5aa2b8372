package co.garrebex.mladskit

/**
 * The result depends only on param; an unmatched name throws IllegalArgumentException.
 */
public fun MediationType.parse(param: String): MediationType {
    return MediationType.valueOf(param)
}
