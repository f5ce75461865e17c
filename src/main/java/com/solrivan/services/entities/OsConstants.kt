/*
 * Declares an empty internal singleton object with no members.
 */
package com.solrivan.services.entities

internal object OsConstants
