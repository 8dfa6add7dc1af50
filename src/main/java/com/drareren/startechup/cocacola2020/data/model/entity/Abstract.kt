/*
 * Abstracts reply parsed by Gson; a missing count becomes zero and a missing version null.
 */
package com.drareren.startechup.cocacola2020.data.model.entity

import com.google.gson.annotations.SerializedName

data class Abstract(
    @SerializedName("version") val version: String? = null,
    @SerializedName("count") val itemCount: Int = 0
)
