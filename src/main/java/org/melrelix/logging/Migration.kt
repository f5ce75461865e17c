/*
 * Exposes a package-level logging function that forwards the optional tag to the KmLog logging
 * factory.
 */
package org.melrelix.logging

import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging as kmLogging

public fun logging(tag: String? = null): KmLog = kmLogging(tag)
