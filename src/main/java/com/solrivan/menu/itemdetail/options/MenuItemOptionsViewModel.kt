/*
 * Drives a paged options screen for one menu item, with one page per modifier group and an
 * optional final add-ons page. Page contents, loading, price and hidden options come from the
 * shared item view model. The action pane label and enabled flag are recomputed from this screen's
 * own state. UI events are either forwarded to the item view model or change the current and next
 * page here. Once the pane is finished, the action button navigates back to the item detail
 * screen.
 */
package com.solrivan.menu.itemdetail.options

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.menu.itemdetail.common.Destinations
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.itemdetail.options.state.ActionPaneState
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsUiState
import com.solrivan.menu.itemdetail.options.state.OptionsPageState
import com.solrivan.navigation.Navigator
import com.solrivan.strings.R
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The starting page comes from the saved-state argument. It is null when the argument is missing
 * or not a numeric string. Navigator calls are delegated to the injected navigator.
 */
class MenuItemOptionsViewModel(
    savedStateHandle: SavedStateHandle,
    private val itemViewModel: MenuItemViewModel,
    private val dispatchers: CoroutineDispatchers,
    private val resources: Resources,
    private val navigator: Navigator,
) : BaseViewModel<MenuItemOptionsUiState, MenuItemOptionsEvent, UiEffect>(
    MenuItemOptionsUiState(
        initialPageId = savedStateHandle.get<String>(OPTION_GROUP_ID_ARG)?.toLongOrNull(),
    ),
),
    Navigator by navigator {

    /**
     * Each collector runs in its own coroutine on the computation dispatcher for the lifetime of
     * viewModelScope.
     */
    init {
        collectEvents()
        collectItemState()
        collectActionState()
    }

    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect {
            when (it) {
                is MenuItemOptionsEvent.ToggleModifierOption -> itemViewModel.setModifierOption(it.optionGroupId, it.optionId)
                is MenuItemOptionsEvent.HideSecondaryOptions -> itemViewModel.hideSecondaryOptions(it.option)
                is MenuItemOptionsEvent.OnGroupPageSelected -> onPageSelected(it.optionGroupId)
                MenuItemOptionsEvent.OnActionClicked -> onActionClicked()
                is MenuItemOptionsEvent.ToggleAddOnProduct -> itemViewModel.toggleAddOn(it.storeProductId)
            }
        }
    }

    private fun collectItemState() = viewModelScope.launch(dispatchers.computation) {
        itemViewModel.state.collectLatest { itemState ->
            setState {
                // Modifier groups keep their order as pages, and the add-ons page is appended last
                // only when addOns is non-null.
                copy(
                    isLoading = itemState.isLoading,
                    pages = itemState.optionGroups.map<ModifierGroupState, OptionsPageState> { OptionsPageState.ModifierGroupPage(it) }.toMutableList()
                        .apply { itemState.addOns?.let { add(OptionsPageState.AddOnsPage(it)) } }.toList(),
                    displayPrice = itemState.displayPrice,
                    hiddenSecondaryOptions = itemState.hiddenSecondaryOptions,
                )
            }
        }
    }

    /**
     * Each input passes through distinctUntilChanged, so setting actionPane does not re-trigger
     * this block. Only a change in pages, completion, visited ids or the current page recomputes
     * the pane.
     */
    private fun collectActionState() = viewModelScope.launch(dispatchers.computation) {
        combine(
            state.map { it.pages }
                .distinctUntilChanged(),
            itemViewModel.state
                .map {
                    it.isComplete to it.visitedPageIds
                }
                .distinctUntilChanged(),
            state.map { it.currentPageId }
                .distinctUntilChanged(),
        ) { optionGroups, (isItemComplete, visitedOptionIds), currentPageId ->
            // Finishing is only offered once every page was visited and the item is complete
            val complete = optionGroups.all { it.pageId in visitedOptionIds } && isItemComplete
            // Enabled requires the page currently shown to be complete. If no page matches
            // currentPageId, the button is disabled.
            ActionPaneState(
                isFinished = complete,
                actionText = resources.getString(
                    if (complete) {
                        R.string.finish
                    } else {
                        R.string.next
                    },
                ),
                actionEnabled = optionGroups.any { it.pageId == currentPageId && it.isComplete },
            )
        }
            .collectLatest { actionPane ->
                setState { copy(actionPane = actionPane) }
            }
    }

    /**
     * currentPageId inside copy is still the previous page. For example, with pages [10, 20, 30],
     * a previous page of 10 and nextPageIndex 1, the index is 0 + 1 = 1, so the request is kept.
     * Any other pending value becomes null.
     */
    private fun onPageSelected(pageId: Long) =
        setState {
            copy(
                currentPageId = pageId,
                // A pending next-page request is kept only if it targets the page after the previous one
                nextPageIndex = pages.indexOfFirst { it.pageId == currentPageId }
                    .plus(1)
                    .let { index -> index.takeIf { it == nextPageIndex } },
            )
        }.also { itemViewModel.dispatch(MenuItemEvent.OnModifierGroupVisited(pageId)) }

    private fun onActionClicked() {
        val state: MenuItemOptionsUiState = state.value
        val actionPane: ActionPaneState = state.actionPane

        // isFinished is only true once every page was visited and the item is complete.
        if (actionPane.isFinished) {
            navigator.navigateClearTop(
                route = Destinations.MenuItemDetail.route,
            ) {
                popUpTo(
                    MenuItemDetailDestination.route(),
                )
            }
            return
        }

        val pages = state.pages
        val currentIndex = pages.indexOfFirst { it.pageId == state.currentPageId }
        // The modulo wraps from the last page back to the first: with 3 pages, index 2 gives 0. If
        // the current page is not found, -1 gives 0.
        val nextIndex = (currentIndex + 1) % pages.size
        Timber.v(
            "Menu item options going from page ${state.currentPageId}(index $currentIndex) to index $nextIndex",
        )
        // Only the requested index is stored here. currentPageId changes when the page selection
        // event arrives.
        setState { copy(nextPageIndex = nextIndex) }
    }

    companion object {
        private const val OPTION_GROUP_ID_ARG = "optionGroupId"
    }
}
