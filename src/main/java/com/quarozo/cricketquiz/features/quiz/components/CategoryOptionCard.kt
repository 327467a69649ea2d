/*
 * Draws one tappable quiz category card with an image on the left and a title and subtitle on the
 * right. The caller owns the selection and passes it in as isSelected, which switches the card to
 * a green background with white text. Taps are forwarded to onClick with no visual press feedback.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The card is stateless and never changes isSelected itself, so the caller must update that flag
 * in onClick for the colours to switch. imageID must be a drawable resource id that
 * painterResource can load.
 */
@Composable
fun CategoryOptionCard(
    isSelected: Boolean,
    title: String,
    imageID: Int,
    onClick: () -> Unit,
    subtitle: String
) {
    // The interaction source is remembered so it survives recomposition. Because clickable gets a
    // null indication, taps show no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }

    // The border and the card use the same 16.dp rounded shape, so the grey outline follows the
    // corners. Padding comes before border, so the outline sits 8.dp inside the space the card is
    // given.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .border(
                width = 2.dp,
                color = Color(0xFFD9D8D8),
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() },
            ),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = if (isSelected) Color(0xFF4CAF50) else Color.White,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 65.dp box minus 15.dp of padding on each side leaves a 35.dp square for the image.
            Box(modifier = Modifier
                .width(65.dp)
                .height(65.dp)
                .padding(15.dp)) {
                // Crop fills the whole square and cuts off the edges of non-square images. The
                // title doubles as the accessibility description.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = imageID),
                    contentScale = ContentScale.Crop,
                    contentDescription = title
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // Here fillMaxWidth takes only the row width left after the image box and the spacer.
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)) {
                // The text colour follows the background: white on green when selected, black on
                // white otherwise. The explicit 18.sp overrides the size from the h6 style.
                Text(
                    text = title,
                    style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold),
                    fontSize = 18.sp ,
                    color = if (isSelected) Color.White else Color.Black ,
                )
                // The explicit 14.sp overrides the font size from the subtitle1 style.
                Text(
                    text = subtitle,
                    color = if (isSelected) Color.White else Color.Black ,
                    fontSize = 14.sp ,
                    style = MaterialTheme.typography.subtitle1,
                )
            }
        }
    }
}
