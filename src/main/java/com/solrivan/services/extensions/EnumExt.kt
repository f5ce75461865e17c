package com.solrivan.services.extensions

/*
* Returns the enum constant whose name matches this string, or [defaultValue] when none does.
*/
inline fun <reified T : Enum<T>> String.asEnumOrDefault(defaultValue: T): T =
    enumValues<T>().find { it.name.equals(this, ignoreCase = true) } ?: defaultValue
