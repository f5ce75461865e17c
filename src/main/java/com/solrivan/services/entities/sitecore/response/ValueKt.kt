/*
 * Reads a Value as a Boolean, giving false when the Value or its string is null.
 */
@file:JvmName("ValueKt")

package com.solrivan.services.entities.sitecore.response

/**
 * Only "true", ignoring case, yields true; "yes" or "1" give false.
 */
val Value?.booleanValue: Boolean
    get() = this?.value?.toBoolean() ?: false
