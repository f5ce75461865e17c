/*
 * Keeps a gift card on the current shopping cart and publishes what should be shown for it. A
 * config flow turns the feature on or off. When it is on, the display state comes from an
 * "applying" flag and the card stored in the database, and is shared with a replay of one. Each
 * apply or remove request cancels the earlier one and runs under a mutex, so only one request
 * works at a time. The request writes its result to the database, and that write drives the
 * display, while a background observer removes the card once the order becomes a mixed cart.
 */
package com.solrivan.services.store.giftcard

import com.solrivan.services.model.getOrThrow
import com.solrivan.services.database.GiftCardDb
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.store.giftcard.model.ApplyGiftCardParams
import com.solrivan.services.store.giftcard.model.GiftCardConfig
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.store.giftcard.model.GiftCardState
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.solrivan.services.store.shoppingcart.builder.buildCartResult
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GiftCardStoreImpl(
    private val giftCardDb: GiftCardDb,
    private val cartRepo: CartRepository,
    private val shoppingCartStore: ShoppingCartStore,
    private val scope: CoroutineScope = GlobalScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
): GiftCardStore {
    internal val logger: KmLog = logging()

    /**
     * Starts with the feature disabled and no mock value, so the display is Disabled and
     * applyGiftCard does nothing until setGiftCardConfig enables it.
     */
    private val configFlow: MutableStateFlow<GiftCardConfig> = MutableStateFlow(GiftCardConfig(false, null))
    private val isApplyingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val mutex = Mutex()
    /**
     * Coroutines launched with this job in their context become its children rather than children
     * of scope's job, so cancelChildren cancels only pending apply requests.
     */
    private val job = SupervisorJob() + dispatcher

    override fun setGiftCardConfig(config: GiftCardConfig) {
        // A MutableStateFlow always accepts tryEmit, and it drops a config equal to the current
        // one, so the display flow restarts only on a real change.
        configFlow.tryEmit(config)
    }

    /**
     * transformLatest cancels the previous inner flow on each config change. WhileSubscribed keeps
     * the upstream running for 5 seconds after the last subscriber leaves.
     */
    override val giftCardDisplayState: Flow<GiftCardDisplayState> = configFlow.transformLatest { it ->
        emitAll(
            if (it.enabled) {
                observeDisplayLoading()
            } else {
                flowOf(GiftCardDisplayState.Disabled)
            }
        )
    }.flowOn(dispatcher).shareIn(scope, SharingStarted.WhileSubscribed(stopTimeoutMillis = 5_000), replay = 1)

    /**
     * This must stay below the giftCardDisplayState initializer, because observeCartState combines
     * with that property.
     */
    init {
        // Keep the observation running forever
        observeCartState()
    }

    override fun applyGiftCard(params: ApplyGiftCardParams?) {
        // A superseded request is cancelled whether it is waiting on the mutex or running inside
        // it, and its finally block still clears the applying flag.
        job.cancelChildren()
        scope.launch(context = job) {
            mutex.withLock { // Ensures only one block runs at a time
                // The config is read when the request runs, not when applyGiftCard was called.
                applyGiftCardWithConfig(configFlow.value, params)
            }
        }
    }

    /**
     * Removes an applied gift card as soon as the current order becomes a mixed cart.
     */
    private fun observeCartState() = scope.launch(context = dispatcher) {
        // combine waits until both flows have emitted. The remove then moves the display through
        // Applying to NoneApplied, which changes the pair, so the removal does not repeat in a
        // loop.
        shoppingCartStore.currentOrder
            .map { it?.cartMenuType }
            .combine(giftCardDisplayState) { it1, it2 -> Pair(it1, it2) }
            .distinctUntilChanged()
            .collectLatest { (cartMenuType, giftCardDisplay) ->
                if(cartMenuType == CartMenuType.MIXED_CART && giftCardDisplay is GiftCardDisplayState.Applied) {
                    logger.d { "Observed a cart type $cartMenuType with applied gift card $giftCardDisplay, removing gift card" }
                    applyGiftCard(null)
                }
            }
    }

    private suspend fun applyGiftCardWithConfig(config: GiftCardConfig, params: ApplyGiftCardParams?) {
        // A disabled config returns before the applying flag is set, so the display never shows
        // Applying.
        if(!config.enabled) return
        isApplyingFlow.emit(true)
        try {
        if (params != null) {
            // The mock path skips the network: it waits 500 ms and then stores the card with the
            // configured value.
            if(config.mockCardValue != null) { // use the configured mock value instead of a balance lookup
                delay(500)
                giftCardDb.setGiftCard(GiftCardState(params.cardNumber, params.pin, config.mockCardValue));
            } else {
                try {
                    cartResult { cbResultBuilder ->
                        val response = cbResultBuilder.checkResult(
                            cartRepo.getGiftCardBalance(
                                params.cardNumber.toLong(),
                                params.pin.toInt(),
                                params.basketGuid,
                                params.billingSchemeId.toInt()
                            )
                        )

                        // A recorded error or an unsuccessful response stores the INVALID_GIFTCARD
                        // sentinel with value 0.0, which observeDisplayValue turns into
                        // ApplyFailed.
                        if (cbResultBuilder.errors.isNotEmpty() || (response != null && !response.success)) {
                            logger.e { "Failed to get getGiftCardBalance" }
                            giftCardDb.setGiftCard(GiftCardState(
                                cardNumber = INVALID_GIFTCARD,
                                pin = params.pin,
                                availableValue = 0.0
                            ));
                            return@cartResult
                        }
                        // A missing balance is stored as 0.0, which is below MINIMUM_VALUE and so
                        // shows as InsufficientValue.
                        response?.order?.let { shoppingCartStore.updateOrder(it) }
                        giftCardDb.setGiftCard(
                            GiftCardState(
                                cardNumber = params.cardNumber,
                                pin = params.pin,
                                availableValue = response?.balance ?: 0.0
                            )
                        );
                    }
                } catch (ex: CancellationException) {
                    // Rethrowing lets a cancelled request stop instead of storing an invalid card
                    // over the newer request.
                    throw ex
                } catch (ex: Exception) {
                    // This also catches a non-numeric card number, pin or billing scheme id,
                    // because toLong or toInt throws on them.
                    logger.e { "Failed to get getGiftCardBalance : ${ex.message}" }
                    giftCardDb.setGiftCard(GiftCardState(
                        cardNumber = INVALID_GIFTCARD,
                        pin = params.pin,
                        availableValue = 0.0
                    ));
                }
            }

        } else {
            // The order is updated only on success, but the stored card is cleared even when the
            // removal fails.
            val removeGiftCartResult = cartRepo.removeGiftCard();
            if(removeGiftCartResult.isSuccess) {
                shoppingCartStore.updateOrder(removeGiftCartResult.getOrThrow())
            }
            removeGiftCartResult.exceptionOrNull()?.let {
                logger.e(it) { "Failed to remove giftcard" }
            }
            giftCardDb.setGiftCard(null);

        }
        } finally {
            // This runs on cancellation too, so the display never stays stuck on Applying.
            isApplyingFlow.value = false
        }
    }

    private suspend fun cartResult(
        onActionApi: suspend (CbResultBuilder) -> Unit
    ): ShoppingCartResult = buildCartResult(dispatcher, onActionApi)


    internal fun observeDisplayLoading(): Flow<GiftCardDisplayState> {
        // Switching to true cancels the database observation and shows Applying. Switching back to
        // false starts observing again from the stored card.
        return isApplyingFlow.transformLatest {
            val result = if(it) flowOf(GiftCardDisplayState.Applying) else observeDisplayValue()
            emitAll(result)
        }
    }

    internal fun observeDisplayValue(): Flow<GiftCardDisplayState> {
        val flow: Flow<GiftCardState?> = giftCardDb.observeGiftCard()
        return flow.mapLatest {
            when {
                it == null -> GiftCardDisplayState.NoneApplied
                it.cardNumber == GiftCardStoreImpl.INVALID_GIFTCARD -> GiftCardDisplayState.ApplyFailed(Throwable("Failed to get getGiftCardBalance"))
                // For example, 0.5 gives InsufficientValue(0.5, 1.0), while exactly 1.0 falls
                // through to Applied.
                it.availableValue < MINIMUM_VALUE -> GiftCardDisplayState.InsufficientValue(it.availableValue, MINIMUM_VALUE)
                else -> GiftCardDisplayState.Applied(it.availableValue, it.cardNumber, it.pin)
            }
        }
    }


    companion object {
        const val INVALID_GIFTCARD = "InvalidGiftCard"
        const val MINIMUM_VALUE = 1.0
    }
}
