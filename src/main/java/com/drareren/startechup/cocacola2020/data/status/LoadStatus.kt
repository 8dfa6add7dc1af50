/*
 * Stage of a fetch: LOADING first, then SUCCESS or ERROR once answered.
 */
package com.drareren.startechup.cocacola2020.data.status

enum class LoadStatus {
    LOADING, SUCCESS, ERROR
}
