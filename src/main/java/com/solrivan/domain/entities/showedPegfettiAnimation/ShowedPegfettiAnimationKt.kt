/*
 * Decides whether the birthday or anniversary animation is still due this calendar year, and
 * compares the stored balance, treating a missing balance as 0.
 */
package com.solrivan.domain.entities.showedPegfettiAnimation

/**
 * A null date gives true; the stored string is parsed as an ISO date, so any other format throws.
 */
fun ShowedPegfettiAnimation.birthdayAnimationHasNotBeenShown(today: java.time.LocalDate): Boolean =
    !(lastShowedBirthdayRewardDate?.let { java.time.LocalDate.parse(it) }?.year == today.year)

fun ShowedPegfettiAnimation.anniversaryAnimationHasNotBeenShown(today: java.time.LocalDate): Boolean =
    !(lastShowedAnniversaryRewardDate?.let { java.time.LocalDate.parse(it) }?.year == today.year)

fun ShowedPegfettiAnimation.isLastBalanceLessThan(value: Int): Boolean =
    (lastBalance ?: 0) < value
