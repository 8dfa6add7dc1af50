/*
 * Names each sync job together with the local broadcast action that screens listen for.
 */
package com.drareren.startechup.cocacola2020.services.sync

/**
 * Each sync job broadcasts its action locally once its data is stored.
 */
enum class SyncJob(val action: String) {
    ABSTRACTS("com.drareren.startechup.cocacola2020.sync.ABSTRACTS")
}
