/*
 * Turns a Sitecore content item into one of the ContentSection data classes. The companion's
 * from() chooses the class by an exact match on the item's component name and copies the item's
 * fields into that class's constructor. Any name it does not recognise becomes Unknown, so from()
 * always returns a section and never rejects input. Every section has the same four shared
 * properties: id, onPressAction, hideOnLoggedIn and style. Because the interface is sealed, a
 * `when` expression over a ContentSection that lists subtypes instead of using `else` must be
 * extended whenever a new data class is added here.
 */
package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.Content
import com.solrivan.services.entities.sitecore.response.booleanValue
import com.solrivan.services.model.loyalty.LoyaltyPointsFailureReason

/**
 * Sealed, so every implementation is one of the data classes nested below. Each of them is built
 * by from() from a matching component name, except that Unknown takes any name that no branch
 * matches.
 */
sealed interface ContentSection {
  /**
   * from() always fills this with the item's uid, whichever section type it builds.
   */
  val id: String
  /**
   * from() copies this straight from the item's onPressAction field, with no default, so it is
   * null when the item has no fields or no such field.
   */
  val onPressAction: String?
  val hideOnLoggedIn: Boolean
  /**
   * In every branch of from(), this comes from Style.from(fields), called with the item's fields
   * even when they are null. A change to how styles are read therefore applies to all section
   * types at once.
   */
  val style: Style

    /**
     * Holds the single entry point that builds a section from the wire model. The section types
     * themselves have only plain constructors and no parsing of their own.
     */
    companion object {
        // Maps a Sitecore content item to the matching section model by its component name.
        fun from(content: Content): ContentSection = with(content) {
            // Branches are tested from top to bottom, and the match is exact and case-sensitive,
            // so "promo-card-1" falls through to Unknown. When fields is null, from() still builds
            // a section: text fields that use the `?: ""` default become "", list fields become
            // empty lists, and fields passed without a default stay null. In most branches
            // hideOnLoggedIn comes from the item's flag through booleanValue. The "TitleText" and
            // "UpsellProductCards" branches instead hard-code it to false and ignore the item's
            // flag.
            when (componentName) {
                "Promo-Card-1", "Loyalty-Donate-Landing-Card", "Loyalty-Donate-Card-1", "Loyalty-Donate-Thank-You" -> PromoCard1(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    productChainId = fields?.productChainId?.value ?: "",
                    image = fields?.image?.value?.src ?: "",
                    style = Style.from(fields),
                    titleTextColor = fields?.titleTextColor?.value ?: "",
                    bodyTextColor = fields?.bodyTextColor?.value ?: "",
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    secondaryButtonText = fields?.secondaryButtonText?.value ?: "",
                    secondaryButtonTextColor = fields?.secondaryButtonTextColor?.value ?: "",
                    buttonBackgroundColor = fields?.buttonBackgroundColor?.value ?: "",
                    secondaryButtonBackgroundColor = fields?.secondaryButtonBackgroundColor?.value
                        ?: "",
                    url = fields?.externalURL?.value ?: ""
                )

                "Section-Header" -> SectionHeader(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    style = Style.from(fields)
                )

                "CTA-1" -> CallToAction1(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    style = Style.from(fields),
                    backgroundImage = fields?.backgroundImage?.value?.src,
                    titleImage = fields?.titleImage?.value?.src ?: "",
                    buttonText2 = fields?.buttonText2?.value ?: "",
                    onPressAction2 = fields?.onPressAction2?.value ?: ""
                )

                "Promo-Card-2" -> PromoCard2(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    style = Style.from(fields),
                    backgroundImage = fields?.backgroundImage?.value?.src ?: ""
                )

                "Promo-Card-3" -> PromoCard3(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    style = Style.from(fields),
                    backgroundImage = fields?.backgroundImage?.value?.src ?: ""
                )

                "Promo-Carousel-1" -> PromoCarousel1(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    items = fields?.cards?.map { PromoCarousel1Item.from(it) } ?: listOf()
                )

                "Menu-Categories" -> MenuCategories(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    items = fields?.cards?.map { HomeMenuCategory.from(it) } ?: listOf()
                )

                "Default-Header-Image" -> DefaultHeaderImage(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    image = fields?.backgroundImage?.value?.src ?: ""
                )

                "Title-Text-Collection" -> TextCollection(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    titleTextCollection = fields?.titleTextCollection?.map { TitleText.from(it) } ?: listOf()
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
                    dataSource = dataSource
                )

                "PegRewardListing" -> PegRewardsListing(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    dataSource = dataSource,
                    header = fields?.header?.value,
                    headLine = fields?.copyText?.value,
                    levelItems = fields?.levelItems?.map { LevelItem.from(it) } ?: listOf()
                )

                "BonusRewardsListing" -> BonusRewardsListing(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    dataSource = dataSource,
                    header = fields?.headerUpperCase?.value,
                    headLine = fields?.headlineUpperCase?.value,
                    bonusGameTileItems = fields?.bonusGameItems?.map { BonusGameTile.from(it) } ?: listOf()
                )

                "Loyalty-Onboarding-Carousel" -> LoyaltyOnboardingCarousel(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    items = fields?.cards?.map { LoyaltyOnboardingCard.from(it) } ?: listOf()
                )

                "Image" -> ImageCard(
                    id = uid,
                    image = fields?.image?.value?.src ?: "",
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields)
                )

                "Newsletter" -> Newsletter(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: ""
                )

                "Shop" -> Shop(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    productChainId = fields?.productChainId?.value ?: "",
                    image = fields?.image?.value?.src ?: "",
                    style = Style.from(fields)
                )

                "Interstitial" -> Interstitial(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    image = fields?.image?.value?.src ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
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

                "Link-Out" -> LinkOut(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: ""
                )

                "RewardsFAQs" -> RewardsFAQs(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    questions = fields?.cards?.map { RewardsFAQItem.from(it) } ?: listOf()
                )

                "Sweepstakes-Card" -> SweepstakesCard(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    productChainId = fields?.productChainId?.value ?: "",
                    image = fields?.image?.value?.src ?: "",
                    style = Style.from(fields),
                    titleTextColor = fields?.titleTextColor?.value ?: "",
                    bodyTextColor = fields?.bodyTextColor?.value ?: "",
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    externalURL = fields?.externalURL?.value ?: ""
                )

                "Maintenance-Page" -> MaintenancePage(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    subTitle = fields?.subtitle?.value ?: "",
                    bodyTitle = fields?.bodyTitle?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    image = fields?.image?.value?.src ?: "",
                    externalURL = fields?.externalURL?.value ?: ""
                )

                "PickupASAP" -> PickupASAP(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: ""
                )

                "PickupFutureOrder" -> PickupFutureOrder(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    body = fields?.body?.value ?: ""
                )

                "PrivacyPolicy" -> PrivacyPolicy(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    body = fields?.body?.value ?: "",
                    subTitle = fields?.subtitle?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                )

                "OneTrustPrivacyPolicy" -> OneTrustPrivacyPolicy(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    body = fields?.body?.value ?: "",
                    subTitle = fields?.subtitle?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                )

                "Max-Pegs-Reached-Warning" -> MaxPegsEarnWellContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    body = fields?.body?.value ?: ""
                )

                "Max-Pegs-Reached-Modal" -> MaxPegsModalContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    titleTextColor = fields?.titleTextColor?.value ?: "",
                    bodyTextColor = fields?.bodyTextColor?.value ?: "",
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    image = fields?.image?.value?.src ?: ""
                )

                "Daily-Limit-Reached-Warning" -> DailyLimitReachedEarnWellContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    body = fields?.body?.value ?: ""
                )

                "Daily-Limit-Reached-Modal" -> DailyLimitReachedModalContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    title = fields?.title?.value ?: "",
                    titleTextColor = fields?.titleTextColor?.value ?: "",
                    bodyTextColor = fields?.bodyTextColor?.value ?: "",
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    image = fields?.image?.value?.src ?: ""
                )

                // These names come from runtime properties rather than string literals, so they
                // are evaluated in order when `when` reaches this branch. If one of them equals a
                // literal matched above (for example "Promo-Card-1"), that earlier branch wins and
                // this one is never reached. All seven failure reasons share one model, and
                // componentName is kept so that callers can still tell which reason the item
                // described. subtitle, buttonText2 and onPressAction2 are copied without the `?:
                // ""` default, so they can be null here.
                LoyaltyPointsFailureReason.PegsAlreadyEarned.sitecoreName, LoyaltyPointsFailureReason.DailyLimitReached.sitecoreName, LoyaltyPointsFailureReason.EarnFailed.sitecoreName, LoyaltyPointsFailureReason.EnrollmentAfterTransactionDate.sitecoreName, LoyaltyPointsFailureReason.LoyaltyAlreadyAwarded.sitecoreName, LoyaltyPointsFailureReason.ReceiptIdFormatInvalid.sitecoreName, LoyaltyPointsFailureReason.TransactionExpired.sitecoreName -> ScanReceiptErrorContent(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    componentName = componentName,
                    title = fields?.title?.value ?: "",
                    subtitle = fields?.subtitle?.value,
                    buttonTextColor = fields?.buttonTextColor?.value ?: "",
                    body = fields?.body?.value ?: "",
                    buttonText = fields?.buttonText?.value ?: "",
                    buttonText2 = fields?.buttonText2?.value,
                    onPressAction2 = fields?.onPressAction2?.value
                )

                else -> Unknown(
                    id = uid,
                    onPressAction = fields?.onPressAction?.value,
                    hideOnLoggedIn = fields?.hideOnLoggedIn.booleanValue,
                    style = Style.from(fields),
                    name = componentName,
                    fields = fields?.toString()
                )
            }
        }
    }

  /** Call-To-Action section */
  data class CallToAction1(
    override val id: String,
    override val onPressAction: String?,
    override val hideOnLoggedIn: Boolean,
    override val style: Style,
    val title: String,
    val body: String,
    val buttonText: String,
    val backgroundImage: String?,
    val buttonText2: String?,
    val onPressAction2: String?,
    val titleImage: String,
  ) : ContentSection

  /**
   * Built from the "BonusRewardsListing" component. header and headLine are read from the item's
   * headerUpperCase and headlineUpperCase fields, not from header and copyText as
   * PegRewardsListing does. Each entry of bonusGameItems is mapped through BonusGameTile.from, and
   * the list is empty when fields or that field is absent. dataSource is taken from the item
   * itself, not from its fields.
   */
  data class BonusRewardsListing(
    override val id: String,
    override val onPressAction: String?,
    override val hideOnLoggedIn: Boolean,
    override val style: Style,

    val dataSource: String,

    val header: String?,

    val headLine: String?,

    val bonusGameTileItems: List<BonusGameTile>,
  ) : ContentSection


    /**
     * Built from the "Image" component, with image set to the src of the item's image field, or ""
     * when it is missing. The `= null` default on onPressAction only affects direct construction,
     * because from() always passes a value.
     */
    data class ImageCard(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val image: String,
    ) : ContentSection


    /**
     * Built from "Default-Header-Image". image is read from the item's backgroundImage field, not
     * from its image field, and falls back to "" when that field or its src is missing.
     */
    data class DefaultHeaderImage(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val image: String,
    ) : ContentSection


    /**
     * Built from "Daily-Limit-Reached-Modal", using the same field mapping as MaxPegsModalContent.
     * from() gives every String here a "" default, so none of them is ever null after parsing.
     */
    data class DailyLimitReachedModalContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val titleTextColor: String,
        val bodyTextColor: String,
        val buttonTextColor: String,
        val body: String,
        val buttonText: String,
        val image: String,
    ) : ContentSection


    /**
     * Built from "Daily-Limit-Reached-Warning". It carries only body, which defaults to "", beyond
     * the shared properties.
     */
    data class DailyLimitReachedEarnWellContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val body: String,
    ) : ContentSection


    /**
     * Built from the "Interstitial" component. The colour and secondary-button properties are
     * typed nullable, but from() defaults each of them to "". Code that tests them for null will
     * therefore never see null for sections parsed by from() and should test for an empty string
     * instead.
     */
    data class Interstitial(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String,
        val image: String,
        val titleTextColor: String?,
        val bodyTextColor: String?,
        val buttonText: String,
        val buttonTextColor: String?,
        val secondaryButtonText: String?,
        val secondaryButtonTextColor: String?,
        val buttonBackgroundColor: String?,
        val secondaryButtonBackgroundColor: String?,
        val externalURL: String?
    ) : ContentSection


    /**
     * Built from "Link-Out", holding only title and body, both "" when missing. The onPressAction
     * default of null is used only when the class is constructed directly.
     */
    data class LinkOut(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection


    /**
     * Built from "Loyalty-Onboarding-Carousel". items maps each entry of the item's cards field
     * through LoyaltyOnboardingCard.from and keeps their order. When fields or cards is null,
     * items is an empty list, never null.
     */
    data class LoyaltyOnboardingCarousel(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val items: List<LoyaltyOnboardingCard>
    ) : ContentSection


    /**
     * Built from "Maintenance-Page". subTitle is read from the item's subtitle field. externalURL
     * is typed nullable, but from() gives it the same "" default as the other text properties, so
     * after parsing it is never null.
     */
    data class MaintenancePage(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val subTitle: String,
        val bodyTitle: String,
        val body: String,
        val buttonText: String,
        val image: String,
        val externalURL: String?
    ) : ContentSection


    /**
     * Built from "Max-Pegs-Reached-Warning". Apart from the shared properties it holds only body,
     * which defaults to "".
     */
    data class MaxPegsEarnWellContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val body: String
    ) : ContentSection


    /**
     * Built from "Max-Pegs-Reached-Modal". Its constructor shape and field mapping are the same as
     * DailyLimitReachedModalContent, so the two differ only in type, and a consumer tells them
     * apart by subtype.
     */
    data class MaxPegsModalContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val titleTextColor: String,
        val bodyTextColor: String,
        val buttonTextColor: String,
        val body: String,
        val buttonText: String,
        val image: String
    ) : ContentSection


    /**
     * Built from "Menu-Categories". items maps the item's cards field through
     * HomeMenuCategory.from, which is the same source field that the carousels and RewardsFAQs
     * read. An item with no cards gives an empty list.
     */
    data class MenuCategories(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val items: List<HomeMenuCategory>
    ) : ContentSection


    /**
     * Built from the "Newsletter" component, holding only title and body, both "" when missing.
     * Its shape matches LinkOut, PickupASAP and PickupFutureOrder, so only the subtype tells them
     * apart.
     */
    data class Newsletter(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection


    /**
     * Built from "PegRewardListing". Note the singular "Reward" in the component name, while the
     * class name is plural. headLine is read from the item's copyText field. header and headLine
     * stay null when missing, while levelItems falls back to an empty list. Each level entry is
     * converted by LevelItem.from, and the order is kept.
     */
    data class PegRewardsListing(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val dataSource: String,
        val header: String?,
        val headLine: String?,
        val levelItems:List<LevelItem>
    ) : ContentSection


    /**
     * Built from the "PickupASAP" component. title and body each default to "" when the item lacks
     * them.
     */
    data class PickupASAP(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection


    /**
     * Built from "PickupFutureOrder". Its shape and mapping are the same as PickupASAP, so only
     * the subtype separates the two cases.
     */
    data class PickupFutureOrder(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String
    ) : ContentSection


    /**
     * Built from "PrivacyPolicy". subTitle comes from the item's subtitle field, and there is no
     * title property. body, subTitle and buttonText all default to "".
     */
    data class PrivacyPolicy(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val body: String,
        val subTitle: String,
        val buttonText: String
    ) : ContentSection

    /**
     * Built from "OneTrustPrivacyPolicy". It has exactly the same properties and field mapping as
     * PrivacyPolicy, so code that handles one of them usually needs a matching case for the other.
     */
    data class OneTrustPrivacyPolicy(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val body: String,
        val subTitle: String,
        val buttonText: String
    ) : ContentSection



    /**
     * Built by four component names: "Promo-Card-1", "Loyalty-Donate-Landing-Card",
     * "Loyalty-Donate-Card-1" and "Loyalty-Donate-Thank-You". The section does not record which of
     * the four it came from. url is read from the item's externalURL field. name is never set by
     * from(), so it keeps its "" default. The nullable colour and button properties are also
     * always "" rather than null after parsing.
     */
    data class PromoCard1(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String,
        val buttonText: String,
        val productChainId: String,
        val image: String,
        val name: String = "",
        val titleTextColor: String?,
        val bodyTextColor: String?,
        val buttonTextColor: String?,
        val secondaryButtonText: String?,
        val secondaryButtonTextColor: String?,
        val buttonBackgroundColor: String?,
        val secondaryButtonBackgroundColor: String?,
        val url: String?
    ) : ContentSection


    /**
     * Built from "Promo-Card-2". backgroundImage is the src of the item's backgroundImage field,
     * with "" when it is missing, unlike CallToAction1, where that property can be null.
     */
    data class PromoCard2(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val body: String,
        val buttonText: String,
        val backgroundImage: String
    ) : ContentSection


    /**
     * Shared by all seven loyalty failure-reason component names listed in from(). componentName
     * holds the matched name, because the type alone does not say which failure occurred.
     * subtitle, buttonText2 and onPressAction2 stay null when absent, while the other text
     * properties default to "".
     */
    data class ScanReceiptErrorContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val componentName: String,
        val title: String,
        val subtitle: String?,
        val body: String,
        val buttonTextColor: String,
        val buttonText: String,
        val buttonText2: String?,
        val onPressAction2: String?
    ) : ContentSection



    /**
     * Built from "Promo-Card-3", with only a title and a background image src. Each defaults to ""
     * when the item lacks it.
     */
    data class PromoCard3(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val backgroundImage: String
    ) : ContentSection





    /**
     * Built from "Promo-Carousel-1". items maps each entry of cards through
     * PromoCarousel1Item.from, in order, and is empty when the item has no cards. The `= null`
     * default on onPressAction is used only outside from().
     */
    data class PromoCarousel1(
        override val id: String,
        override val onPressAction: String? = null,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val items: List<PromoCarousel1Item>
    ) : ContentSection




    /**
     * Built from "RewardsFAQs". questions is read from the item's cards field, not from a field of
     * its own. Each card is turned into an entry by RewardsFAQItem.from. The list is empty when
     * there are no cards.
     */
    data class RewardsFAQs(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val questions: List<RewardsFAQItem>
    ) : ContentSection


        /**
         * Built from "Section-Header". body is typed nullable, but from() defaults it to "", so a
         * missing body arrives as "" rather than null.
         */
        data class SectionHeader(
            override val id: String,
            override val onPressAction: String? = null,
            override val hideOnLoggedIn: Boolean,
            override val style: Style,
            val title: String,
            val body: String?
        ) : ContentSection


        /**
         * Built from the "Shop" component. It reads the same title, body, buttonText,
         * productChainId and image fields as PromoCard1, but none of the colour or URL fields, and
         * each property defaults to "".
         */
        data class Shop(
            override val id: String,
            override val onPressAction: String?,
            override val hideOnLoggedIn: Boolean,
            override val style: Style,
            val title: String,
            val body: String,
            val buttonText: String,
            val productChainId: String,
            val image: String
        ) : ContentSection


        /**
         * Built from "Sweepstakes-Card". name is never set by from(), so it stays "". The nullable
         * colour and externalURL properties are always "" after parsing rather than null.
         */
        data class SweepstakesCard(
            override val id: String,
            override val onPressAction: String?,
            override val hideOnLoggedIn: Boolean,
            override val style: Style,
            val title: String,
            val body: String,
            val buttonText: String,
            val productChainId: String,
            val image: String,
            val name: String = "",
            val titleTextColor: String?,
            val bodyTextColor: String?,
            val buttonTextColor: String?,
            val externalURL: String?
        ) : ContentSection


    /**
     * Fallback from the `else` branch for any component name that no branch above matches,
     * including names that differ only in case. name keeps the original component name. fields
     * holds the item's fields as text from toString(), or null when the item has no fields.
     */
    data class Unknown(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val name: String,
        val fields: String?,
    ) : ContentSection


    /**
     * Built from "UpsellProductCards". It carries only dataSource, taken from the item rather than
     * its fields, and from() always sets hideOnLoggedIn to false for this type.
     */
    data class UpsellProductCards(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val dataSource: String,
    ) : ContentSection


    /**
     * Built from the "TitleText" component. title, subtitle and text each default to "". from()
     * always sets hideOnLoggedIn to false here, whatever the item's flag says.
     */
    data class TitleTextContent(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val title: String,
        val subtitle: String,
        val text: String,
    ) : ContentSection


    /**
     * Built from "Title-Text-Collection". Each entry of the item's titleTextCollection field is
     * converted by TitleText.from and keeps its order. The list is empty when fields or that field
     * is null.
     */
    data class TextCollection(
        override val id: String,
        override val onPressAction: String?,
        override val hideOnLoggedIn: Boolean,
        override val style: Style,
        val titleTextCollection: List<TitleText>,
    ) : ContentSection
}
