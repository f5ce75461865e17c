/*
 * Enumerates promotion kinds, each paired with the string held in type.
 */
package com.solrivan.domain.entities.analytics

enum class PromotionType(val type: String) {
    PROMOCARD1("PromoCard1"),
    PROMOCARD2("PromoCard2"),
    PROMOCAROUSEL1("PromoCarousel1"),
    SHOP("Shop"),
    SWEEPSTAKESCARD("SweepstakesCard")
}
