package co.garrebex.mladskit

/**
 * valueOf matches these constant names case-sensitively against incoming event strings.
 */
public enum class MediationType {
    appLovin,

    ironSource,

    metaAudience,

    unity
}
