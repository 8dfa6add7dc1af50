/*
 * An empty entity class, with no state and no behaviour.
 */
package com.drareren.startechup.cocacola2020.data.model.entity

class Theme
