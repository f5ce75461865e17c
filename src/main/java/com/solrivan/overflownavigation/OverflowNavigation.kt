/*
 * Renders the content of the hamburger menu. OverflowNavigation stacks a header, two groups of
 * NavInfo links, an optional logout button, debug items and a footer inside one scrolling column.
 * Every tap is reported through the single onNavigate callback as a route string, so the caller
 * decides how to open it. The header comes from OverFlowHeader and shows either a sign-in prompt
 * or a greeting with account links, depending on isLoggedIn and isSigningIn. NavigationTextButton
 * draws each full-width text link.
 */
package com.solrivan.overflownavigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.solrivan.color.Functional
import com.solrivan.strings.R
import com.solrivan.ui.composable.LibreFranklinText
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.color.Primary
import com.solrivan.core.getAppVersionName
import com.solrivan.logout.destination.LogoutDestination
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.CommunictyGothicText
import com.solrivan.ui.composable.GTAlpinaText
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.imageAssetModel
import com.solrivan.drawables.R as DrawablesR
import com.solrivan.strings.R as StringsR

/**
 * Row-scoped label that draws the localized logout string in the functional dark color,
 * underlined, at 14sp medium weight.
 */
internal val logoutLabel: @Composable RowScope.() -> Unit = {
    LibreFranklinText(
        text = stringResource(R.string.logout),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        color = Functional.dark_Chambray,
        style = TextStyle(textDecoration = TextDecoration.Underline),
    )
}

/**
 * Hamburger menu
 */
@Composable
fun OverflowNavigation(
    isOrderHistoryEnabled: Boolean,
    account: LoyaltyAccount?,
    isLoggedIn: Boolean,
    onNavigate: (String) -> Unit,
    onPassiveFeedback: () -> Unit,
    isSigningIn: Boolean,
    isFeedbackLinkEnabled: Boolean = false,
    greeting: String? = null,
    isFavoritesEnabled: Boolean = false,
    poweredByAo: Boolean = true,
    poweredByAoUrl: String? = "https://vendor.example",
) {

    // The order of this list is the order on screen, and these three links are always shown
    // regardless of any flag.
    val topItemsListOne = listOf(
        NavInfo.Locations,
        NavInfo.Waitlist,
        NavInfo.MobilePay,
    )

    // The list is mutable so Feedback can be appended, always last, only when
    // isFeedbackLinkEnabled is true; otherwise the group holds just Terms and PrivacyPolicy.
    val topItemsListTwo = mutableListOf(
        NavInfo.Terms,
        NavInfo.PrivacyPolicy,
    ).apply {
        if (isFeedbackLinkEnabled) {
            add(NavInfo.Feedback)
        }
    }

    // The outer Box paints the flour background over the full height, including the area behind
    // the system bars that the inner Surface leaves out through its padding.
    Box(
        modifier = Modifier
            .background(
                color = Primary.flour
            )
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {

        Surface(
            modifier = Modifier.systemBarsPadding().fillMaxHeight(),
            color = Primary.flour,
            contentColor = MaterialTheme.colors.onPrimary,
        ) {

            // BoxWithConstraints exposes maxHeight, the visible height, which the Column below
            // uses as its minimum height.
            BoxWithConstraints {
            // heightIn(min = maxHeight) makes the scrolling column at least one screen tall, which
            // gives the weighted Spacer further down room to push the footer to the bottom when
            // the menu is short; when the content is taller, the column simply scrolls.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).heightIn(min = maxHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only flags and account data flow into the header; the header's links route
                // through the same onNavigate as the rest of the menu.
                OverFlowHeader(
                    greeting = greeting,
                    isFavoritesEnabled = isFavoritesEnabled,
                    isOrderHistoryEnabled = isOrderHistoryEnabled,
                    account = account,
                    isLoggedIn = isLoggedIn,
                    isSigningIn = isSigningIn,
                    onNavigate = onNavigate,
                    balance = account?.balance,
                )

                Divider(modifier = Modifier.padding(horizontal = 16.dp))

                // Only the first item in the group gets 12dp of top padding, which separates the
                // group from the divider above without adding gaps between items.
                topItemsListOne.forEachIndexed { index, item ->
                    NavigationTextButton(
                        modifier = Modifier.padding(top = if (index == 0) 12.dp else 0.dp),
                        text = stringResource(item.label),
                        textStyle = CBTypography.body1Medium,
                        onClick = { onNavigate(item.route) },
                    )
                }

                // This link is not a NavInfo entry; it passes a fixed string straight to
                // onNavigate, so the handler receives both in-app routes and strings of this kind.
                NavigationTextButton(
                    text = stringResource(StringsR.string.shop_our_retail_store),
                    textStyle = CBTypography.body1Medium,
                    onClick = {
                        onNavigate("https://shop.example")
                    },
                )

                Divider(modifier = Modifier.padding(horizontal = 16.dp))

                // Same first-item padding rule as the first group, but with the smaller
                // body2Medium style; with Feedback enabled the indexes run 0 to 2 and only Terms
                // is padded.
                topItemsListTwo.forEachIndexed { index, item ->
                    NavigationTextButton(
                        modifier = Modifier.padding(top = if (index == 0) 12.dp else 0.dp),
                        text = stringResource(item.label),
                        textStyle = CBTypography.body2Medium,
                        onClick = { onNavigate(item.route) },
                    )
                }

                // The logout button appears only for a logged-in user; a user who is still signing
                // in sees no logout.
                if (isLoggedIn) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextButton(
                            onClick = { onNavigate(LogoutDestination.route()) }
                        ) {
                            Text(
                                text = "Log Out".uppercase(),
                                style = MaterialTheme.typography.body2,
                                fontWeight = FontWeight.ExtraBold,
                            )
                        }
                    }
                }

                // Debug items go between the logout button and the footer and receive the same
                // onNavigate callback.
                OverflowDebugItems(onNavigate)

                // Inside a column given a minimum height, the weighted Spacer takes whatever
                // height is left, so the version and trademark footer sits at the bottom of the
                // screen instead of right under the links.
                Spacer(modifier = Modifier.weight(1f))

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // LocalContext is read here because getAppVersionName is an extension on the
                    // context.
                    val context = LocalContext.current
                    // When getAppVersionName returns null, an empty string is formatted into
                    // version_label, so the label still renders, just without a version.
                    Text(
                        text = stringResource(StringsR.string.version_label, context.getAppVersionName() ?: ""),
                        modifier = Modifier
                            .padding(horizontal = Padding.margin)
                            .padding(bottom = 4.dp),
                        style = MaterialTheme.typography.body2,
                        color = MaterialTheme.colors.onPrimary,
                        fontWeight = FontWeight.Medium,
                    )

                    Text(
                        text = stringResource(StringsR.string.trademark_text),
                        modifier = Modifier.padding(horizontal = Padding.margin),
                        style = MaterialTheme.typography.body2,
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colors.onPrimary,
                        fontWeight = FontWeight.Medium,
                        fontStyle = FontStyle.Italic,
                    )

                    // poweredByAo defaults to true, so this block shows unless the caller turns it
                    // off.
                    if (poweredByAo) {
                        Spacer(modifier = Modifier.height(Padding.margin))

                        // The row is clickable only when poweredByAoUrl is neither null nor blank;
                        // with a blank value it still renders but ignores taps.
                        Row(
                            modifier = Modifier
                                .padding(horizontal = Padding.margin)
                                .align(Alignment.CenterHorizontally)
                                .clickable(
                                    enabled = !poweredByAoUrl.isNullOrBlank(),
                                ) {
                                    // The let guard keeps a null URL from reaching onNavigate even
                                    // though the enabled flag already blocks that case.
                                    poweredByAoUrl?.let { onNavigate(it) }
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                modifier = Modifier,
                                text = stringResource(StringsR.string.ao_powered),
                                style = MaterialTheme.typography.body2,
                            )

                            // The logo loads asynchronously from a bundled asset, and its height
                            // is capped at 20dp so it lines up with the one-line text beside it.
                            AsyncImage(
                                modifier = Modifier.heightIn(max = 20.dp),
                                model = imageAssetModel("ao-logo.svg"),
                                contentDescription = stringResource(StringsR.string.about_objects),
                            )
                        }
                    }
                }

                // Trailing margin below the footer so the last line does not touch the bottom edge
                // when the column is scrolled to its end.
                Spacer(modifier = Modifier.height(Padding.margin))
            }
            }
        }
    }
}

/**
 * Draws one of two headers. The sign-in prompt shows only when the user is neither logged in nor
 * signing in; in the other three flag combinations the greeting header shows. If isSigningIn is
 * true while isLoggedIn is false, the greeting header appears with no account links.
 */
@Composable
private fun OverFlowHeader(
    greeting: String?,
    isFavoritesEnabled: Boolean,
    isOrderHistoryEnabled: Boolean,
    account: LoyaltyAccount?,
    isLoggedIn: Boolean,
    isSigningIn: Boolean,
    onNavigate: (String) -> Unit,
    balance: Int?,
) {
    // Example: isLoggedIn=false, isSigningIn=false selects this branch; isLoggedIn=false,
    // isSigningIn=true goes to the else branch with an empty link list.
    if (!isLoggedIn && !isSigningIn) {
        Box(
            modifier = Modifier.fillMaxSize().height(159.dp),
            contentAlignment = Alignment.Center,
        ) {
            // matchParentSize sizes the image to the Box after the Box has measured, so the
            // background never makes the header larger, and Crop fills that area by trimming the
            // overflow.
            Image(
                painter = painterResource(DrawablesR.drawable.hamburger_signed_out_background),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .matchParentSize()
                    .height(159.dp)
            )

            // The greeting and the links are centered over the background image at a large 54sp
            // display size.
            Column(
                modifier = Modifier.padding(horizontal = Padding.margin, vertical = 24.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CommunictyGothicText(
                    text = stringResource(StringsR.string.menu_greeting),
                    style = MaterialTheme.typography.h1,
                    fontSize = 54.sp,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colors.onPrimary,
                )

                Row(
                    modifier = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The clickable modifier is on the Box around the text, so taps anywhere on
                    // the underlined text navigate to SignInSignUpDestination.signinRoute().
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.clickable { onNavigate(SignInSignUpDestination.signinRoute()) }
                    ) {
                        LibreFranklinText(
                            text = stringResource(StringsR.string.sign_in),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = MaterialTheme.colors.onPrimary,
                            style = TextStyle(
                                textDecoration = TextDecoration.Underline,
                            )
                        )
                    }

                    // Fixed 10dp gaps on each side of the word between the two links keep the row
                    // evenly spaced.
                    Spacer(modifier = Modifier.width(10.dp))

                    GTAlpinaText(
                        stringResource(StringsR.string.or),
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Normal,
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    // This link navigates through SignInSignUpDestination.signinRoute(), the same
                    // call used by the sign-in link above.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.clickable { onNavigate(SignInSignUpDestination.signinRoute()) }
                    ) {
                        LibreFranklinText(
                            text = stringResource(StringsR.string.join_now),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = MaterialTheme.colors.onPrimary,
                            style = TextStyle(
                                textDecoration = TextDecoration.Underline,
                            )
                        )
                    }
                }
            }
        }
    } else {
        // Links are added only when isLoggedIn is true, in a fixed order: MyAccount first, then
        // OrderHistory and Favorites if their flags are set. Example: logged in with only
        // favorites enabled gives [MyAccount, Favorites], so Favorites sits at index 1 and gets no
        // top padding.
        val items = mutableListOf<NavInfo>().apply {
            if (isLoggedIn) {
                add(NavInfo.MyAccount)
                if (isOrderHistoryEnabled) {
                    add(NavInfo.OrderHistory)
                }
                if (isFavoritesEnabled) {
                    add(NavInfo.Favorites)
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Box(
                modifier = Modifier.fillMaxSize().height(159.dp),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(DrawablesR.drawable.hamburger_signed_out_background),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .matchParentSize()
                        .height(159.dp)
                )

                // The text falls back step by step: greeting if it is not null, else the account's
                // name, else an empty string, which still leaves the image showing while the user
                // is signing in with no account yet.
                CommunictyGothicText(
                    text = greeting ?: account?.name ?: "",
                    style = MaterialTheme.typography.h1,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colors.onPrimary,
                )
            }

            // Header links are uppercased and drawn in bold h4, which sets them apart from the
            // body-sized links below the divider.
            items.forEachIndexed { index, item: NavInfo ->
                NavigationTextButton(
                    modifier = Modifier.padding(top = if (index == 0) 12.dp else 0.dp),
                    text = stringResource(id = item.label).uppercase(),
                    textStyle = MaterialTheme.typography.h4,
                    color = MaterialTheme.colors.onPrimary,
                    fontWeight = FontWeight.Bold,
                    onClick = { onNavigate(item.route) }
                )
            }

            // The 7dp spacer separates the last header link, or the image when the list is empty,
            // from the divider the caller draws next.
            Spacer(Modifier.height(7.dp))
        }
    }
}

/**
 * Modifier order sets the touch area: the caller's modifier goes first, so padding such as the
 * first item's 12dp top stays outside the clickable area, while the inner 8dp vertical and margin
 * horizontal padding come after clickable and count as part of the full-width touch target.
 */
@Composable
fun NavigationTextButton(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    color: Color = MaterialTheme.colors.onPrimary,
    fontWeight: FontWeight = FontWeight.Normal,
    onClick: () -> Unit,
) {
    Text(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = Padding.margin, vertical = 8.dp),
        text = text,
        style = textStyle,
        fontWeight = fontWeight,
        color = color,
        textAlign = TextAlign.Start,
    )
}
