/*
 * Drives the dine-in pay screens by reacting to UI events from the base view model's event stream.
 * Field edits go to the QR input validator, and its state flow is copied into the UI state so that
 * manual entry can later read the typed segments. Navigation calls are delegated to the injected
 * navigator. The host environment is tracked from the config flow and decides whether the
 * manual-entry URL points at the staging or the production mobile pay address.
 */
package com.solrivan.dineinpay.common

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.dineinpay.common.qrcode.QRInputState
import com.solrivan.dineinpay.common.qrcode.QRInputValidator
import com.solrivan.dineinpay.common.state.DineInPayEvent
import com.solrivan.dineinpay.common.state.DineInPayUiState
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.Navigator
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.launch

class DineInPayViewModel(
  private val navigator: Navigator,
  internal val qrInputValidator: QRInputValidator,
  private val dispatchers: CoroutineDispatchers,
  private val envConfig: EnvironmentConfigRepo,
  internal val analyticsRepository: AnalyticsRepository,
) :
  BaseViewModel<DineInPayUiState, DineInPayEvent, UiEffect>(DineInPayUiState()), Navigator by navigator {

  /**
   * Each collector runs as its own coroutine on the computation dispatcher and is cancelled with
   * the view model scope.
   */
  init {
    collectEvents()
    collectQRInputState()
    collectEnvironment()
  }

  /**
   * Read by getMobilePayUrl and replaced by every value the environment flow emits.
   */
  private var env: HostEnvironment = HostEnvironment.PROD

  private fun collectEvents() {
    viewModelScope.launch(dispatchers.computation) {
      events.collect { event ->
        when (event) {
          is DineInPayEvent.QRInputFieldChange -> {
            qrInputValidator.onFieldValueChanged(
              event.field,
              event.value,
            )
          }

          is DineInPayEvent.RecognizedQR -> {
            // Opens the scanned URL and marks the QR as recognized; CloseScanner clears this flag
            // again.
            navigate(event.url)
            setState { copy(qrWasRecognized = true) }
          }

          DineInPayEvent.ManualEntryQR -> {
            // Both the logged URL and the navigated URL are built from the segments currently held
            // in the UI state.
            analyticsRepository.logMobilePayClick(getMobilePayUrl())
            navigate(getMobilePayUrl())
            // Clears the typed segments from the UI state after leaving for the payment page.
            setState { copy(qrInputState = QRInputState()) }
          }

          DineInPayEvent.CloseScanner -> {
            navigateUp()
            setState { copy(qrWasRecognized = false) }
          }
        }
      }
    }
  }

  private fun collectQRInputState() = viewModelScope.launch(dispatchers.computation) {
    qrInputValidator.state.collect { qrInputState ->
      setState { copy(qrInputState = qrInputState) }
    }
  }

  private fun getMobilePayUrl(): String {
    val builder = Uri.Builder()
    val domain = if (env == HostEnvironment.STAGE) STAGE_MOBILE_PAY_DOMAIN else MOBILE_PAY_DOMAIN
    with(state.value) {
      builder.scheme(if (env == HostEnvironment.STAGE) STAGE_MOBILE_PAY_SCHEME else MOBILE_PAY_SCHEME)
        .authority(domain)
        .appendPath(if (env == HostEnvironment.STAGE) STAGE_MOBILE_PAY_PATH else MOBILE_PAY_PATH)
        .appendQueryParameter("store", qrInputState.fields.firstSegment.value)
        .appendQueryParameter("code", qrInputState.fields.secondSegment.value)
    }
    return builder.build().toString()
  }

  private fun collectEnvironment() {
    viewModelScope.launch(dispatchers.computation) {
      envConfig.environmentFlow.collect {
        env = it
      }
    }
  }

  companion object {
    const val MOBILE_PAY_DOMAIN = "www.mobilepay.example"
    const val MOBILE_PAY_SCHEME = "https"
    const val MOBILE_PAY_PATH = "mobilepay"

    const val STAGE_MOBILE_PAY_DOMAIN = "stage.mobilepay.example"
    const val STAGE_MOBILE_PAY_SCHEME = "https"
    const val STAGE_MOBILE_PAY_PATH = "mobilepay"
  }
}
