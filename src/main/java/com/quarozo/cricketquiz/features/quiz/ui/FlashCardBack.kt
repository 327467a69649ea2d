package com.quarozo.cricketquiz.features.quiz.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.data.models.FlashCard

/**
 * The back of a flashcard: the card's name, centred. The card turns it by 180 degrees, so it is
 * turned back here to read the right way round.
 */
@Composable
fun FlashCardBack(card: FlashCard) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(rotationY = 180f)
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = card.name,
            color = Color(0xFF575857),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
