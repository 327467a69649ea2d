package com.quarozo.cricketquiz

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsDisplayed
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.utils.notifications.NotificationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppShellTest : AppTestBase() {

    @Test
    fun startShowsHomeCreatesTheDeviceIdOnceAndReportsTheResume() {
        AppSharedPreference.TOTAL_ATTEMPTS = 4
        AppSharedPreference.CORRECT_ATTEMPT = 3
        launch()
        waitForText("Sports Cars")
        compose.onNodeWithText("Level 1").assertIsDisplayed()
        compose.onNodeWithText("75.00 %").assertIsDisplayed()
        compose.onNodeWithText("XP").assertIsDisplayed()
        compose.onNodeWithText("Daily Quiz").assertIsDisplayed()

        val deviceId = AppSharedPreference.CUSTOM_DEVICE_ID
        assertTrue(deviceId.isNotBlank())
        compose.waitUntil(5_000) { requestsTo("store-event").any { it.body!!["event"].asString == "app_lifecycle" } }
        val resume = requestsTo("store-event").first { it.body!!["event"].asString == "app_lifecycle" }.body!!
        assertEquals("open", resume["type"].asString)
        assertEquals(deviceId, resume["deviceID"].asString)

        launch()
        waitForText("Sports Cars")
        assertEquals(deviceId, AppSharedPreference.CUSTOM_DEVICE_ID)
    }

    @Test
    fun bottomNavigationReachesEveryTabAndBack() {
        launch()
        waitForText("Sports Cars")
        compose.onNodeWithText("Learning").performClick()
        waitForText("Learning Mode")
        assertEquals(Screen.LearningModeLandingScreen, AppRouter.currentScreen.value)
        compose.onNodeWithText("Levels").performClick()
        waitForText("Level 1")
        assertEquals(Screen.LevelsScreen, AppRouter.currentScreen.value)
        compose.onNodeWithText("Profile").performClick()
        waitForText("Recent Submissions")
        assertEquals(Screen.ProfileScreen, AppRouter.currentScreen.value)
        compose.onNodeWithText("Home").performClick()
        waitForText("Sports Cars")
        assertEquals(Screen.HomeScreen, AppRouter.currentScreen.value)
    }

    @Test
    fun theNotificationExtraOpensTheDailyQuizInstructionsAndOtherExtrasStayHome() {
        launch { putExtra("action", NotificationAction.ACTION_QUIZ_TOPIC_SCREEN.value) }
        waitForText("Rules & Guidelines")
        assertEquals(Screen.DailyQuizInstructions, AppRouter.currentScreen.value)
        compose.waitUntil(5_000) { requestsTo("store-event").any { it.body!!["event"].asString == "quiz_notification" } }

        AppRouter.navigateTo(Screen.HomeScreen)
        launch { putExtra("action", 99); putExtra("other", "x") }
        waitForText("Sports Cars")
        assertEquals(Screen.HomeScreen, AppRouter.currentScreen.value)
    }

    @Test
    fun rateUsShowsForALongStreakAndStoresTheRatingWithItsTime() {
        AppSharedPreference.MAX_STREAK = 15
        AppSharedPreference.THRESHOLD_VERSION = BuildConfig.VERSION_CODE
        launch()
        waitForText("Rate Us")
        compose.onNodeWithContentDescription("Star 3").performClick()
        compose.onNodeWithText("Submit").performClick()
        compose.waitForIdle()
        assertEquals(3, AppSharedPreference.LATEST_CUSTOM_RATING)
        assertTrue(System.currentTimeMillis() - AppSharedPreference.LATEST_CUSTOM_RATING_TIME < 60_000)
        assertTrue(AppSharedPreference.IS_RATING_GIVEN)
        assertFalse(isShown("Rate Us"))
    }

    @Test
    fun rateUsStaysHiddenBelowAStreakOf15AndDismissingMarksItGiven() {
        AppSharedPreference.MAX_STREAK = 14
        AppSharedPreference.THRESHOLD_VERSION = BuildConfig.VERSION_CODE
        launch()
        waitForText("Sports Cars")
        assertFalse(isShown("Rate Us"))

        AppSharedPreference.MAX_STREAK = 15
        launch()
        waitForText("Rate Us")
        compose.onNodeWithText("Cancel").performClick()
        compose.waitForIdle()
        assertTrue(AppSharedPreference.IS_RATING_GIVEN)
        assertEquals(-1L, AppSharedPreference.LATEST_CUSTOM_RATING_TIME)
    }

    @Test
    fun backOnHomeOpensTheExitDialogAndCancelClosesIt() {
        launch()
        waitForText("Sports Cars")
        back()
        waitForText("Are you sure you want to exit the app?")
        compose.onNodeWithText("Cancel").performClick()
        compose.waitForIdle()
        assertFalse(isShown("Are you sure you want to exit the app?"))
        assertEquals(Screen.HomeScreen, AppRouter.currentScreen.value)
    }
}
