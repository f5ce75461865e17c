/*
 * Declares a file-private logger created with the logging library's factory.
 */
package com.solrivan.cart.changeorder.time

import com.diamondedge.logging.logging

private val logger = logging()
