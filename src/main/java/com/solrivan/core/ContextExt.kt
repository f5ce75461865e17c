/*
 * Wraps PackageManager lookups for the app's own package so callers need no SDK checks. On API 33+
 * the long flags go into the typed flag objects; below that they are narrowed to Int for the
 * deprecated overloads. The package and app info lookups return null when the package isn't found,
 * and the metadata and signer helpers build on those results.
 */
package com.solrivan.core

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle

/**
 * Extension functions to safely replace deprecated APIs in Android 13 (API 33)+
 * Using new extension method inside Context and auto handling of deprecating APIs with
 * compatibility for lower versions
 */
fun Context.getAppVersionName(): String? = this.getSafePackageInfo()?.versionName

fun Context.getSafePackageInfo(flags: Long = 0L): PackageInfo? = try {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags))
    } else {
        // The Int flag constants used here were widened with toLong, so toInt gives back the same
        // value.
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, flags.toInt())
    }
} catch (e: PackageManager.NameNotFoundException) {
    null
}

fun Context.safeQueryIntentActivities(
    intent: Intent,
    flags: Long = 0L
): List<ResolveInfo> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.queryIntentActivities(
            intent,
            PackageManager.ResolveInfoFlags.of(flags)
        )
    } else {
        @Suppress("DEPRECATION")
        packageManager.queryIntentActivities(intent, flags.toInt())
    }

fun Context.getSafeAppInfo(flags: Long = 0L): ApplicationInfo? = try {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags))
    } else {
        @Suppress("DEPRECATION")
        packageManager.getApplicationInfo(packageName, flags.toInt())
    }
} catch (e: PackageManager.NameNotFoundException) {
    null
}

/**
 * Metadata is only filled in when GET_META_DATA is requested, hence the flag.
 */
fun Context.getSafeAppMetadata(): Bundle? =
    getSafeAppInfo(flags = PackageManager.GET_META_DATA.toLong())?.metaData

/**
 * Returns an empty array, never null, when the package info or its signingInfo is absent.
 */
fun Context.getSafeSignatures(): Array<Signature> =
    getSafePackageInfo(PackageManager.GET_SIGNING_CERTIFICATES.toLong())?.signingInfo?.apkContentsSigners
        ?: emptyArray()
