/*
 * Holds a phone mask whose ten x slots equal UsPhoneValidator.VALID_LENGTH.
 */
@file:JvmName("UsPhoneTransformKt")

package com.solrivan.ui.form.transform

internal const val PHONE_MASK = "(xxx) xxx-xxxx"
