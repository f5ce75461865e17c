/*
 * Logs a warning with a new Throwable, capturing this caller's stack trace.
 */
package com.solrivan.services.extensions

import com.diamondedge.logging.KmLog

fun KmLog.warnWithTrace(msg: String) {
    val t = Throwable(msg)
    w(t) { msg }
}
