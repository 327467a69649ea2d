/*
 * An empty-state block: a bar graph picture above a grey line of text, centred across the width it
 * is given.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.quarozo.cricketquiz.R

/**
 * The empty state of the submissions screen, shown while no quiz result is stored.
 */
@Composable
fun NoQuizSubmissionsComponent() {
    // Only the width is filled, so the column wraps its content and Arrangement.Center has no
    // spare height to spread; vertical placement depends on the parent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null contentDescription makes screen readers skip the picture and announce only the
        // text below it.
        Image(
            painter = painterResource(R.drawable.bar_graph),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Centred text, so the message stays balanced if it wraps onto a second line.
        Text(
            text = "No quiz submissions yet",
            color = Color(0xFF575857),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1
        )
    }
}
