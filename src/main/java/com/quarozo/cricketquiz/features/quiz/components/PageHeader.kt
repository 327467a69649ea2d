/*
 * Renders a page title as dark gray serif text in a full-width box with vertical padding; callers
 * can change fontSize and pass a modifier that is applied before the box's own width and padding.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PageHeaderV2(text : String, fontSize : TextUnit = 22.sp, modifier: Modifier = Modifier) {
    // The box's TopStart alignment only applies to children without their own align, and the Text
    // below overrides it with Center.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Centering needs both settings: align positions the text block inside the box, while
        // textAlign centres each wrapped line within that block.
        Text(
            text = text,
            style = TextStyle(
                color = Color.DarkGray,
                fontSize = fontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Serif,
                letterSpacing = 1.sp
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.Center) // optional: remove to left-align
                .padding(horizontal = 24.dp) // space on sides to look clean
        )
    }
}
