/*
 * Holds fixed composable lambdas for the favorites suggestions list: a centered header item for a
 * LazyColumn, and a preview that draws favoritesSuggestionsContent inside a padded LazyColumn on a
 * background-colored Surface. The Surface lambda takes the LazyColumn lambda as its content.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style
import com.solrivan.strings.R
import java.util.Locale

internal object `ComposableSingletons$FavoritesSuggestionsContentKt` {
  // Header item: "need suggestions" title above the "check out some favorites" text
  internal val `lambda$_586311841`: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Uppercasing with Locale.ROOT keeps the title the same on every device locale, so rules
      // such as the Turkish dotted and dotless i don't change it; the fixed 250.dp width makes
      // long titles wrap.
      Text(
          text = stringResource(R.string.need_suggestions).uppercase(Locale.ROOT),
          modifier = Modifier.width(250.dp).padding(top = 16.dp),
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.h3
      )
      // No width is set here, so this line can grow to the column's full width before wrapping.
      Text(
          text = stringResource(R.string.check_out_some_favorites),
          modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.body1
      )
    }
  }

  // Preview list built from an empty promo carousel section
  internal val `lambda$1099891304`: @Composable () -> Unit = {
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
      // The section carries an empty list, and the trailing lambda returns a lambda that does
      // nothing, so any handler built from it is inert.
      favoritesSuggestionsContent(
          ContentSection.PromoCarousel1("id", null, false, Style(), emptyList())
      ) { { } }
    }
  }

  /**
   * Must follow lambda$1099891304, because object properties initialize in order and an earlier
   * read would pass null as content.
   */
  internal val `lambda$_732073436`: @Composable () -> Unit = {
    Surface(
        color = MaterialTheme.colors.background,
        content = `lambda$1099891304`
    )
  }
}
