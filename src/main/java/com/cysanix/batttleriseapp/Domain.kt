/*
 * Pairs a name with a mutable availability flag, initially false.
 */
package com.cysanix.batttleriseapp

data class Domain(val name: String, var isAvailable: Boolean = false)
