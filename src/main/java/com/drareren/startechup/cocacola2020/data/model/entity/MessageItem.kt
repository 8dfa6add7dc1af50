/*
 * A pushed message; only its read flag is parsed, false when absent.
 */
package com.drareren.startechup.cocacola2020.data.model.entity

import com.google.gson.annotations.SerializedName

data class MessageItem(
    @SerializedName("read") val isRead: Boolean = false
)
