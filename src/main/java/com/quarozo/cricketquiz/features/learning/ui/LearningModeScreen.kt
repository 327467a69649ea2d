/*
 * Shows the learning-mode list for the chosen category. It asks LandingViewModel for the
 * personalities list, then draws a page header above a component that observes the view model's
 * personalitiesData state. That component picks one of three views: a spinning loading image, the
 * empty-state screen, or a LazyColumn whose rows come from learningModeItems. Both composables
 * start the fetch in a LaunchedEffect keyed on Unit, and both register a disabled BackHandler, so
 * system back keeps its default behaviour.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.learning.viewmodel.LandingViewModel
import com.quarozo.cricketquiz.features.quiz.components.NoQuestionFoundScreen

/**
 * Outer screen that passes its own view model instance down, so the header and the list share one
 * LandingViewModel.
 */
@Composable
fun LearningModeScreen(
    model: LandingViewModel = viewModel()
) {
    // Keyed on Unit, so the fetch starts once when the screen enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        model.fetchPersonalitiesListForLearningMode()
    }
    Scaffold(
        content = { padding ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is read from the shared preference field each time this Column
                // composes.
                PageHeader(AppSharedPreference.CHOOSEN_CATEGORY_NAME)
                LearningModeScreenComponent(model)
                100.Height()
            }
            BackHandler(
                enabled = false,
                onBack = {}
            )
        }
    )
}

@Composable
fun LearningModeScreenComponent(
    model: LandingViewModel = viewModel()
) {
    // Recomposes whenever the state changes; null keeps the spinner showing while the list loads,
    // and an empty list shows the empty state instead of the LazyColumn.
    val personalitiesData by model.personalitiesData.collectAsState()
    // Requests the list when this component enters composition, which lets it load data even when
    // used without the outer screen.
    LaunchedEffect(Unit) {
        model.fetchPersonalitiesListForLearningMode()
    }

    // Infinite transition driving the loader: linear easing over 1200 ms restarting at 0, so at
    // 300 ms the angle is 90 degrees and at 900 ms it is 270.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f, animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing)
        ), label = ""
    )

    // The padding argument is not applied, so the three branches size themselves with their own
    // modifiers.
    Scaffold(
        bottomBar = {},
        content = { padding ->
            // Spinning loader until the personalities list is available
            if (personalitiesData == null) Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp), contentAlignment = Alignment.Center
            ) {
                // Rotation is applied before the circular clip, so the circle stays fixed while
                // the image content spins inside it.
                Image(
                    painter = painterResource(R.drawable.loading),
                    contentDescription = stringResource(R.string.loading),
                    modifier = Modifier
                        .size(100.dp)
                        .rotate(rotation)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            else if (personalitiesData?.list.isNullOrEmpty()) NoQuestionFoundScreen("learning_mode")
            else LazyColumn(contentPadding = PaddingValues(16.dp)) {
                // learningModeItems returns a function that takes the LazyColumn scope as its
                // argument, and invoking it with this adds the item rows.
                learningModeItems(personalitiesData).invoke(this)
            }
            BackHandler(
                enabled = false,
                onBack = {}
            )
        }
    )
}
