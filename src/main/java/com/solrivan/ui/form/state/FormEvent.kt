/*
 * Defines a sealed set of form update events, each carrying a string id, so a when over FormEvent
 * can be exhaustive without an else branch.
 */
package com.solrivan.ui.form.state

/**
 * Events used to update form state.
 */
sealed interface FormEvent {
    /**
     * Every variant must expose this key, so a handler can route by id before matching the
     * variant.
     */
    val id: String

    data class SetEnabled(
        override val id: String,
        val enabled: Boolean
    ) : FormEvent

    /**
     * The value may be null, and initialize defaults to false, so a change is flagged as
     * initialization only when the caller passes true.
     */
    data class TextChange(
        override val id: String,
        val value: String?,
        val initialize: Boolean = false
    ) : FormEvent

    data class CheckboxChange(
        override val id: String,
        val value: Boolean?,
        val initialize: Boolean = false
    ) : FormEvent

    data class BirthMonthChange(
        override val id: String,
        val value: Int?,
        val initialize: Boolean = false
    ) : FormEvent

    data class BirthDayChange(
        override val id: String,
        val value: Int?,
        val initialize: Boolean = false
    ) : FormEvent

    data class ScrollPositionChange(
        override val id: String,
        val value: Int?,
        val initialize: Boolean = false
    ) : FormEvent

    /** Sets whether a group is required. */
    data class SetGroupRequired(
        override val id: String,
        val value: Boolean
    ) : FormEvent
}
