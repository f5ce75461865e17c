/*
 * Exposes the repository's stream of showed Pegfetti animation records, keyed by String, as an
 * interactor that takes no params. No dispatcher or mapping is applied, so emissions and their
 * threading come straight from the repository flow.
 */
package com.solrivan.domain.observer

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.showedPegfettiAnimation.ShowedPegfettiAnimation
import com.solrivan.domain.repository.ShowedPegfettiAnimationRepository
import kotlinx.coroutines.flow.Flow

/**
 * An [SubjectInteractor] which returns a Map of [ShowedPegfettiAnimation] entries from the repository.
 */
class ObserveShowedPegfettiAnimation(
    private val pegfettiAnimationRepository: ShowedPegfettiAnimationRepository
) : SubjectInteractor<Unit, Map<String, ShowedPegfettiAnimation>>() {

    override fun createObservable(params: Unit): Flow<Map<String, ShowedPegfettiAnimation>> {
        return pegfettiAnimationRepository.getShowedPegfettiAnimation()
    }
}
