package com.solrivan.services.model.content

/**
 * Sealed, so a `when` over sections can be exhaustive, and every such `when` must handle any new
 * subtype.
 */
sealed interface ContentSection {
  val id: String
  val onPressAction: String?
  val hideOnLoggedIn: Boolean
  val style: Style

  /**
   * Empty, yet it lets extensions be declared on ContentSection.Companion.
   */
  companion object {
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
}
