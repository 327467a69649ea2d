/*
 * Builds the home screen. It asks the view model for dashboard data and shows a loader until that
 * data arrives, then shows a two-column grid of category cards. Tapping a card stores the category
 * in shared preferences and routes to the quiz options screen. HomeScreen holds the dialog flags
 * and the bottom-bar selection, HomePageCategoriesList lays out the grid, and HomeCategoryItem
 * draws one card. When first composed, the screen may raise a rating prompt based on preference
 * values, and back press opens an exit dialog.
 */
package com.quarozo.cricketquiz.features.home.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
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
import com.quarozo.cricketquiz.features.common.components.CustomLoader
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.common.dialogs.ExitAppDialog
import com.quarozo.cricketquiz.features.common.dialogs.RateUsDialog
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.utils.navigation.AppBottomNavigation
import com.quarozo.cricketquiz.utils.navigation.NavType

@Composable
fun HomeScreen(homeViewModel: HomeViewModel = viewModel()) {

    // collectAsState recomposes the screen on each emission of the flow; null here means the data
    // has not been loaded yet.
    val dashboardData by homeViewModel.dashboardData.collectAsState()
    // remember keeps these flags across recompositions only, not in saved instance state; both
    // start hidden.
    val showExitDialog = remember { mutableStateOf(false) }
    val showRateDialog = remember { mutableStateOf(false) }

    // The Unit key never changes, so the fetch and the rating check run once when the screen
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.fetchDashboardData()
        // Check if rating is needed
        if (!AppSharedPreference.IS_RATING_GIVEN && AppSharedPreference.MAX_STREAK >= 15 && BuildConfig.VERSION_CODE <= AppSharedPreference.THRESHOLD_VERSION) {
            // Example: rating not given, MAX_STREAK 15, VERSION_CODE 10 and THRESHOLD_VERSION 12
            // makes the check true. A MAX_STREAK of 14 or a version code of 13 leaves the dialog
            // hidden.
            showRateDialog.value = true
        }
    }

    // The bottom bar is handed the state holder itself rather than its value, starting at HOME.
    val navItemState = remember { mutableStateOf(NavType.HOME) }

    Scaffold(
        bottomBar = {
            AppBottomNavigation(navItemState)
        }
    ) {
        Column {
            //page header
            PageHeader(
                text = stringResource(R.string.home),
                showStreak = true,
                streakValue = AppSharedPreference.CORRECT_ATTEMPT,
                streakIconRes = R.drawable.star_filled
            )

            // Only a null dashboard shows the loader. If the dashboard is present but
            // imageContents is null, neither the loader nor the grid is drawn.
            if (dashboardData == null) {
                CustomLoader()
            } else {
                dashboardData?.imageContents?.let {
                    HomePageCategoriesList(homeViewModel, it)
                }
            }
            100.Height()
        }

        //handling back press
        BackHandler(
            onBack = { showExitDialog.value = true }
        )

        // Cancelling only clears the flag. The confirm handler is built by ExitAppAction from the
        // same flag and view model.
        ExitAppDialog(
            showDialog = showExitDialog.value,
            onDismiss = { showExitDialog.value = false },
            onConfirmDismiss = ExitAppAction(showExitDialog, homeViewModel)
        )

        // Both dismissing and rating set IS_RATING_GIVEN to true, so the effect's check then stays
        // false. Only dismissal logs an event; a rating also stores its value and time.
        RateUsDialog(
            showDialog = showRateDialog.value,
            onDismiss = {
                showRateDialog.value = false
                AppSharedPreference.IS_RATING_GIVEN = true
                homeViewModel.storeEvent("rate_us_dialog", "rating", "yes")
            },
            onRateNow = RatingSubmitAction(showRateDialog),
            packageName = "com.example.cricketquiz"
        )
    }
}

@Composable
fun HomePageCategoriesList(
    homeViewModel: HomeViewModel = viewModel(),
    imageContentList: List<ImageContent>
) {

    // Two fixed columns, so maxLineSpan in the spans below resolves to 2.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp)
    ) {
        // Five full-width rows (spacers, the welcome card and the daily quiz card) come before the
        // categories and three spacer rows come after. Each one takes a whole row regardless of
        // column count.
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.topSpacer)
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.welcomeCard)
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.welcomeCardSpacer)
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.dailyQuizCard)
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.dailyQuizCardSpacer)

        // map is used only for its side effect of adding grid items. Each category adds two
        // single-span cells, its card and a 10-high filler. With two columns the card lands on the
        // left and the filler on the right, so 3 categories give 3 rows.
        imageContentList.map { content ->
            item(span = { GridItemSpan(1) }) {
                // viewModel() is resolved again at this point from the nearest ViewModelStoreOwner
                // instead of reusing the homeViewModel parameter.
                HomeCategoryItem(item = content, homeViewModel = viewModel())
            }
            item(span = { GridItemSpan(1) }) { 10.Height() }
        }

        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.categoriesSpacer)
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.bottomSpacer)
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsHomeScreen.bottomBarSpacer)
    }
}

@Composable
fun HomeCategoryItem(item: ImageContent, homeViewModel: HomeViewModel) {

    var cardModifier = Modifier
        .width(150.dp)
        .padding(8.dp)

    // The same shape is used by the border, the clip and the Card, so all three round their
    // corners at 20dp.
    val shape = RoundedCornerShape(20.dp)

    // The clip comes before clickable, so the press ripple stays inside the rounded corners
    // instead of showing as a square.
    cardModifier = cardModifier
        .border(2.dp, Color(0xFFDBDBDB), shape)
        .clip(shape)
        .clickable {
            // Both preference values are written before navigateTo is called, and the analytics
            // event is sent last with the category name as its value.
            AppSharedPreference.CHOOSEN_CATEGORY = item.categoryID
            AppSharedPreference.CHOOSEN_CATEGORY_NAME = item.name
            AppRouter.navigateTo(
                Screen.QuizOptionsScreen
            )
            homeViewModel.storeEvent("home_page", "click", item.name)
        }

    // The Card takes the modifier chain built above, so its 150dp width, 8dp padding, border and
    // click handling all apply to the whole card.
    Card(
        modifier = cardModifier,
        shape = shape,
        backgroundColor = Color.White,
        elevation = 10.dp
    ) {
        Box(
            modifier = Modifier
                .height(150.dp)
                .fillMaxWidth()
        ) {
            // Crop scales the image to fill the 150dp-tall box and trims whatever overflows the
            // card.
            AsyncImage(
                model = item.imageURL,
                contentDescription = item.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // This strip is declared after the image, so it draws on top of it. It fades from
            // transparent to solid black over the bottom 60dp to keep the white text readable.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .height(60.dp)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color(0xFF000000))
                        )
                    )
            )
            // The text column is the last child, so it sits above both the image and the gradient,
            // anchored to the bottom centre.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 10.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Long names are cut to one line and end with an ellipsis.
                Text(
                    text = item.name,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.padding(bottom = 2.dp)
                )
                // The count is inserted as is, for example a count of 12 shows "12 images".
                Text(
                    text = "${item.count} images",
                    fontSize = 12.sp,
                    color = Color(0xFFCCCCCC)
                )
            }
        }
    }
}
