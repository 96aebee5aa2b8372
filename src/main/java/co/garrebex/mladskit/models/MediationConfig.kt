/*
 * Gson-mapped holder for the JSON "vungleAppId" field, which may be null.
 */
package co.garrebex.mladskit.models

import com.google.gson.annotations.SerializedName

data class MediationConfig(
    @SerializedName("vungleAppId")
    val vungleAppId: String?
)
