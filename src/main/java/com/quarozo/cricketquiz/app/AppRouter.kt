/*
 * Holds the app's single navigation state: the Screen to show, kept in Compose state so that every
 * composable reading it redraws when navigateTo replaces it. There is no back stack, so going back
 * means navigating to an earlier destination again.
 */
package com.quarozo.cricketquiz.app

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The destinations MainApp shows.
 */
sealed class Screen {
    /**
     * Each destination is a singleton object, so two screens compare equal only when they are the
     * same destination.
     */
    object HomeScreen : Screen()
    object QuizScreen : Screen()
    object ProfileScreen : Screen()
    object LearningModeScreen : Screen()
    object QuizOptionsScreen : Screen()
    object LearningModeLandingScreen : Screen()
    object FourPictureQuiz : Screen()
    object FlashCardScreen : Screen()
    object LevelsScreen : Screen()
    object LevelQuizScreen : Screen()
    object TimerQuizScreen : Screen()
    object TrueFalseQuizScreen : Screen()
    object DailyQuizScreen : Screen()
    object QuizSubmissionsScreen : Screen()
    object DailyQuizInstructions : Screen()
}

/**
 * Holds the screen MainApp's Crossfade shows; navigating replaces it.
 */
object AppRouter {
    /**
     * Starts on HomeScreen. Callers write through navigateTo, which sets value, so readers stay
     * subscribed to this one state object.
     */
    var currentScreen: MutableState<Screen> = mutableStateOf(Screen.HomeScreen)

    fun navigateTo(destination: Screen) {
        // Navigating to the screen already shown sets an equal value, and mutableStateOf's default
        // policy treats that as no change.
        currentScreen.value = destination
    }
}
