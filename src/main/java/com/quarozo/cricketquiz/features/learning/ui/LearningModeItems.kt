/*
 * Builds the rows of the learning screen's list: a small gap, one card per learning item (its image,
 * name and description) and a larger trailing gap.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.quarozo.cricketquiz.data.models.LearningModelResponseData
import com.quarozo.cricketquiz.data.models.LearningModelResponseDataItem

/**
 * A null data adds only the two gaps.
 */
fun learningModeItems(data: LearningModelResponseData?): LazyListScope.() -> Unit = {
    item(content = ComposableSingletonsLearningModeScreenKt.listTopSpacer)
    data?.list?.forEach { learningItem ->
        item {
            // Each item gets its own lazy slot, so a card is composed only when it scrolls into
            // view. No keys are given, so items are tracked by their position.
            LearningItemCard(learningItem)
        }
    }
    item(content = ComposableSingletonsLearningModeScreenKt.listBottomSpacer)
}

/**
 * Card for one learning item: a cropped image 200 dp tall above the bold name and the grey
 * description.
 */
@Composable
private fun LearningItemCard(item: LearningModelResponseDataItem) {
    // The border modifier uses the same 16 dp corners as the card's shape, so the outline lines up
    // with the card's edge. The 8 dp padding comes before the border, which spaces the cards apart
    // outside their outlines.
    Card(
        modifier = Modifier.fillMaxWidth().padding(8.dp).border(
            2.dp,
            color = Color(0xFFD9D8D8),
            shape = RoundedCornerShape(16.dp)
        ),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column {
            // Coil loads imageURL asynchronously. The faint grey background fills the 200 dp slot
            // while the image loads or if none arrives, and Crop fills the full width at that
            // height, trimming whatever overflows.
            AsyncImage(
                model = item.imageURL,
                contentDescription = item.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .background(color = Color.LightGray.copy(alpha = 0.3f))
            )
            // The explicit color and fontSize take precedence over the same fields in the h6 and
            // body2 styles, so only the rest of each style comes from the theme.
            Text(
                text = item.name,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = Color.Black,
                fontSize = 18.sp,
                style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = item.description,
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                color = Color.Gray,
                fontSize = 14.sp,
                style = MaterialTheme.typography.body2
            )
        }
    }
}
