/*
 * Renders a scrollable list of quiz levels, each marked completed, current or locked from values
 * read from AppSharedPreference, and may ask for an in-app review when the screen opens.
 * LevelsScreen reads the level count and the user's current level, builds one LevelCard per level
 * and sends back presses to the home screen. LevelCard picks a difficulty label from the level's
 * position and shows a status icon. Tapping an unlocked card stores the chosen level in
 * AppSharedPreference and then routes to the level quiz screen. Tapping a locked card only shows a
 * toast.
 */
package com.quarozo.cricketquiz.features.levels.ui

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.utils.navigation.AppBottomNavigation
import com.quarozo.cricketquiz.utils.navigation.NavType

@Composable
fun LevelsScreen(model: HomeViewModel = viewModel()) {
    val navItemState = remember { mutableStateOf(NavType.LEVEL) }
    val levelsCount = AppSharedPreference.LEVELS_COUNT
    val currentLevel = AppSharedPreference.USER_CURRENT_LEVEL
    val context = LocalContext.current
    // remember keeps one review manager across recompositions. The cast throws if the
    // composition's context is not an Activity.
    val manager = remember { ReviewManagerFactory.create(context as Activity) }

    // Ask for an in-app review when the user gave a 4 or 5 rating more than five minutes ago.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs each time this screen enters composition, so the check repeats
        // on every visit while the stored rating still qualifies.
        val previousRateTimestamp = AppSharedPreference.LATEST_CUSTOM_RATING_TIME
        val previousCustomRating = AppSharedPreference.LATEST_CUSTOM_RATING
        val currentTimeMillis = System.currentTimeMillis()
        // The time test is strictly greater-than. A rating stored at T gives no request at
        // T+200000 or at exactly T+300000, but does at T+300001.
        if (AppSharedPreference.IS_RATING_GIVEN == true && (previousCustomRating == 4 || previousCustomRating == 5) &&
            (currentTimeMillis - previousRateTimestamp) > 300000
        ) {
            // The event is logged before the review task starts, so it is recorded even when the
            // request later fails.
            model.storeEvent(
                "levels_page",
                "open",
                "in_app_review_request"
            )
            // requestReviewFlow completes asynchronously. The review flow is launched only from
            // the success callback, and a failed task is dropped without a retry or a message.
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo: ReviewInfo = task.result
                    val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                    flow.addOnCompleteListener {
                    }
                }
            }
        }
    }

    Scaffold(bottomBar = {
        AppBottomNavigation(navItemState)
    }) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            PageHeader(stringResource(R.string.levels))
            16.Height()
            // The range is empty when levelsCount is below 1, leaving only the header. With
            // currentLevel 3, levels 1 and 2 get isUnlocked only, level 3 gets both flags and
            // levels 4 and up get neither.
            for (level in 1..levelsCount) {
                LevelCard(level, level <= currentLevel, level == currentLevel)
            }
            // Leaves 100 dp of blank space after the last card.
            100.Height()
        }

        // Replaces the default back behaviour with explicit navigation to the home screen.
        BackHandler {
            AppRouter.navigateTo(Screen.HomeScreen)
        }
    }
}

@Composable
fun LevelCard(level: Int, isUnlocked: Boolean, isCurrent: Boolean) {
    val levelsCount = AppSharedPreference.LEVELS_COUNT
    // Branches are tried in order, so the easy case wins on overlap. With levelsCount 10, levels 1
    // and 2 are easy, 9 and 10 are hard and 3 to 8 are medium. With levelsCount 3, level 2 is
    // still easy and only level 3 is hard.
    val difficulty = when (level) {
        1, 2 -> stringResource(R.string.easy)
        levelsCount, levelsCount - 1 -> stringResource(R.string.hard)
        else -> stringResource(R.string.medium)
    }
    val context = LocalContext.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .border(2.dp, Color(0xFFD9D8D8), shape = RoundedCornerShape(16.dp))
            .clickable {
                if (isUnlocked) {
                    // The chosen level is written before navigation is requested.
                    AppSharedPreference.USER_CHOSEN_LEVEL = level
                    AppRouter.navigateTo(Screen.LevelQuizScreen)
                } else if (isCurrent) {
                    AppSharedPreference.USER_CHOSEN_LEVEL = level
                    AppRouter.navigateTo(Screen.LevelQuizScreen)
                } else {
                    // A locked tap leaves USER_CHOSEN_LEVEL unchanged.
                    Toast.makeText(context, context.getString(R.string.score_100_in_previous_level), Toast.LENGTH_SHORT).show()
                }
            },
        shape = RoundedCornerShape(16.dp),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Level name and difficulty
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = "${stringResource(R.string.level)} $level",
                    color = if (isUnlocked) Color.Black else Color.Gray,
                    fontSize = 18.sp,
                    style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold)
                )
                8.Height()
                Text(
                    text = "${stringResource(R.string.difficulty)}: $difficulty",
                    fontSize = 14.sp,
                )
            }

            // isCurrent is tested first because the current level is also passed as unlocked.
            // Checking isUnlocked first would show the checked icon for it.
            if (isCurrent) {
                Image(
                    painter = painterResource(R.drawable.play),
                    contentDescription = "Locked",
                    modifier = Modifier.size(40.dp)
                )
            } else if (isUnlocked) {
                Image(
                    painter = painterResource(R.drawable.checked),
                    contentDescription = "Unlocked",
                    modifier = Modifier.size(40.dp)
                )
            } else if (!isUnlocked) {
                Image(
                    painter = painterResource(R.drawable.padlock),
                    contentDescription = "Locked",
                    modifier = Modifier.size(40.dp)
                )
            }
        }
    }
}
