package com.solrivan.domain.observer.rewards

import android.content.res.Resources
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.rewards.PausedAccountData
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.repository.ContentRepository
import com.solrivan.services.store.loyalty.currentAccount
import com.solrivan.strings.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

/**
 * Get the content for either the paused accounts modal, or if the account
 * is not currently paused, the Account was On Hold message.
 */
class ObservePausedAccountContent constructor(
  private val contentRepository: ContentRepository,
  private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
  private val dispatchers: CoroutineDispatchers,
  private val resources: Resources
) : SubjectInteractor<Unit, PausedAccountData>() {

  override fun createObservable(params: Unit): Flow<PausedAccountData> {
    // Fetched once per collection. Later account state changes reuse these same sections.
    val content = flow<List<ContentSection>> {
      val result = contentRepository.getLoyaltyUserPausedContent()
      if (result.isSuccess) {
        emit(result.getOrThrow())
      }
      result.exceptionOrNull()?.let {
        Timber.e(it, "Failed ObservePausedAccountContent")
        emit(emptyList())
      }
    }
    // combine emits only after both the account state and the content have emitted. A missing
    // current account counts as not paused. The flowOn below also moves this mapping and the state
    // collection onto io.
    return combine(observeLoyaltyAccountState.flow, content) { s, items ->
      return@combine if (s.currentAccount?.status == AccountStatus.PAUSED) {
        // Account is currently on hold.
        fromOnHold(items)
      } else {
        // Account is not currently on hold.
        fromWasOnHold(items, resources)
      }

    }
      .flowOn(dispatchers.io)
  }

  companion object {

    /**
     * This content is shown to users whose account
     * is currently paused.
     */
    fun fromOnHold(sections: List<ContentSection>): PausedAccountData {
      // Card order matters: the first PromoCard1 supplies the icon and the second supplies the
      // title and body. Missing cards give a null icon or empty text.
      val cards = sections.filterIsInstance<ContentSection.PromoCard1>()
      return PausedAccountData(
        image = cards.getOrNull(0)?.image,
        title = cards.getOrNull(1)?.title.orEmpty(),
        body = cards.getOrNull(1)?.body.orEmpty(),
        isPaused = true
      )
    }

    /**
     * This is the content shown in all other cases, when the
     * account is not currently paused.
     */
    fun fromWasOnHold(sections: List<ContentSection>, resources: Resources): PausedAccountData {
      // Only the icon comes from content. The text always comes from string resources.
      val cards = sections.filterIsInstance<ContentSection.PromoCard1>()
      return PausedAccountData(
        image = cards.getOrNull(0)?.image,
        title = resources.getString(R.string.rewards_account_was_paused_title),
        body = resources.getString(R.string.rewards_account_was_paused_body),
        isPaused = false
      )
    }
  }
}
