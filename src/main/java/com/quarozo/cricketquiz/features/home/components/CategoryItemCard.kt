/*
 * Draws one tappable category row for the home screen. A white rounded card holds a circular
 * thumbnail loaded from the category's image URL, then a column with the filtered category name
 * and a count line. Taps go straight to the caller's onClick, with no pressed-state visual.
 */
package com.quarozo.cricketquiz.features.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.quarozo.cricketquiz.data.models.ImageContent
import com.quarozo.cricketquiz.utils.common.removeWordsFromString
import com.quarozo.cricketquiz.utils.constants.AppConstants

/**
 * The default empty onClick lets the card be shown with taps ignored. All displayed data comes
 * from the single ImageContent passed in.
 */
@Composable
fun CategoryItemCardV2(
    onClick: () -> Unit = {},

    category: ImageContent,
) {

    val cardShape = RoundedCornerShape(16.dp)
    // The grey border uses the same 16dp radius as cardShape, so its outline follows the card's
    // rounded corners.
    val cardModifier =
        Modifier.fillMaxWidth().padding(horizontal = 8.dp).border(2.dp, Color(0xFFD9D8D8), RoundedCornerShape(16.dp))
    // Setting indication to null removes the ripple or pressed highlight. The remembered
    // interaction source keeps the same instance across recompositions.
    Card(
        modifier = cardModifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
        ) {
            onClick()
        }.background(Color.White, RoundedCornerShape(16.dp)),
        shape = cardShape,
    ) {

        Row(
            modifier = Modifier.fillMaxSize().background(Color.White).padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is a fixed 54dp slot, so every row's thumbnail has the same size whatever the
            // source image's dimensions.
            Box(
                modifier =Modifier.size(54.dp).background(Color.White, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) {
                // Crop fills the square before the circle clip. A 32dp radius is more than half of
                // 54dp, so the border is also round. The null content description marks the image
                // as decorative.
                AsyncImage(category.imageURL, null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()
                    .border(1.dp, Color(0xFFD9D8D8), RoundedCornerShape(32.dp)).clip(CircleShape))
            }

            Spacer(modifier = Modifier.width(14.dp))

            // With weight 1f, the text column takes the row width left after the 54dp image and
            // the 14dp spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
                ) {

                // The name goes through removeWordsFromString with
                // AppConstants.KEYWORDS_FILTER_LIST before it is shown.
                Text(
                    text = removeWordsFromString(
                        category.name, AppConstants.KEYWORDS_FILTER_LIST
                    ), fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    color = Color(0xFF202244)
                )

                Spacer(modifier = Modifier.height(3.dp))
                // For example, a count of 25 and a label of Questions give "25+ Questions".
                Text(
                    text ="${category.count}"+"+ "+"${category.contentLabel}" ,
                    fontSize = 13.sp, fontWeight = FontWeight.Medium,
                    color = Color(0xFF6A6D7C)
                )

            }


        }
    }
}
