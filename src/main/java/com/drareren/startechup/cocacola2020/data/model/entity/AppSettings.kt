/*
 * Event settings; color stays null when the reply omits it.
 */
package com.drareren.startechup.cocacola2020.data.model.entity

import com.google.gson.annotations.SerializedName

data class AppSettings(
    @SerializedName("color") val color: String? = null
)
