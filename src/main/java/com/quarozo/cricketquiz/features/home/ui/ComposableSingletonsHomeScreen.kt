/*
 * Holds fixed composable bodies for the home screen's lazy grid items: spacers made with Height,
 * the welcome card and the daily quiz card. Each is one stored lambda in an object and captures no
 * state, so every use shares the same instance.
 */
package com.quarozo.cricketquiz.features.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.home.components.DailyQuizCard
import com.quarozo.cricketquiz.features.home.components.WelcomeUserCard

object ComposableSingletonsHomeScreen {
    internal val topSpacer: @Composable LazyGridItemScope.() -> Unit = { 4.Height() }

    internal val welcomeCard: @Composable LazyGridItemScope.() -> Unit = { WelcomeUserCard() }

    internal val welcomeCardSpacer: @Composable LazyGridItemScope.() -> Unit = { 10.Height() }

    /**
     * The card gets the preference key constant rather than a read count, and its click only
     * routes to the daily quiz instructions screen through AppRouter.
     */
    internal val dailyQuizCard: @Composable LazyGridItemScope.() -> Unit =
        { DailyQuizCard("20Q", "Daily Quiz", 20, AppSharedPreference.DAILY_QUIZ_SUBMISSION_COUNT, { AppRouter.navigateTo(Screen.DailyQuizInstructions) }) }

    /**
     * This has the same body as welcomeCardSpacer; both call Height(10).
     */
    internal val dailyQuizCardSpacer: @Composable LazyGridItemScope.() -> Unit = { 10.Height() }

    internal val categoriesSpacer: @Composable LazyGridItemScope.() -> Unit = { 5.Height() }

    internal val bottomSpacer: @Composable LazyGridItemScope.() -> Unit = { 40.Height() }

    internal val bottomBarSpacer: @Composable LazyGridItemScope.() -> Unit = { 100.Height() }
}
