package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.Content
import com.solrivan.services.entities.sitecore.response.getBooleanValue
import com.solrivan.services.model.loyalty.LoyaltyPointsFailureReason

/**
 * Because the interface is sealed, a when over its subtypes can be exhaustive without an else
 * branch. The set of subtypes is fixed at compile time to those declared in this module and
 * package. Every subtype built by from() receives an id, an onPressAction, a hideOnLoggedIn flag
 * and a Style.
 */
sealed interface ContentSection {
    /**
     * Placing the factory in the companion lets callers write ContentSection.from(content) without
     * holding an instance. A new subtype only becomes reachable from content once a branch is
     * added to from().
     */
    companion object {
        // Maps a Sitecore content item to the matching section model by its component name.
        fun from(content: Content): ContentSection = with(content) {
            // Matching is exact and case-sensitive, and the first matching branch wins. Any name
            // not listed produces Unknown rather than an exception. Unknown keeps the raw
            // componentName and the fields' toString() output so the item can still be inspected.
            when (componentName) {
                "Promo-Card-1", "Loyalty-Donate-Landing-Card", "Loyalty-Donate-Card-1", "Loyalty-Donate-Thank-You" -> PromoCard1(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    productChainId = fields?.productChainId?.value ?: "",
                    imageUrl = fields?.image?.value?.src ?: "",
                    style = Style.from(fields),
                    titleTextColor = fields?.titleTextColor?.value ?: "",
                    bodyTextColor = fields?.bodyTextColor?.value ?: "",
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    secondaryButtonText = fields?.secondaryButtonText?.value ?: "",
                    secondaryButtonTextColor = fields?.secondaryButtonTextColor?.value ?: "",
                    buttonBackgroundColor = fields?.buttonBackgroundColor?.value ?: "",
                    secondaryButtonBackgroundColor = fields?.secondaryButtonBackgroundColor?.value
                        ?: "",
                    externalURL = fields?.externalURL?.value ?: ""
                )

                "Section-Header" -> SectionHeader(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    style = Style.from(fields)
                )

                "CTA-1" -> CallToAction1(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    style = Style.from(fields),
                    backgroundImageUrl = fields?.backgroundImage?.value?.src,
                    titleImageUrl = fields?.titleImage?.value?.src ?: "",
                    secondButtonText = fields?.buttonText2?.value ?: "",
                    onPressAction2 = fields?.onPressAction2?.value ?: ""
                )

                "Promo-Card-2" -> PromoCard2(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    style = Style.from(fields),
                    backgroundImageUrl = fields?.backgroundImage?.value?.src ?: ""
                )

                "Promo-Card-3" -> PromoCard3(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    style = Style.from(fields),
                    backgroundImageUrl = fields?.backgroundImage?.value?.src ?: ""
                )

                "Promo-Carousel-1" -> PromoCarousel1(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    cards = fields?.cards?.map { PromoCarousel1Item.from(it) } ?: listOf()
                )

                "Menu-Categories" -> MenuCategories(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    cards = fields?.cards?.map { HomeMenuCategory.from(it) } ?: listOf()
                )

                "Default-Header-Image" -> DefaultHeaderImage(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    imageUrl = fields?.backgroundImage?.value?.src ?: ""
                )

                "Title-Text-Collection" -> TextCollection(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    cards = fields?.titleTextCollection?.map { TitleText.from(it) } ?: listOf()
                )

                "TitleText" -> TitleTextContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = false,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    subtitle = fields?.subtitle?.value ?: "",
                    text = fields?.text?.value ?: ""
                )

                "UpsellProductCards" -> UpsellProductCards(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = false,
                    style = Style.from(fields),
                    list = dataSource
                )

                "PegRewardListing" -> PegRewardsListing(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    dataSource = dataSource,
                    header = fields?.header?.value,
                    copyText = fields?.copyText?.value,
                    levelItems = fields?.levelItems?.map { LevelItem.from(it) } ?: listOf()
                )

                "BonusRewardsListing" -> BonusRewardsListing(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    dataSource = dataSource,
                    title = fields?.headerUpperCase?.value,
                    subtitle = fields?.headlineUpperCase?.value,
                    bonusGames = fields?.bonusGameItems?.map { BonusGameTile.from(it) } ?: listOf()
                )

                "Loyalty-Onboarding-Carousel" -> LoyaltyOnboardingCarousel(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    cards = fields?.cards?.map { LoyaltyOnboardingCard.from(it) } ?: listOf()
                )

                "Image" -> ImageCard(
                    id = uid,
                    imageUrl = fields?.image?.value?.src ?: "",
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields)
                )

                "Newsletter" -> Newsletter(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    subTitle = fields?.body?.value ?: ""
                )

                "Shop" -> Shop(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    productChainId = fields?.productChainId?.value ?: "",
                    imageUrl = fields?.image?.value?.src ?: "",
                    style = Style.from(fields)
                )

                "Interstitial" -> Interstitial(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    imageUrl = fields?.image?.value?.src ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    style = Style.from(fields),
                    titleTextColorCode = fields?.titleTextColor?.value ?: "",
                    bodyTextColorCode = fields?.bodyTextColor?.value ?: "",
                    buttonTextColorCode = fields?.buttonTextColor?.value ?: "",
                    secondaryButtonText = fields?.secondaryButtonText?.value ?: "",
                    secondaryButtonTextColorCode = fields?.secondaryButtonTextColor?.value ?: "",
                    buttonBackgroundColorCode = fields?.buttonBackgroundColor?.value ?: "",
                    secondaryButtonBackgroundColorCode = fields?.secondaryButtonBackgroundColor?.value
                        ?: "",
                    externalURL = fields?.externalURL?.value ?: ""
                )

                "Link-Out" -> LinkOut(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    subtitle = fields?.body?.value ?: ""
                )

                "RewardsFAQs" -> RewardsFAQs(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    items = fields?.cards?.map { RewardsFAQItem.from(it) } ?: listOf()
                )

                "Sweepstakes-Card" -> SweepstakesCard(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    productChainId = fields?.productChainId?.value ?: "",
                    imageUrl = fields?.image?.value?.src ?: "",
                    style = Style.from(fields),
                    titleTextColorCode = fields?.titleTextColor?.value ?: "",
                    bodyTextColorCode = fields?.bodyTextColor?.value ?: "",
                    buttonTextColorCode = fields?.buttonTextColor?.value ?: "",
                    externalURL = fields?.externalURL?.value ?: ""
                )

                "Maintenance-Page" -> MaintenancePage(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    subtitle = fields?.subtitle?.value ?: "",
                    bodyTitle = fields?.bodyTitle?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    imageUrl = fields?.image?.value?.src ?: "",
                    externalURL = fields?.externalURL?.value ?: ""
                )

                "PickupASAP" -> PickupASAP(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: ""
                )

                "PickupFutureOrder" -> PickupFutureOrder(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: ""
                )

                "PrivacyPolicy" -> PrivacyPolicy(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    body = fields?.body?.value ?: "",
                    subtitle = fields?.subtitle?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                )

                "Max-Pegs-Reached-Warning" -> MaxPegsEarnWellContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    body = fields?.body?.value ?: ""
                )

                "Max-Pegs-Reached-Modal" -> MaxPegsModalContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    titleTextColor = fields?.titleTextColor?.value ?: "",
                    bodyTextColor = fields?.bodyTextColor?.value ?: "",
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    iconImageUrl = fields?.image?.value?.src ?: ""
                )

                "Daily-Limit-Reached-Warning" -> DailyLimitReachedEarnWellContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    body = fields?.body?.value ?: ""
                )

                "Daily-Limit-Reached-Modal" -> DailyLimitReachedModalContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    titleTextColor = fields?.titleTextColor?.value ?: "",
                    bodyTextColor = fields?.bodyTextColor?.value ?: "",
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    iconImageUrl = fields?.image?.value?.src ?: ""
                )

                // These labels are property reads rather than literal strings, so they are
                // evaluated at run time and compared in order after every literal branch above. If
                // a failure reason's sitecoreName ever equals one of those literals, the literal
                // branch wins and this one is never reached for that name.
                LoyaltyPointsFailureReason.PegsAlreadyEarned.sitecoreName, LoyaltyPointsFailureReason.DailyLimitReached.sitecoreName, LoyaltyPointsFailureReason.EarnFailed.sitecoreName, LoyaltyPointsFailureReason.EnrollmentAfterTransactionDate.sitecoreName, LoyaltyPointsFailureReason.LoyaltyAlreadyAwarded.sitecoreName, LoyaltyPointsFailureReason.ReceiptIdFormatInvalid.sitecoreName, LoyaltyPointsFailureReason.TransactionExpired.sitecoreName -> ScanReceiptErrorContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    component = componentName,
                    title = fields?.title?.value ?: "",
                    subtitle = fields?.subtitle?.value,
                    titleTextColor = fields?.buttonTextColor?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    secondButtonText = fields?.buttonText2?.value,
                    onPressAction2 = fields?.onPressAction2?.value
                )

                else -> Unknown(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.getBooleanValue(),
                    style = Style.from(fields),
                    component = componentName,
                    fields = fields?.toString()
                )
            }
        }
    }
}
