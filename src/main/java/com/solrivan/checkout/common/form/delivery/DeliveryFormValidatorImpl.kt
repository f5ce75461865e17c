/*
 * Validates a five-field delivery address form and publishes the result as one immutable
 * DeliveryFormState through a StateFlow. Text edits and scroll positions come in per field, are
 * routed to a private updater for that field, and each updater cleans the input, judges it and
 * writes it back through updateFields. updateFields is the single writer: after every change it
 * recomputes the error count, the first invalid field's scroll position, the starting-to-fill flag
 * and the joined error text from the new fields, so these stay in step with the field values.
 */
package com.solrivan.checkout.common.form.delivery

import android.content.res.Resources
import com.solrivan.strings.R
import com.solrivan.ui.util.notToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Default implementation for the [DeliveryFormValidator] interface
 * */
internal class DeliveryFormValidatorImpl(
  private val resources: Resources
): DeliveryFormValidator {

  /**
   * Read-only view of _state; the getter wraps it again on every access.
   */
  override val state: StateFlow<DeliveryFormState>
    get() = _state.asStateFlow()
  private val _state = MutableStateFlow(DeliveryFormState())

  /**
   * Every branch replaces the stored value with the cleaned one and recomputes that field's
   * validity and message.
   */
  override fun onFieldValueChanged(field: DeliveryFormField, value: String) {
    when (field) {
      DeliveryFormField.STREET_ADDRESS -> updateStreetAddress(value)
      DeliveryFormField.BUILDING -> updateBuilding(value)
      DeliveryFormField.SPECIAL_INSTRUCTIONS -> updateSpecialInstructions(value)
      DeliveryFormField.CITY -> updateCity(value)
      DeliveryFormField.ZIP_CODE -> updateZipCode(value)
    }
  }

  /**
   * Only the field's scrollPosition changes here, but firstScrollPosition is still recomputed, so
   * moving an invalid field can change it.
   */
  override fun onFieldScrollPositionChanged(field: DeliveryFormField, value: Int) {
    when (field) {
      DeliveryFormField.STREET_ADDRESS -> updateStreetAddressPosition(value)
      DeliveryFormField.BUILDING -> updateBuildingPosition(value)
      DeliveryFormField.SPECIAL_INSTRUCTIONS -> updateSpecialInstructionsPosition(value)
      DeliveryFormField.CITY -> updateCityPosition(value)
      DeliveryFormField.ZIP_CODE -> updateZipCodePosition(value)
    }
  }

  /**
   * Re-submits the stored street, city and zip values through the normal updaters, so a field the
   * user never touched is now judged and a blank one is marked invalid. Each call emits its own
   * state update.
   */
  override fun onCheckBlanks() {
    with(state.value.fields) {
      listOf(
        streetAddress.value to DeliveryFormField.STREET_ADDRESS,
        city.value to DeliveryFormField.CITY,
        zipCode.value to DeliveryFormField.ZIP_CODE
      )
    }.forEach { (value, field) ->
      onFieldValueChanged(field, value)
    }
    updateBuilding(value = "", defaultValid = false)
    updateSpecialInstructions(value = "", defaultValid = false)
  }

  /**
   * Only the street address field is affected. A null message marks it valid with an empty
   * message; any other value marks it invalid and shows that text, until the next street edit
   * recomputes it.
   */
  override fun setValidationError(errorMsg: String?) {
    updateFields {
      it.copy(
        streetAddress = it.streetAddress.copy(
          valid = errorMsg == null,
          errorMsg = errorMsg.orEmpty()
        )
      )
    }
  }

  private val nonNumeralRegex by lazy { "\\D".toRegex() }
  private val nonLettersNorNameCharactersRegex by lazy { "(?!.*?[A-z .-]).*".toRegex() }
  private val nonSpaceWhiteSpaceRegex by lazy { "[^\\S ]".toRegex() }

  //region Field value updaters
  private fun updateStreetAddress(value: String) {
    // Removes whitespace other than the plain space, so "12\tMain\nSt" becomes "12MainSt".
    val sanitized = value.replace(nonSpaceWhiteSpaceRegex, "")
    updateFields {
      val valid = sanitized.isNotBlank()
      it.copy(
        streetAddress = it.streetAddress.copy(
          value = sanitized,
          valid = valid,
          errorMsg = if (valid) "" else resources.getString(R.string.error_street_address)
        )
      )
    }
  }

  private fun updateBuilding(value: String, defaultValid: Boolean? = null) {
    val sanitized = value.replace(nonSpaceWhiteSpaceRegex, "")
    updateFields {
      // A non-null defaultValid replaces the length check. Otherwise up to 100 characters after
      // cleaning is valid.
      val valid = defaultValid ?: (sanitized.length <= 100)
      it.copy(
        building = it.building.copy(
          value = sanitized,
          valid = valid,
          errorMsg = if (valid) "" else resources.getString(R.string.error_max_length_100)
        )
      )
    }
  }

  private fun updateSpecialInstructions(value: String, defaultValid: Boolean? = null) {
    val sanitized = value.replace(nonSpaceWhiteSpaceRegex, "")
    updateFields {
      // Same as building but with a 128-character limit.
      val valid = defaultValid ?: (sanitized.length <= 128)
      it.copy(
        specialInstructions = it.specialInstructions.copy(
          value = sanitized,
          valid = valid,
          errorMsg = if (valid) "" else resources.getString(R.string.error_max_length_128)
        )
      )
    }
  }

  private fun updateCity(value: String) {
    val sanitized = value.replace(nonLettersNorNameCharactersRegex, "")
    updateFields {
      val valid = sanitized.isNotBlank()
      it.copy(
        city = it.city.copy(
          value = sanitized,
          valid = valid,
          errorMsg = if (valid) "" else resources.getString(R.string.error_city)
        )
      )
    }
  }

  private fun updateZipCode(value: String) {
    // Digits are kept and cut to five: "12-3456" gives "12345", which is valid, while "12a" gives
    // "12", which is invalid.
    val sanitized = value.replace(nonNumeralRegex, "").take(5)
    updateFields {
      val valid = sanitized.length == 5
      it.copy(
        zipCode = it.zipCode.copy(
          value = sanitized,
          valid = valid,
          errorMsg = if (valid) "" else resources.getString(R.string.error_zip_code)
        )
      )
    }
  }

  private fun updateStreetAddressPosition(value: Int) {
    updateFields {
      it.copy(
        streetAddress = it.streetAddress.copy(
          scrollPosition = value
        )
      )
    }
  }

  private fun updateBuildingPosition(value: Int) {
    updateFields {
      it.copy(
        building = it.building.copy(
          scrollPosition = value
        )
      )
    }
  }

  private fun updateSpecialInstructionsPosition(value: Int) {
    updateFields {
      it.copy(
        specialInstructions = it.specialInstructions.copy(
          scrollPosition = value
        )
      )
    }
  }

  private fun updateCityPosition(value: Int) {
    updateFields {
      it.copy(
        city = it.city.copy(
          scrollPosition = value
        )
      )
    }
  }

  private fun updateZipCodePosition(value: Int) {
    updateFields {
      it.copy(
        zipCode = it.zipCode.copy(
          scrollPosition = value
        )
      )
    }
  }

  /**
   * Derived values are always rebuilt from newFields, never carried over from oldState.
   */
  private fun updateFields(reducer: (DeliveryFormFields) -> DeliveryFormFields) {
    val oldState = state.value
    val newFields = reducer(oldState.fields)
    _state.value = oldState.copy(
      fields = newFields,
      errors = getAllErrors(newFields),
      firstScrollPosition = getFirstScrollPos(newFields),
      startingFillingForm = getCheckStartingFilling(newFields),
      errorsMsg = getAllErrorsMsg(newFields)
    )
  }
  //endregion

  //region Validation helpers
  private fun getAllErrors(allErrors: DeliveryFormFields): Int = with(allErrors) {
    // Adds up notToInt of the five valid flags, one term per field.
    streetAddress.valid.notToInt() +
    building.valid.notToInt() +
    specialInstructions.valid.notToInt() +
    city.valid.notToInt() +
    zipCode.valid.notToInt()
  }

  /**
   * Smallest scroll position among invalid fields; if street is invalid at 40 and zip at 300 the
   * result is 40. Returns null when every field is valid.
   */
  private fun getFirstScrollPos(firstScrollPos: DeliveryFormFields): Int? = with(firstScrollPos) {
    listOf(streetAddress, building, specialInstructions, city, zipCode)
      .map { if (!it.valid) it else null }
      .mapNotNull { it?.scrollPosition }
      .minOrNull()
  }

  /**
   * Becomes false again at two characters and true again if the text is deleted back down to one.
   */
  private fun getCheckStartingFilling(checkStartingFilling: DeliveryFormFields): Boolean = with(checkStartingFilling) {
    // Exactly one character has been entered across all fields
    streetAddress.value.length +
    building.value.length +
    specialInstructions.value.length +
    city.value.length +
    zipCode.value.length == 1
  }

  /**
   * Joined with single spaces and only the outer ends trimmed, so a street error "a" and a zip
   * error "b" with nothing in between give "a" and "b" separated by four spaces.
   */
  private fun getAllErrorsMsg(allErrorsMsg: DeliveryFormFields): String = with(allErrorsMsg) {
    ("${streetAddress.errorMsg} ${building.errorMsg} ${specialInstructions.errorMsg}" +
    " ${city.errorMsg} ${zipCode.errorMsg}").trim()
  }
  //endregion
}
