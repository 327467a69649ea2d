/*
 * Shows the learning mode landing screen: a list of image categories loaded through HomeViewModel,
 * with a spinning loading image until the data arrives. On first composition it asks HomeViewModel
 * for dashboard data and may open a rate-us dialog, based on values read from AppSharedPreference.
 * For non-subscribers, categories from index 5 onward are drawn as locked cards that set the
 * shared isShowPremiumPage flag. Every other card writes the chosen category into
 * AppSharedPreference, navigates through AppRouter and logs a click event.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.quarozo.cricketquiz.BuildConfig
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.models.ImageContent
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.common.dialogs.RateUsDialog
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.learning.viewmodel.LandingViewModel
import com.quarozo.cricketquiz.utils.common.removeWordsFromString
import com.quarozo.cricketquiz.utils.constants.AppConstants
import com.quarozo.cricketquiz.utils.navigation.AppBottomNavigation
import com.quarozo.cricketquiz.utils.navigation.NavType

/**
 * Hosts the bottom navigation, the header, either the category list or a loading spinner, and the
 * rate-us dialog. isShowPremiumPage is owned by the caller and is only passed down to the locked
 * cards.
 */
@Composable
fun LearningModeLandingScreen(
    landingViewModel: LandingViewModel = viewModel(),
    homeViewModel: HomeViewModel = viewModel(),
    isShowPremiumPage: MutableState<Boolean>,
) {
    // Starts the bottom bar's state at NavType.COMPASS. It is remembered, so recomposition does
    // not reset it.
    val navItemState = remember { mutableStateOf(NavType.COMPASS) }
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Loops linearly from 0 to 360 degrees every 1200 ms and restarts, which gives one full turn
    // per cycle. It is used only to rotate the loading image.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        infiniteRepeatable(tween(1200, easing = LinearEasing)), label = ""
    )
    // A null value is treated as not loaded yet and shows the spinner. Once the flow emits a
    // value, the list replaces the spinner without any further action.
    val dashboardData by homeViewModel.dashboardData.collectAsState()


    // rate us dialog
    val showRateUsDialog = remember { mutableStateOf(false) }
    // The Unit key runs this block once each time the screen enters composition, not on every
    // recomposition. Leaving the screen and coming back fetches again and rechecks the dialog
    // conditions.
    LaunchedEffect(Unit) {
        // Nothing here waits for the result; the screen updates through dashboardData when the
        // view model emits.
        homeViewModel.fetchDashboardData()

        // rate us
        if (AppSharedPreference.IS_RATING_GIVEN == false && AppSharedPreference.MAX_STREAK >= 20 && BuildConfig.VERSION_CODE <= AppSharedPreference.THRESHOLD_VERSION) {
            // The dialog is offered only if no rating is recorded, the streak is at least 20, and
            // THRESHOLD_VERSION is at least the app's version code. For example, a streak of 19
            // keeps it hidden.
            showRateUsDialog.value = true
        }

    }

    Scaffold(
        bottomBar = {
            AppBottomNavigation(navItemState = navItemState)
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PageHeader(text = stringResource(R.string.learning_mode))
            // When data is present, let returns Unit, which is non-null, so the elvis branch runs
            // only when dashboardData is null.
            dashboardData?.let { data ->
                LearningModeLandingComponent(homeViewModel, data.imageContents, isShowPremiumPage)
            } ?: Box(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Cropped to a circle and rotated by angle, so the drawable spins while loading.
                Image(
                    painter = painterResource(R.drawable.loading),
                    contentDescription = "Loading",
                    modifier = Modifier
                        .size(100.dp)
                        .rotate(angle).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            100.Height()

        }
        BackHandler {
            // Back presses are consumed on this screen
        }

        // Both callbacks set IS_RATING_GIVEN to true. After either dismissing or rating, the check
        // in the LaunchedEffect fails on later visits, so the dialog is not offered again.
        RateUsDialog(
            showDialog = showRateUsDialog.value,
            onDismiss = {
                AppSharedPreference.IS_RATING_GIVEN = true
                showRateUsDialog.value = false
            },
            onRateNow = { _, _ ->
                AppSharedPreference.IS_RATING_GIVEN = true
                showRateUsDialog.value = false
            },
            packageName = "com.example.cricketquiz"
        )
    }

}

/**
 * Builds one lazy row per ImageContent, choosing a free or locked card by position and
 * subscription status, and ends with a trailing spacer item.
 */
@Composable
fun LearningModeLandingComponent(
    homeViewModel: HomeViewModel = viewModel(),
    dashboardData: List<ImageContent>,
    isShowPremiumPage: MutableState<Boolean>,
) {


    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(8.dp)
    ) {

        // Read once each time the list content is built. An update to the preference is not
        // observed, so it only applies when this block runs again. Only an explicit false locks
        // items.
        val isPremiumUser = AppSharedPreference.SUB_STATUS
        // Example with 8 categories and SUB_STATUS false: indices 0 to 4 use LearningModeItem, and
        // indices 5, 6 and 7 use LearningModeItemPremium. With any other SUB_STATUS value, all 8
        // are free.
        dashboardData.forEachIndexed { index, item ->
            if (isPremiumUser == false && index >= 5) {
                item {
                    LearningModeItemPremium(item, homeViewModel, isShowPremiumPage)
                }
            } else {
                item {
                    LearningModeItem(item, homeViewModel)
                }
            }
        }
        // A trailing item added after all the cards.
        item {
            120.Height()
        }
    }
}


/**
 * Draws an unlocked category card with the image on the left and the cleaned name and image count
 * on the right. Tapping it opens the category in learning mode.
 */
@Composable
fun LearningModeItem(item: ImageContent, homeViewModel: HomeViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(8.dp).border(
            2.dp,
            color = Color(0xFFD9D8D8),
            shape = RoundedCornerShape(16.dp)
        ).clickable {
            // The category id and name are stored before navigateTo, so both already hold this
            // item when the route changes.
            AppSharedPreference.CHOOSEN_CATEGORY = item.categoryID
            AppSharedPreference.CHOOSEN_CATEGORY_NAME = item.name
            AppRouter.navigateTo(
                Screen.LearningModeScreen
            )

            // Logs the raw item name, not the filtered text shown on the card.
            homeViewModel.storeEvent("learning_mode", "click", item.name)

        },
        shape = RoundedCornerShape(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Image on the left
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(80.dp)
                    .background(color = Color.LightGray.copy(alpha = 0.3f), shape = RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Loads the image from item.imageURL into the 80 by 80 box, cropped to fill it.
                AsyncImage(
                    model = item.imageURL,
                    contentDescription = item.name,
                    contentScale = ContentScale.Crop,
                )
            }

            Spacer(Modifier.width(16.dp))

            // Text on the right
            Column(
                modifier = Modifier.fillMaxWidth().padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The displayed title has the words in AppConstants.KEYWORDS_FILTER_LIST removed.
                // The stored category name and the logged event keep the full name.
                Text(
                    text = removeWordsFromString(item.name, AppConstants.KEYWORDS_FILTER_LIST),
                    color = Color.Black,
                    fontSize = 18.sp,
                    style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold)
                )
                // Shows item.count directly, so a count of 1 reads "1 images".
                Text(
                    text = "${item.count} images",
                    color = Color.Gray,
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

/**
 * Draws the same layout as LearningModeItem, but with a gold border and a different tap action.
 * Tapping stores no category, does not navigate and logs no event. homeViewModel is accepted but
 * not used in the body.
 */
@Composable
fun LearningModeItemPremium(
    item: ImageContent,
    homeViewModel: HomeViewModel,
    isShowPremiumPage: MutableState<Boolean>,
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(8.dp).border(
            2.dp,
            color = Color(0xFFEFBF04),
            shape = RoundedCornerShape(16.dp)
        ).clickable {
            // Only sets the shared flag; the caller that owns isShowPremiumPage reacts to it.
            isShowPremiumPage.value = true
        },
        shape = RoundedCornerShape(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Image on the left
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(80.dp)
                    .background(color = Color.LightGray.copy(alpha = 0.3f), shape = RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Locked cards still load and show the category image and count, so a locked
                // category looks like a free one apart from its border.
                AsyncImage(
                    model = item.imageURL,
                    contentDescription = item.name,
                    contentScale = ContentScale.Crop,
                )
            }

            Spacer(Modifier.width(16.dp))

            // Text on the right
            Column(
                modifier = Modifier.fillMaxWidth().padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = removeWordsFromString(item.name, AppConstants.KEYWORDS_FILTER_LIST),
                    color = Color.Black,
                    fontSize = 18.sp,
                    style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = "${item.count} images",
                    color = Color.Gray,
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}
