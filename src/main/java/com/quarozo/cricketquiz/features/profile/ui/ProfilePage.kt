/*
 * Builds the profile screen: on entry it logs an open event with the four stored quiz counters and
 * may ask Google Play for an in-app review. It then lays out a header, a scrollable block of stat
 * cards and menu options, and a bottom navigation bar. The event and the cards both read their
 * numbers directly from AppSharedPreference. AccountStats turns those counters into a two-column
 * grid of StatsCard tiles, and clearUserData resets the same counters and routes back to the home
 * screen.
 */
package com.quarozo.cricketquiz.features.profile.ui

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.play.core.review.ReviewManagerFactory
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.common.dialogs.FeatureFeedbackDialog
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.profile.components.MenuOptions
import com.quarozo.cricketquiz.utils.navigation.AppBottomNavigation
import com.quarozo.cricketquiz.utils.navigation.NavType

@Composable
fun ProfilePage(
    model: HomeViewModel = viewModel()
) {
    val navItemState = remember { mutableStateOf(NavType.ADD) }
    val showFeedbackDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // remember keeps one review manager for as long as this composable stays in composition,
    // instead of creating a new one on every recomposition.
    val reviewManager = remember { ReviewManagerFactory.create(context as Activity) }

    // Keyed on Unit, this block runs once each time the page enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        // The event detail joins the counters into one string; for example, 3 correct, 2
        // incorrect, 5 attempts and a best streak of 2 give C-3,I-2,A-5,MS-2.
        model.storeEvent("profile_page", "open", "C-${AppSharedPreference.CORRECT_ATTEMPT},I-${AppSharedPreference.INCORRECT_ATTEMPTS},A-${AppSharedPreference.TOTAL_ATTEMPTS},MS-${AppSharedPreference.MAX_STREAK}")
        val customRatingTime = AppSharedPreference.LATEST_CUSTOM_RATING_TIME
        val latestCustomRating = AppSharedPreference.LATEST_CUSTOM_RATING
        // The age check below compares this against the stored rating time in milliseconds: 15 *
        // 60 * 1000 is 900000. A rating saved at time t first qualifies at t + 900001, and only
        // for a stored rating of 4 or 5 when IS_RATING_GIVEN is set.
        val currentTime = System.currentTimeMillis()
        // Ask for an in-app review once a high custom rating is more than 15 minutes old
        if (AppSharedPreference.IS_RATING_GIVEN
            && ((latestCustomRating == 4 || latestCustomRating == 5)
            && (currentTime - customRatingTime > (15 * 60 * 1000)))
        ) {
            model.storeEvent("profile_page", "open", "in_app_review_request")
            // Requesting the flow is asynchronous. The review UI is launched only from the
            // completion callback, and only when the request succeeded, because the launch needs
            // the ReviewInfo held in task.result. A failed request ends silently.
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    reviewManager.launchReviewFlow(
                        context as Activity,
                        task.result
                    ).addOnCompleteListener { }
                }
            }
        }
    }

    Scaffold(
        bottomBar = {
            AppBottomNavigation(navItemState)
        }
    ) {
        // The header, the profile content and the trailing space stack vertically inside the
        // scaffold, above the bottom bar.
        Column {
            PageHeader(stringResource(R.string.profile))
            10.Height()
            ProfilePageComponent(context, model)
            100.Height()
        }
        BackHandler(enabled = true) {
            AppRouter.navigateTo(Screen.HomeScreen)
        }
        FeatureFeedbackDialog(
            show = showFeedbackDialog.value,
            onDismiss = { showFeedbackDialog.value = false },
            viewmodel = model
        )
    }
}

@Composable
fun ProfilePageComponent(context: Context, homeViewModel: HomeViewModel) {
    // Everything sits in a single item, so the stats grid and the menu scroll together as one
    // block. The bottom padding keeps the last menu entry off the screen edge.
    LazyColumn(modifier = Modifier.padding(bottom = 24.dp)) {
        item {
            AccountStats()
            10.Height()
            MenuOptions(context, homeViewModel)
        }
    }
}

/**
 * Renders one tile as a drawable icon in a tinted rounded square next to a bold label and a grey
 * value. The label doubles as the icon's content description. Callers pass a weighted modifier so
 * tiles share a row evenly.
 */
@Composable
fun StatsCard(
    item: Int,
    statString: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier
            .padding(4.dp),
        shape = RoundedCornerShape(16.dp),
        elevation = 4.dp
    ) {
        Row(
            modifier = Modifier
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .background(
                        color = Color.LightGray.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                // ContentScale.Crop fills the 56 dp box minus its 8 dp padding, trimming icons
                // whose aspect ratio differs rather than letterboxing them.
                Image(
                    painter = painterResource(item),
                    contentDescription = statString,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = statString,
                    color = Color.Black,
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = value,
                    color = Color.Gray,
                    fontSize = 13.sp,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

@Composable
fun AccountStats() {
    // Each Triple is icon resource, label and value text. Values are read from preferences
    // whenever this composable runs, and the order here sets the grid order.
    val stats = listOf(
        Triple(
            R.drawable.correct,
            stringResource(R.string.correct),
            AppSharedPreference.CORRECT_ATTEMPT.toString()
        ),
        Triple(
            R.drawable.incorrect,
            stringResource(R.string.incorrect),
            AppSharedPreference.INCORRECT_ATTEMPTS.toString()
        ),
        Triple(
            R.drawable.attempts,
            stringResource(R.string.attempts),
            AppSharedPreference.TOTAL_ATTEMPTS.toString()
        ),
        Triple(
            R.drawable.streak,
            stringResource(R.string.max_streak),
            AppSharedPreference.MAX_STREAK.toString()
        )
    )
    Column(modifier = Modifier.padding(8.dp)) {
        // chunked(2) splits the list into rows of two. The four entries here give two full rows,
        // while five entries would give rows of 2, 2 and 1.
        stats.chunked(2).forEach { rowStats ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each card gets weight(1f), so the cards in a row split its width equally after
                // the 8 dp gaps.
                rowStats.forEach { (icon, label, value) ->
                    StatsCard(icon, label, value, Modifier.weight(1f))
                }
                // A lone card in the last row is paired with an equal-weight spacer, so it keeps
                // half the width instead of stretching across the row.
                if (rowStats.size == 1) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}


/**
 * Resets the attempt counters, both streaks and the stored submission list, shows a toast, then
 * navigates home. Rating flags and rating times are left untouched, so the review check on the
 * profile page still sees them.
 */
fun clearUserData(context: Context) {
    AppSharedPreference.CORRECT_ATTEMPT = 0
    AppSharedPreference.INCORRECT_ATTEMPTS = 0
    AppSharedPreference.TOTAL_ATTEMPTS = 0
    AppSharedPreference.CURRENT_STREAK = 0
    AppSharedPreference.MAX_STREAK = 0
    // The submission list is stored as text and is reset to the literal [], an empty bracketed
    // list, rather than to an empty string.
    AppSharedPreference.QUIZ_SUBMISSION_LIST = "[]"
    Toast.makeText(context, "Data cleared successfully", Toast.LENGTH_SHORT).show()
    AppRouter.navigateTo(Screen.HomeScreen)
}
