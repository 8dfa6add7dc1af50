/*
 * A downloadable file as the attendee reply lists it. Gson reads the capitalised keys; id, version
 * and checksum default to empty strings.
 */
package com.drareren.startechup.cocacola2020.data.model.entity

import com.google.gson.annotations.SerializedName

data class Document(
    @SerializedName("Id") val id: String = "",
    @SerializedName("FileName") val fileName: String? = null,
    @SerializedName("Url") val url: String? = null,
    @SerializedName("Version") val version: String = "",
    @SerializedName("Checksum") val checksum: String = ""
)
