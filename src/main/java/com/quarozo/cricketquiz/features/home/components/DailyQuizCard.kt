/*
 * The tappable daily quiz card on Home: a coloured tag, the title with its counts, and a play
 * icon, laid out in one row.
 */
package com.quarozo.cricketquiz.features.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor

/**
 * The daily quiz entry on Home: a tag, the title, the question count and how many submissions it
 * has had. A click anywhere on the card runs onClick.
 */
@Composable
fun DailyQuizCard(tag: String, title: String, questionCount: Int, submissionCount: Int, onClick: () -> Unit) {
    // The border and the clip share this shape, so the outline, the background and the click
    // ripple all follow the same 16 dp corners.
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here. The first 8 dp padding stays outside the border and the touch
    // area. clip comes before background and clickable, so neither spills past the corners. The
    // last 16 dp padding only insets the content.
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()
            .border(2.dp, Color(0xFFD9D8D8), shape)
            .clip(shape)
            .background(Color.White)
            .clickable { onClick() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The tag is white bold text on the primary colour, drawn in its own 8 dp rounded pill. A
        // longer tag leaves less width for the title column.
        Text(
            text = tag,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .background(appPrimaryColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 10.dp, vertical = 6.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1 gives the title column all the width left after the tag, the spacer and the
        // icon, which keeps the play icon at the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = Color(0xFF583E26), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // For example, 10 questions and 250 submissions read "10 Questions · 250 submissions".
            Text(text = "$questionCount Questions · $submissionCount submissions", color = Color.Gray, fontSize = 13.sp)
        }
        // The icon only decorates; a click anywhere on the row is handled by the row's clickable.
        Image(
            painter = painterResource(R.drawable.play),
            contentDescription = "Play",
            modifier = Modifier.size(36.dp)
        )
    }
}
