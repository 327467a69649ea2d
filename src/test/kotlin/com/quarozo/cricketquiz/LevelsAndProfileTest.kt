package com.quarozo.cricketquiz

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.utils.common.QuizSubmissionModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A phone-sized screen, so the rows the tests tap lie above the bottom bar. */
@Config(qualifiers = "w393dp-h851dp")
class LevelsAndProfileTest : AppTestBase() {

    private lateinit var activity: Activity

    private fun openTab(tab: String, shows: String) {
        launch().onActivity { activity = it }
        waitForText("Sports Cars")
        compose.onNodeWithText(tab).performClick()
        waitForText(shows)
        compose.waitForIdle()
    }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performScrollTo().performClick()
        compose.waitForIdle()
    }


    private fun shownWith(text: String, sibling: String): SemanticsMatcher = hasText(text) and hasAnySibling(hasText(sibling))

    /** Taps a menu row and returns the one activity it started. */
    private fun startedBy(row: String): Intent {
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivity != null) Unit
        tap(row)
        return shadow.nextStartedActivity!!.also { assertEquals(null, shadow.nextStartedActivity) }
    }

    // ---- levels ----

    @Test
    fun theLevelsListFollowsTheDashboardCount() {
        launch()
        compose.waitUntil(10_000) { AppSharedPreference.LEVELS_COUNT == 5 }
        compose.onNodeWithText("Levels").performClick()
        waitForText("Difficulty: Easy")
        for (level in 1..5) compose.onNodeWithText("Level $level").performScrollTo().assertIsDisplayed()
        assertFalse(isShown("Level 6"))
        compose.onNode(shownWith("Difficulty: Easy", "Level 2"), useUnmergedTree = true).assertExists()
        compose.onNode(shownWith("Difficulty: Medium", "Level 3"), useUnmergedTree = true).assertExists()
        compose.onNode(shownWith("Difficulty: Hard", "Level 4"), useUnmergedTree = true).assertExists()
    }

    @Test
    fun aLockedLevelShowsTheScoreToastAndStaysOnLevels() {
        AppSharedPreference.USER_CURRENT_LEVEL = 3
        openTab("Levels", "Difficulty: Easy")
        tap("Level 4")
        assertEquals("Score 100% in the previous level to unlock this level", ShadowToast.getTextOfLatestToast())
        assertEquals(Screen.LevelsScreen, AppRouter.currentScreen.value)
        assertEquals(1, AppSharedPreference.USER_CHOSEN_LEVEL)
    }

    @Test
    fun theCurrentLevelOpensTheLevelQuiz() {
        AppSharedPreference.USER_CURRENT_LEVEL = 3
        openTab("Levels", "Difficulty: Easy")
        tap("Level 3")
        assertEquals(Screen.LevelQuizScreen, AppRouter.currentScreen.value)
        assertEquals(3, AppSharedPreference.USER_CHOSEN_LEVEL)
    }

    // ---- profile ----

    @Test
    fun backOnProfileReturnsHome() {
        openTab("Profile", "Recent Submissions")
        back()
        waitForText("Sports Cars")
        assertEquals(Screen.HomeScreen, AppRouter.currentScreen.value)
    }

    @Test
    fun theFourStatsShowTheStoredCounters() {
        AppSharedPreference.CORRECT_ATTEMPT = 7
        AppSharedPreference.INCORRECT_ATTEMPTS = 3
        AppSharedPreference.TOTAL_ATTEMPTS = 10
        AppSharedPreference.MAX_STREAK = 4
        openTab("Profile", "Recent Submissions")
        compose.onNode(shownWith("7", "Correct")).assertIsDisplayed()
        compose.onNode(shownWith("3", "Incorrect")).assertIsDisplayed()
        compose.onNode(shownWith("10", "Attempts")).assertIsDisplayed()
        compose.onNode(shownWith("4", "Max Streak")).assertIsDisplayed()
    }

    @Test
    fun recentSubmissionsShowsTheEmptyStateThenListsStoredResults() {
        openTab("Profile", "Recent Submissions")
        tap("Recent Submissions")
        waitForText("No quiz submissions yet")
        assertEquals(Screen.QuizSubmissionsScreen, AppRouter.currentScreen.value)

        QuizSubmissionsConfig.storeQuizResult(QuizSubmissionModel("Sports Cars", 7, 9, System.currentTimeMillis() - 5 * 60_000))
        QuizSubmissionsConfig.storeQuizResult(QuizSubmissionModel("Daily Quiz", 3, 4, System.currentTimeMillis() - 2 * 3_600_000))
        back()
        compose.onNodeWithText("Profile").performClick()
        waitForText("Clear Data")
        tap("Recent Submissions")
        waitForText("Daily Quiz")
        assertFalse(isShown("No quiz submissions yet"))
        for ((quiz, lines) in listOf(
            "Sports Cars" to listOf("Score: 7 / 9", "5 minutes ago", "Accuracy: 77.78%"),
            "Daily Quiz" to listOf("Score: 3 / 4", "2 hours ago", "Accuracy: 75.00%"),
        )) {
            compose.onNode(hasText(quiz) and hasAnySibling(hasText(lines[0]))).assertIsDisplayed()
            for (line in lines) compose.onNode(hasText(line) and hasAnySibling(hasText(quiz))).assertIsDisplayed()
        }
    }

    @Test
    fun clearDataAsksThenResetsTheCountersAndTheListAndReturnsHome() {
        AppSharedPreference.CORRECT_ATTEMPT = 7
        AppSharedPreference.INCORRECT_ATTEMPTS = 3
        AppSharedPreference.TOTAL_ATTEMPTS = 10
        AppSharedPreference.CURRENT_STREAK = 2
        AppSharedPreference.MAX_STREAK = 4
        QuizSubmissionsConfig.storeQuizResult(QuizSubmissionModel("Sports Cars", 7, 9))
        openTab("Profile", "Recent Submissions")
        tap("Clear Data")
        waitForText("Clear All Data")
        compose.onNodeWithText("This resets your attempts, streaks and recent submissions. This cannot be undone.").assertIsDisplayed()
        assertEquals(7, AppSharedPreference.CORRECT_ATTEMPT)

        compose.onNodeWithText("Clear").performClick()
        waitForText("Daily Quiz")
        assertEquals(Screen.HomeScreen, AppRouter.currentScreen.value)
        assertEquals("Data cleared successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(0, 0, 0, 0, 0), with(AppSharedPreference) {
            listOf(CORRECT_ATTEMPT, INCORRECT_ATTEMPTS, TOTAL_ATTEMPTS, CURRENT_STREAK, MAX_STREAK)
        })
        assertTrue(QuizSubmissionsConfig.getQuizResults(activity).isEmpty())
    }

    @Test
    fun aboutShowsTheAppNameAndVersion() {
        openTab("Profile", "Recent Submissions")
        tap("About App")
        waitForText("Quiz\nVersion 1.0.01")
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        assertFalse(isShown("Quiz\nVersion 1.0.01"))
    }

    @Test
    fun privacyPolicyOtherAppsAndSendFeedbackStartTheirIntents() {
        openTab("Profile", "Recent Submissions")
        startedBy("Privacy Policy").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://docs.google.com/document/d/e/PRIVACY_POLICY_DOCUMENT_ID/pub", it.dataString)
        }
        startedBy("Our Other Apps").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", it.dataString)
        }
        startedBy("Send Feedback").let { chooser ->
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("Send Feedback", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("message/rfc822", send.type)
            assertArrayEquals(arrayOf("feedback@developer.example"), send.getStringArrayExtra(Intent.EXTRA_EMAIL))
            assertEquals("App Feedback", send.getStringExtra(Intent.EXTRA_SUBJECT))
            assertEquals("Hi, I want to share the following feedback:", send.getStringExtra(Intent.EXTRA_TEXT))
        }
    }
}
