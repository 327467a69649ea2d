/*
 * Renders a home-screen card showing the player's level, an XP figure and an accuracy percentage.
 * It reads these values directly from AppSharedPreference while it composes. The composable takes
 * no parameters and holds no Compose state, so the figures change only when something else makes
 * it recompose. Accuracy is worked out first, then laid out in an outer column that holds a header
 * row (level text plus avatar) and a coloured stats row (XP and accuracy).
 */
package com.quarozo.cricketquiz.features.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor

@Composable
fun WelcomeUserCard() {

    // Accuracy is correct attempts divided by total attempts, times 100, done in floats so the
    // result keeps its fraction; for example 7 correct out of 20 attempts gives 35.0. The
    // TOTAL_ATTEMPTS > 0 guard avoids dividing by zero, which with floats would yield NaN or
    // infinity instead of a number.
    val accuracy = if (AppSharedPreference.TOTAL_ATTEMPTS > 0) {
        (AppSharedPreference.CORRECT_ATTEMPT.toFloat() / AppSharedPreference.TOTAL_ATTEMPTS.toFloat()) * 100
    } else {
        // Before any attempts exist the card shows 0.00 rather than a meaningless ratio.
        0f
    }
// Format accuracy to 2 decimal places
    val formattedAccuracy = "%.2f".format(accuracy)
    // Modifier order matters here: the first padding spaces the card from the screen edges. The
    // border and background are then drawn inside that space, and the last padding insets the
    // content from the border.
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .border(2.dp, color = Color(0xFFD9D8D8), shape = RoundedCornerShape(16.dp))
            .background(color = Color(0xFFFFFFFF), shape = RoundedCornerShape(24.dp))
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement =  Arrangement.Start
        ) {
            Column {
                Text(
                    text = "Level ${AppSharedPreference.USER_CURRENT_LEVEL}",
                    color = Color(0xFF583E26),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Ready For Next Level?",
                    color = Color(0xFF583E26),
                    fontSize = 16.sp
                )
            }
            // The weighted spacer takes all leftover width in the row, pushing the avatar against
            // the right edge whatever the text length.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.square_384),
                contentDescription = "User Avatar",
                modifier = Modifier.size(64.dp)
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // SpaceEvenly puts equal gaps around the two stat groups, and the fixed 20dp spacer
        // between them widens the middle gap further.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background( appPrimaryColor, shape = RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.star_filled),
                    contentDescription = "Exp Icon",
                    modifier = Modifier.size(32.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column {
                    // XP is the raw CORRECT_ATTEMPT count, the same value used as the accuracy
                    // numerator, so each correct answer counts as one XP.
                    Text(AppSharedPreference.CORRECT_ATTEMPT.toString(), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("XP", color = Color.White, fontSize = 12.sp)
                }
            }
            Spacer(modifier = Modifier.width(20.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.marketing),
                    contentDescription = "Trophy Icon",
                    modifier = Modifier.size(32.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column {
                    // With the 35.0 example this reads "35.00 %". String.format uses the device's
                    // default locale, so some locales show a comma as the decimal separator.
                    Text( "$formattedAccuracy %", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("Accuracy", color = Color.White, fontSize = 12.sp)
                }
            }
        }

    }
}
