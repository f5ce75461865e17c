/*
 * Computes SHA-1 digests of byte arrays as raw bytes or as trimmed Base64 text, logging the error
 * and returning an empty array on failure.
 */
package com.solrivan.core

import android.util.Base64
import com.diamondedge.logging.logging
import java.nio.charset.Charset
import java.security.MessageDigest

private val logger = logging()

fun ByteArray.safeSha1(): ByteArray = try {
    MessageDigest.getInstance("SHA1").run {
        update(this@safeSha1)
        digest()
    }
} catch (e: Exception) {
    logger.e(e) { "Failed to apply sha1 to input ${Base64.encode(this, Base64.DEFAULT)}" }
    byteArrayOf()
}
/**
 * Trimming strips the trailing newline that Base64.DEFAULT adds.
 */
fun ByteArray.safeSha1Base64(): String = String(Base64.encode(safeSha1(), Base64.DEFAULT), Charset.forName("UTF-8")).trim()
