package com.solrivan.favorites.manageui.state

import com.solrivan.ui.UiEffect

/**
 * <h3>Interface</h3>
 * <h4>ManageFavoritesUiEffect</h4>
 * This interface is responsible for the effects fired by the ui interface.
 */
interface ManageFavoritesUiEffect : UiEffect {

    /**
     * <h3>ShowChangeStoreModal</h3>
     * Launches the Change Store modal.
     *
     * @see UiEffect
     */
    data object ShowChangeStoreModal : ManageFavoritesUiEffect

    /**
     * <h3>HideChangeStoreModal</h3>
     * Hides the Change Store modal.
     *
     * @see UiEffect
     */
    data object HideChangeStoreModal : ManageFavoritesUiEffect

    /**
     * <h3>ShowServiceError</h3>
     * Shows the service error message.
     *
     * @param message The error message as a [String].
     * @see UiEffect
     */
    data class ShowServiceError(val message: String) : ManageFavoritesUiEffect
}
