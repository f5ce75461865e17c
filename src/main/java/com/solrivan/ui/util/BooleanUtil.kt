/*
 * Maps false to 1 and true to 0.
 */
package com.solrivan.ui.util

fun Boolean.notToInt() = if (!this) 1 else 0
