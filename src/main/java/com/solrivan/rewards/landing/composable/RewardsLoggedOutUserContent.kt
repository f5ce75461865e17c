/*
 * Renders the rewards screen for a signed-out user from a list of content sections. While the list
 * is empty it shows only a centered spinner. Once the list has items it shows a scrolling column
 * that maps each handled section type to a header image, an icon-and-text row or a full-width
 * banner, then a join button and legal text. Both the button and the legal links send route
 * strings through the caller's navigate callback. Previews install an image handler so AsyncImage
 * draws solid colour blocks instead of fetching URLs, and they read a lazily built sample list.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import coil3.ColorImage
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.AsyncImagePreviewHandler
import coil3.compose.LocalAsyncImagePreviewHandler
import coil3.compose.asPainter
import coil3.request.SuccessResult
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun RewardsLoggedOutUserContent(
    content: List<ContentSection>,
    navigate: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list is the only loading signal here. The spinner stays until the caller passes at
    // least one section. A list holding only unhandled section types still gets the full layout,
    // with just the button and legal text visible.
    if (content.isEmpty()) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // wrapContentSize keeps the white rounded backdrop sized to the indicator plus
            // Padding.margin on each side, so it does not stretch to the full-screen column.
            CircularProgressIndicator(
                modifier = Modifier
                    .wrapContentSize()
                    .background(Color.White, shape = RoundedCornerShape(CornerRadius.large))
                    .padding(Padding.margin)
            )
        }
    } else {
        // systemBarsPadding comes before verticalScroll, so the scrollable area stays clear of the
        // status and navigation bars. The horizontal padding after it applies to the scrolled
        // content itself.
        Column(
            modifier = modifier
                .fillMaxSize()
                .systemBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Padding.margin),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With SpaceBetween, this zero-height spacer and the one at the end become the first
            // and last children. Any free space the arrangement hands out then also falls before
            // the first section and after the legal text, not only between items.
            Spacer(modifier = Modifier.height(0.dp))

            // Sections are drawn in list order, and each one is matched by its concrete type.
            // PromoCard1 and CallToAction1 get horizontal Padding.margin on top of the column's
            // own padding, so they sit inset twice. ImageCard gets none, and every other section
            // type is skipped without output.
            content.forEach {
                when (it) {
                    is ContentSection.ImageCard -> HeaderImage(it)
                    is ContentSection.PromoCard1 -> DetailsWithIcon(
                        content = it,
                        modifier = Modifier.padding(horizontal = Padding.margin)
                    )
                    is ContentSection.CallToAction1 -> JoinCTA(
                        action = it,
                        modifier = Modifier.padding(horizontal = Padding.margin)
                    )
                    else -> {
                        // Do nothing
                    }
                }
            }

            val loginString = stringResource(R.string.join_now)

            // The button always goes to the sign-in route, whatever the content list holds.
            PrimaryButtonLarge(text = loginString, onClick = {
                navigate(SignInSignUpDestination.signinRoute())
            })

            // The legal string resource is turned into annotated text with tappable links.
            // handleLinkClick wraps the same navigate callback the button uses, so link taps
            // travel the same navigation path.
            Text(
                text = rememberAnnotatedLinks(
                    R.string.rewards_join_legal,
                    onClick = handleLinkClick(navigate)
                ),
                textAlign = TextAlign.Center,
                style = CBTypography.body3,
            )

            Spacer(modifier = Modifier.height(0.dp))
        }
    }
}

/**
 * Shows only the section's backgroundImage, at full width with Fit scaling. It has no click
 * handler, so tapping the banner does nothing. A null contentDescription keeps the image out of
 * accessibility announcements.
 */
@Composable
internal fun JoinCTA(
    action: ContentSection.CallToAction1,
    modifier: Modifier = Modifier
) {
    AsyncImage(
        model = action.backgroundImage,
        contentDescription = null,
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.Fit
    )
}

/**
 * The image is drawn inside a fixed 275 by 92 dp box. Fit scales it to lie wholly within the box
 * while keeping its ratio. For example, the 275x93 preview image gets scale min(275/275, 92/93) ≈
 * 0.989, which gives about 272x92.
 */
@Composable
internal fun HeaderImage(card: ContentSection.ImageCard) {
    AsyncImage(
        model = card.image,
        contentDescription = null,
        modifier = Modifier
            .height(92.dp)
            .width(275.dp),
        contentScale = ContentScale.Fit
    )
}

/**
 * Lays out one promo card as a 63 dp square icon followed by its title and body text. The function
 * is public, and its preview also uses it on its own.
 */
@Composable
fun DetailsWithIcon(
    content: ContentSection.PromoCard1,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = content.image,
            contentDescription = null,
            modifier = Modifier
                .width(63.dp)
                .height(63.dp),
            contentScale = ContentScale.Fit
        )

        // weight(1f) gives the text column all the row width left after the icon. Because that
        // leaves no free space, the row's centered arrangement has nothing to centre. The 8 dp
        // start padding sets the gap between icon and text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = content.title,
                style = MaterialTheme.typography.h3
            )
            Text(
                text = content.body,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

// Previews

@Preview
@PreviewScreenSizes
@PreviewFontScale
@Composable
fun PreviewRewardsLoggedOutUserContent() {
    // The provider sits outside the theme, so every AsyncImage in the previewed tree resolves
    // through previewHandler.
    CompositionLocalProvider(LocalAsyncImagePreviewHandler provides previewHandler) {
    SolriVanTheme {
        RewardsLoggedOutUserContent(
            content = loggedOutContent,
            navigate = {}
        )
    }
    }
}

@Preview
@PreviewFontScale
@PreviewLightDark
@Composable
fun PreviewDetailsWithIcon() {
    CompositionLocalProvider(LocalAsyncImagePreviewHandler provides previewHandler) {
    SolriVanTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            // This card repeats the third entry of loggedOutContent. Its icon URL matches neither
            // name in previewHandler, so it draws as a 64x64 blue block.
            DetailsWithIcon(
                content = ContentSection.PromoCard1(
                    "1c8ac2d9-dc12-4e50-8d9a-364d4904a0db", "", false,
                    Style(null, "", "", "", null),
                    "BONUS GAME",
                    "Spin for Bonus Rewards - get 3 free spins to start",
                    "", "",
                    "https://cms.example/media/native-mobile-app/Rewards_Spin_Icon.png?h=64&w=64",
                    "", "", "", "", "", "", "", "", ""
                ),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            )
        }
    }
    }
}

// Stands in for network images in previews, sized by the file name in the request
private val previewHandler = AsyncImagePreviewHandler { loader, request ->
    val image = if (request.toString().contains("Free-Barrel-Bite")) {
        // The match is a substring test on the request's whole string form. The 360x131 size
        // equals the h and w query values of the sample banner URL, so previews keep the real
        // aspect ratio.
        ColorImage(Color.Red.toArgb(), width = 360, height = 131)
    } else if (request.toString().contains("Pegsclamation-Rewards-Logo")) {
        ColorImage(Color.Yellow.toArgb(), width = 275, height = 93)
    } else {
        // Fallback for every other request, which includes all three 64x64 sample icons.
        ColorImage(Color.Blue.toArgb(), width = 64, height = 64)
    }
    // Returning a Success state directly lets AsyncImage draw the painter at once, with no loading
    // phase in previews.
    AsyncImagePainter.State.Success(
        painter = image.asPainter(request.context),
        result = SuccessResult(image = image, request = request),
    )
}

/**
 * Built once on first access and then reused. It holds one ImageCard, three PromoCard1 items and
 * one CallToAction1, so the screen preview exercises every handled branch of the when.
 */
private val loggedOutContent by lazy {
    listOf(
        ContentSection.ImageCard(
            id = "98241853-9a88-45bc-9ef3-b7a6e1a740d9",
            hideOnLoggedIn = false,
            style = Style(null, "", "", "", null),
            image = "https://cms.example/media/native-mobile-app/Pegsclamation-Rewards-Logo.png?h=93&w=275"
        ),
        ContentSection.PromoCard1(
            "d70e3657-a99a-40b6-bc07-5c1e34feae80", "", false,
            Style(null, "", "", "", null),
            "PEG REWARDS",
            "Earn Pegs toward complimentary food & retail rewards",
            "", "",
            "https://cms.example/media/native-mobile-app/Rewards_Icon_RGB.png?h=64&w=64",
            "", "", "", "", "", "", "", "", ""
        ),
        ContentSection.PromoCard1(
            "1c8ac2d9-dc12-4e50-8d9a-364d4904a0db", "", false,
            Style(null, "", "", "", null),
            "BONUS GAME",
            "Spin for Bonus Rewards - get 3 free spins to start",
            "", "",
            "https://cms.example/media/native-mobile-app/Rewards_Spin_Icon.png?h=64&w=64",
            "", "", "", "", "", "", "", "", ""
        ),
        ContentSection.PromoCard1(
            "a4e03e52-9c27-4e3c-8452-60b0ee2699f6", "", false,
            Style(null, "", "", "", null),
            "MORE REWARDS",
            "Welcome, Birthday, Anniversary and Surprise Rewards",
            "", "",
            "https://cms.example/media/native-mobile-app/Rewards_Bonus_Rewards_Icon.png?h=64&w=64",
            "", "", "", "", "", "", "", "", ""
        ),
        ContentSection.CallToAction1(
            "bdfa3d7a-907a-4ac7-a553-c293a8526528", "", false,
            Style("", "", "", "", ""),
            "", "", "",
            "https://cms.example/media/native-mobile-app/Free-Barrel-Bite.png?h=131&w=360",
            "", "", ""
        )
    )
}
