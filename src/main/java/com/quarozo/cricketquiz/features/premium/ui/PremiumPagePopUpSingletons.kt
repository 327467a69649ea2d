/*
 * Holds the content of the premium pop-up as composable lambda values. content takes the padding
 * given by its caller and builds a vertically scrolling list, centred horizontally. The list has
 * three parts in a fixed order: header as the first item, then one FeatureItem2 row for each
 * entry of AppConstants.PREMIUM_FEATURES, then footer as the last item. The header and footer
 * lambdas share no state with the feature rows; only their place in the list links them.
 */
package com.quarozo.cricketquiz.features.premium.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.utils.constants.AppConstants

/**
 * Kotlin creates an object's properties once, so every caller reuses the same lambda instances
 * rather than building new ones.
 */
object PremiumPagePopUpSingletons {
    // Header of the premium list: logo and title
    internal val header: @Composable LazyItemScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.square_512),
            contentDescription = null,
            modifier = Modifier.width(150.dp).height(150.dp)
        )
        Spacer(modifier = Modifier.height(height = 12.dp))
        Text(
            text = stringResource(R.string.unlock_full_access),
            style = MaterialTheme.typography.h5.copy(
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        )
        Spacer(modifier = Modifier.height(height = 20.dp))
    }

    // Bottom spacing after the feature list
    internal val footer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 50.dp))
    }

    /**
     * The caller's padding goes around the whole list, and the list's own contentPadding is zero.
     * Item indices run from 0 up to the size of PREMIUM_FEATURES minus one. Each entry is split
     * into a name and a description, so entries must destructure into two parts. For example,
     * three features give five items in all: the header, rows 0–2 and the footer. An empty list
     * shows only the header and footer. Keys are null, so each item is identified by its position.
     */
    internal val content: @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues = paddingValues),
            content = {
                item(
                    key = null,
                    contentType = null,
                    content = header
                )
                items(
                    count = AppConstants.PREMIUM_FEATURES.size,
                    key = null,
                    contentType = { null },
                    itemContent = { index: Int ->
                        val (featureName, description) = AppConstants.PREMIUM_FEATURES[index]
                        FeatureItem2(featureName, description)
                    }
                )
                item(
                    key = null,
                    contentType = null,
                    content = footer
                )
            },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
            contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            reverseLayout = false,
            userScrollEnabled = true
        )
    }
}
