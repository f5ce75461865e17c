package com.solrivan.dineinpay.common.qrcode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the latest input in one MutableStateFlow; each edit rewrites one segment and recomputes
 * the overall validity.
 */
class QRInputValidatorImpl : QRInputValidator {
    private val _state = MutableStateFlow(QRInputState())
    /**
     * Matches any character that is not an ASCII letter or digit, so replace strips it out.
     */
    private val nonNumeralLettersRegex by lazy { Regex("[^0-9A-Za-z]") }
    private val nonNumeralRegex by lazy { Regex("[^0-9]") }

    /**
     * Exposes a read-only view, so only this class can change the state.
     */
    override val state: StateFlow<QRInputState>
        get() = _state.asStateFlow()

    override fun onFieldValueChanged(field: QRInputField, value: String) {
        when (field) {
            QRInputField.FIRST_SEGMENT -> updateFirstSegment(value)
            QRInputField.SECOND_SEGMENT -> updateSecondSegment(value)
        }
    }

    // First segment: up to 4 digits
    private fun updateFirstSegment(value: String) {
        // Example: "12-3456" becomes "123456" and then "1234", which is valid, while "12" stays
        // invalid.
        val filteredValue = value.replace(nonNumeralRegex, "").take(4)
        updateFields { it.copy(firstSegment = QRInputFieldState(filteredValue, filteredValue.length == 4)) }
    }

    // Second segment: up to 5 letters or digits, upper-cased
    private fun updateSecondSegment(value: String) {
        // Upper-casing comes after take(5): "ab-c12x" becomes "abc12x", then "abc12", then
        // "ABC12".
        val filteredValue = value.replace(nonNumeralLettersRegex, "").take(5).uppercase()
        updateFields { it.copy(secondSegment = QRInputFieldState(filteredValue, filteredValue.length == 5)) }
    }

    private fun updateFields(reducer: (QRInputFields) -> QRInputFields) {
        val current = state.value
        val updatedFields = reducer(current.fields)
        // The overall valid flag is recomputed from both segments, so editing one segment never
        // leaves a stale flag.
        _state.value = current.copy(
            fields = updatedFields,
            valid = updatedFields.getAllValid()
        )
    }

    private fun QRInputFields.getAllValid() =
        firstSegment.valid && secondSegment.valid
}
