/*
 * Lets the user pick quantities of one kind of cart extra, either utensils or condiments as set by
 * extrasType, and writes them back to the cart. Selections are kept as an option-id-to-quantity
 * map in SavedStateHandle. collectSelections fills that map from the cart when nothing is saved.
 * collectCartExtras joins it with the observed cart to rebuild the items, counts and price in UI
 * state. UI events either change one option's quantity under a mutex, checked against a maximum,
 * or save the edited items and navigate up on success.
 */
package com.solrivan.cart.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.cart.common.model.ExtrasType
import com.solrivan.cart.common.state.AddExtrasEvent
import com.solrivan.cart.common.state.AddExtrasSavableState
import com.solrivan.cart.common.state.AddExtrasUiEffect
import com.solrivan.cart.common.state.AddExtrasUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.UpdateCartExtras
import com.solrivan.domain.observer.cart.ObserveCartExtras
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtraItem
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import kotlin.math.max

class AddExtrasViewModel(
  private val savedStateHandle: SavedStateHandle,
  private val extrasType: ExtrasType,
  private val observeCartExtras: ObserveCartExtras,
  private val updateCartExtras: UpdateCartExtras,
  private val dispatchers: CoroutineDispatchers,
  private val navigator: Navigator
) : BaseViewModel<AddExtrasUiState, AddExtrasEvent, AddExtrasUiEffect>(
  AddExtrasUiState()
),
  Navigator by navigator {

  /**
   * Uses the same key that updateSavableState writes to, which is what makes writes reach this
   * flow. Null means no selections are saved yet, and that triggers seeding.
   */
  private val savableStateFlow: StateFlow<AddExtrasSavableState?> =
    savedStateHandle.getStateFlow<AddExtrasSavableState?>(
      "AddExtrasSavableState",
      null
    )

  /**
   * Serializes adjustments so each one reads the map written by the one before. Without it, two
   * quick taps could read the same old selections, pass the maximum check together and lose an
   * update.
   */
  private val adjustMutex = Mutex()

  init {
    collectEvents()
    collectCartExtras()
    collectSelections()
  }

  private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
    events.collect { event ->
      when (event) {
        AddExtrasEvent.AddExtras -> addExtras()
        is AddExtrasEvent.AdjustExtraQuantity -> adjustExtraQuantity(
          optionId = event.optionId,
          amount = event.amount
        )
      }
    }
  }

  private fun collectCartExtras() = viewModelScope.launch(dispatchers.computation) {
    // Because of mapNotNull, nothing is emitted until a selections map exists, so the state keeps
    // its defaults until seeding. collectLatest drops an unfinished rebuild when a newer pair
    // arrives.
    observeCartExtras()
      .combine(
        savableStateFlow
          .mapNotNull { it?.selections }
          .distinctUntilChanged()
      ) { extras, selections -> extras to selections }
      .collectLatest { (extras, selections) ->

        val extraItems = extras?.getItemsByType()?.map { item ->
          item.copy(quantity = selections[item.details.optionId] ?: item.quantity)
        }

        // Counts only selected quantities, while extraItems falls back to cart quantities. For
        // example, selections {7 to 2} with item 7 at 1.5 and unselected item 8 at 3.0 gives a
        // price of 3.0.
        val totalPrice = extraItems?.fold(0.0) { acc, item ->
          acc + (selections[item.details.optionId] ?: 0) * item.details.price
        }

        setState {
          copy(
            maximumQuantity = extras?.maxByType() ?: 0,
            currentQuantity = extras?.currentQuantityByType(selections) ?: 0,
            currentPrice = totalPrice ?: 0.0,
            extraItems = extraItems ?: emptyList()
          )
        }
      }
  }

  private fun collectSelections() = viewModelScope.launch(dispatchers.computation) {
    savableStateFlow
      .map { it?.selections }
      .distinctUntilChanged()
      .collectLatest { selections ->
        // Seed the selections from the cart only when none are saved yet
        if (selections != null) return@collectLatest
        // Takes one snapshot of the cart, so later cart changes do not re-seed while saved
        // selections stay non-null.
        val cartExtras = observeCartExtras().first()
        val optionQuantities = cartExtras?.getItemsByType()?.associate { item ->
          item.details.optionId to item.quantity
        } ?: emptyMap<Long, Int>()

        updateSavableState { copy(selections = optionQuantities) }
      }
  }

  private suspend fun addExtras() = viewModelScope.launch(dispatchers.io) {
    // Clears old errors before saving. isSaving is reset on both the null-cart path and the final
    // path.
    setState { copy(isSaving = true, errorMessages = emptyList()) }

    val observed = observeCartExtras().first()
    if (observed == null) {
      setState { copy(isSaving = false) }
      return@launch
    }

    // Copies the state's items, whose quantities already reflect the selections, into a fresh cart
    // snapshot. A null section for this type stays null.
    val updated = observed.updateByType(state.value.extraItems)
    val result = updateCartExtras.executeSync(updated)

    // On failure the messages go into state and the screen stays open. Any other result leaves
    // through the delegated navigator.
    if (result is ShoppingCartResult.Failure) {
      Timber.e("Shopping cart update extras failed with errors ${result.messages}")
      setState { copy(errorMessages = result.messages) }
    } else {
      navigateUp()
    }

    setState { copy(isSaving = false) }
  }

  private fun adjustExtraQuantity(optionId: Long, amount: Int) = viewModelScope.launch(dispatchers.computation) {
    adjustMutex.withLock {
      val extras = observeCartExtras().first()
      val currentSelections = savableStateFlow.value?.selections.orEmpty()
      val currentQuantity = extras?.currentQuantityByType(currentSelections) ?: 0
      val maximumQuantity = extras?.maxByType() ?: 0
      // Compares the current total plus the amount against the maximum. With max 5, current 4 and
      // amount +2, the total 6 exceeds 5, so only the effect is sent. A negative amount passes
      // whenever the current total is within the maximum.
      val exceedsQuantity = currentQuantity + amount > maximumQuantity

      if (exceedsQuantity) {
        setEffect {
          AddExtrasUiEffect.MaximumQuantityExceeded(maximumQuantity = maximumQuantity)
        }
      } else {
        updateSavableState {
          // Clamps at zero: a selection of 0 with amount -1 stores 0.
          val newQuantity = (selections[optionId] ?: 0) + amount
          this.copy(selections = selections + (optionId to max(0, newQuantity)))
        }
      }
    }
  }

  private fun updateSavableState(
    block: AddExtrasSavableState.() -> AddExtrasSavableState
  ) {
    // Starts from a default state when nothing is saved. Writing through savedStateHandle is what
    // drives savableStateFlow and both collectors.
    val currentState = savableStateFlow.value ?: AddExtrasSavableState()
    savedStateHandle["AddExtrasSavableState"] = block(currentState)
  }

  private fun ShoppingCartExtras.getItemsByType(): List<ShoppingCartExtraItem> = when (extrasType) {
    ExtrasType.UTENSILS -> utensils?.items.orEmpty()
    ExtrasType.CONDIMENTS -> condiments?.items.orEmpty()
  }

  /**
   * A combined maximum means the limit is shared, so items of the other type count as well.
   */
  private fun ShoppingCartExtras.currentQuantityByType(selections: Map<Long, Int>): Int =
    if (combinedMaxQuantity == null) {
      getItemsByType().quantity(selections)
    } else {
      getItemsByType().quantity(selections) +
        getOtherItemsByType().quantity(selections)
    }

  private fun ShoppingCartExtras.getOtherItemsByType(): List<ShoppingCartExtraItem> =
    when (extrasType) {
      ExtrasType.UTENSILS -> condiments?.items.orEmpty()
      ExtrasType.CONDIMENTS -> utensils?.items.orEmpty()
    }

  private fun List<ShoppingCartExtraItem>.quantity(selections: Map<Long, Int>): Int {
    // An item missing from selections counts at its cart quantity. Items 1 (qty 2) and 2 (qty 1)
    // with selections {1 to 0} give 0 + 1 = 1.
    return fold(0) { acc, item ->
      acc + (selections[item.details.optionId] ?: item.quantity)
    }
  }

  private fun ShoppingCartExtras.updateByType(
    extraItems: List<ShoppingCartExtraItem>
  ): ShoppingCartExtras = when (extrasType) {
    ExtrasType.UTENSILS -> copy(utensils = utensils?.copy(items = extraItems))
    ExtrasType.CONDIMENTS -> copy(condiments = condiments?.copy(items = extraItems))
  }

  private fun ShoppingCartExtras.maxByType(): Int {
    // The combined maximum takes precedence over the per-type one. The result is 0 when neither
    // exists, which blocks any positive adjustment.
    return combinedMaxQuantity ?: when (extrasType) {
      ExtrasType.UTENSILS -> utensils?.details?.maximumQuantity ?: 0
      ExtrasType.CONDIMENTS -> condiments?.details?.maximumQuantity ?: 0
    }
  }
}
