/*
 * A reply type with nothing in it: no fields, no members.
 */
package com.drareren.startechup.cocacola2020.api.response

class SplashResponse
