/*
 * Pairs each animation state with a value; BIRTHDAY, ANNIVERSARY and NO_ANIMATION all hold zero,
 * so the value alone cannot tell them apart.
 */
package com.solrivan.domain.entities.showedPegfettiAnimation

import kotlinx.serialization.Serializable

@Serializable
enum class PegfettiAnimationState(val value : Int) {
    NO_ANIMATION(0),
    LEVEL75(75),
    LEVEL150(150),
    LEVEL225(225),
    BIRTHDAY(0),
    ANNIVERSARY(0)
}
