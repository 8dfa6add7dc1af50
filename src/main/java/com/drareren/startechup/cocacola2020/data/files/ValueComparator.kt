/*
 * Compares two values with Kotlin equality, so two nulls count as the same.
 */
package com.drareren.startechup.cocacola2020.data.files

object ValueComparator {

    fun isSame(a: Any?, b: Any?): Boolean = a == b
}
