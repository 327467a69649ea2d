/*
 * Drives MainActivity through Compose UI actions and checks each result three ways: the screen in
 * AppRouter.currentScreen, the HTTP requests the app sent (read back with requestsTo by path, with
 * their query maps and JSON bodies), and the values left in AppSharedPreference. Most tests set
 * preferences and call AppRouter.navigateTo before launch(), so the activity opens straight on
 * that screen with that state. The helpers read the loaded questions from the activity's
 * QuizViewModel, so the answers can click each correct option whatever order the questions arrive
 * in.
 */
package com.quarozo.cricketquiz

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.MainActivity
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.models.ImageContentQuestion
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.quiz.viewmodel.QuizViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Level and daily quizzes, reporting a question, leaving a quiz and the empty state (issue 5). The
 * screen is made taller: Robolectric's default 470dp leaves the last options and Start Quiz off
 * screen (the default 320dp width stays; at 411dp the report dialog's layout never settles under
 * Robolectric).
 */
@Config(qualifiers = "h914dp")
class QuizFlowsTest : AppTestBase() {

    @Test
    fun aLevelQuizAsksForTheChosenLevelAndAPerfectScoreOnTheCurrentLevelRaisesIt() {
        // No screen is set first, so the app opens on Home, and it waits for "Sports Cars" before
        // touching anything.
        val app = launch()
        waitForText("Sports Cars")
        // Polls for up to 5000 ms until the level count reaches 5, so Levels is not opened before
        // that value is in place.
        compose.waitUntil(5_000) { AppSharedPreference.LEVELS_COUNT == 5 }
        compose.onNodeWithText("Levels").performClick()
        compose.onNodeWithText("Level 1").performClick()
        // Level 1 holds eight questions, one for each name in LEVEL_1_CARS.
        waitForText("Q1 of 8")
        assertEquals(Screen.LevelQuizScreen, AppRouter.currentScreen.value)
        // single() also fails the test if the level was fetched more than once.
        val query = requestsTo("image-content-by-level").single().query
        assertEquals("1", query["level"])
        assertEquals("cars_quiz", query["app"])
        val questions = questionsOf(app)
        // The names are compared as a set because the questions may come in any order.
        assertEquals(LEVEL_1_CARS, questions.map { it.correctOption }.toSet())
        compose.onNodeWithText(questions[0].correctOption).assertIsDisplayed()

        answerAllRight(app)
        waitForText("of 8")
        // A perfect score on Level 1 must move the stored current level on to 2.
        compose.waitUntil(5_000) { AppSharedPreference.USER_CURRENT_LEVEL == 2 }
    }

    @Test
    fun aPerfectReplayOfALowerLevelLeavesTheCurrentLevel() {
        // With five levels and the current level at 3, Level 2 is a replay of a lower level.
        AppSharedPreference.LEVELS_COUNT = 5
        AppSharedPreference.USER_CURRENT_LEVEL = 3
        AppRouter.navigateTo(Screen.LevelsScreen)
        val app = launch()
        compose.onNodeWithText("Level 2").performClick()
        waitForText("Q1 of 9")
        assertEquals("2", requestsTo("image-content-by-level").single().query["level"])

        answerAllRight(app)
        waitForText("of 9")
        // The result event reaches the server asynchronously and other store-event posts may come
        // before it, so this waits for one with this event name.
        compose.waitUntil(5_000) { requestsTo("store-event").any { it.body!!["event"].asString == "level_quiz_result" } }
        assertEquals("Level: 2 - Score: 9/9",
            requestsTo("store-event").single { it.body!!["event"].asString == "level_quiz_result" }.body!!["value"].asString)
        // The replay must leave the current level unchanged at 3.
        assertEquals(3, AppSharedPreference.USER_CURRENT_LEVEL)
    }

    @Test
    fun startQuizOnTheInstructionsOpensTheDailyQuizWithItsQuestions() {
        AppRouter.navigateTo(Screen.DailyQuizInstructions)
        val app = launch()
        waitForText("Start Quiz")
        compose.onNodeWithText("Start Quiz").performClick()
        // The stand-in sends two questions of each of the 7 categories, under data.questions only.
        waitForText("Q1 of 14")
        assertEquals(Screen.DailyQuizScreen, AppRouter.currentScreen.value)
        // The daily quiz is asked for with the same app name as the level quiz.
        assertEquals("cars_quiz", requestsTo("app-daily-quiz").single().query["app"])
        compose.onNodeWithText(questionsOf(app)[0].correctOption).assertIsDisplayed()
    }

    @Test
    fun aReportNeedsAReasonAndReachesTheStandInWithTheQuestionsId() {
        // The True/False quiz loads this category's six questions.
        AppSharedPreference.CHOOSEN_CATEGORY = "sports_cars"
        AppRouter.navigateTo(Screen.TrueFalseQuizScreen)
        val app = launch()
        waitForText("Q1 of 6")
        compose.onNodeWithText("Report").performClick()
        waitForText("Report Question")
        val submit = compose.onNodeWithText("Submit")
        // Submit starts disabled; the spaces typed next must keep it disabled, so a blank reason
        // counts as no reason.
        submit.assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        submit.assertIsNotEnabled()
        // Replacing the text drops the spaces instead of appending to them.
        compose.onNode(hasSetTextAction()).performTextReplacement("The picture shows another car")
        submit.assertIsEnabled().performClick()

        compose.waitUntil(5_000) { requestsTo("report-content").isNotEmpty() }
        val report = requestsTo("report-content").single().body!!
        // The report was made on Q1, so it must carry the first question's _id.
        assertEquals(questionsOf(app)[0]._id, report["contentID"].asString)
        assertEquals("The picture shows another car", report["remark"].asString)
        // The dialog closes and the quiz stays on Q1, so reporting does not advance it.
        assertTrue(compose.onAllNodesWithText("Report Question").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Q1 of 6").assertIsDisplayed()
    }

    @Test
    fun backOnAQuizAsksFirstCancelStaysAndExitGoesWhereTheQuizSays() {
        AppSharedPreference.CHOOSEN_CATEGORY = "sports_cars"
        // QuizScreen is launched with loaded questions; the loop then routes to each quiz in turn
        // on the same activity.
        AppRouter.navigateTo(Screen.QuizScreen)
        launch()
        waitForText("Q1 of 6")
        listOf(
            Screen.QuizScreen to Screen.QuizOptionsScreen,
            Screen.FourPictureQuiz to Screen.QuizOptionsScreen,
            Screen.TimerQuizScreen to Screen.QuizOptionsScreen,
            Screen.TrueFalseQuizScreen to Screen.QuizOptionsScreen,
            Screen.LevelQuizScreen to Screen.LevelsScreen,
            Screen.DailyQuizScreen to Screen.HomeScreen,
        ).forEach { (quiz, target) ->
            AppRouter.navigateTo(quiz)
            // Lets the new screen compose before back() is sent to it.
            compose.waitForIdle()
            back()
            waitForText(EXIT_QUIZ_TEXT)
            compose.onNodeWithText("Cancel").performClick()
            assertTrue(compose.onAllNodesWithText(EXIT_QUIZ_TEXT).fetchSemanticsNodes().isEmpty())
            assertEquals(quiz, AppRouter.currentScreen.value)
            // Only QuizScreen was launched with questions, so it alone has its question counter
            // checked.
            if (quiz == Screen.QuizScreen) compose.onNodeWithText("Q1 of 6").assertIsDisplayed()

            back()
            waitForText(EXIT_QUIZ_TEXT)
            compose.onNodeWithText("Exit").performClick()
            compose.waitForIdle()
            // The message names the quiz, so a failure shows which exit went wrong.
            assertEquals("exit from $quiz", target, AppRouter.currentScreen.value)
        }
    }

    @Test
    fun aCategoryWithoutQuestionsShowsTheEmptyStateInEachQuiz() {
        // No questions exist for this category, so every quiz below must show its empty state.
        AppSharedPreference.CHOOSEN_CATEGORY = "no_such_category"
        // FlashCardScreen is left out: under Robolectric its loader (read inside Scaffold's content)
        // now and then misses isLoading turning false (about 1 launch in 25) and stays for good.
        listOf(
            Screen.QuizScreen to "/generate-quiz-by-type",
            Screen.FourPictureQuiz to "/generate-image-quiz-by-type",
            Screen.TimerQuizScreen to "/generate-quiz-by-type",
            Screen.TrueFalseQuizScreen to "/generate-true-false-quiz",
        ).forEach { (quiz, path) ->
            AppRouter.navigateTo(quiz)
            // Each pair gets a fresh launch on the screen it has just routed to.
            launch()
            waitForText("No questions found")
            // QuizScreen and TimerQuizScreen share a path, so last() takes the request from this
            // pass; its type must carry the chosen category.
            assertEquals("$quiz", "no_such_category", requestsTo(path).last().query["type"])
        }
    }

    /** The questions the shown quiz got, as its QuizViewModel (the activity's) holds them. */
    private fun questionsOf(app: ActivityScenario<MainActivity>): List<ImageContentQuestion> {
        var questions = emptyList<ImageContentQuestion>()
        // onActivity runs the block on the main thread and returns only when it is done, so
        // questions is set before the return.
        app.onActivity { questions = ViewModelProvider(it)[QuizViewModel::class.java].questions.value }
        return questions
    }

    /** Picks each question's correct option and Next, up to the result. */
    private fun answerAllRight(app: ActivityScenario<MainActivity>) {
        // Read once, so the expected count and the answers come from the same list.
        val questions = questionsOf(app)
        questions.forEachIndexed { i, question ->
            waitForText("Q${i + 1} of ${questions.size}")
            compose.onNodeWithText(question.correctOption).performClick()
            compose.onNodeWithText("Next").performClick()
        }
    }

    private companion object {
        /**
         * Must match the exit dialog's text exactly, since the tests find the dialog by this text.
         */
        const val EXIT_QUIZ_TEXT = "Are you sure you want to exit? Your progress in this quiz will be lost."
        /**
         * The eight names expected as the correct options of Level 1.
         */
        val LEVEL_1_CARS = setOf(
            "Porsche 911", "Mazda MX-5", "Ford Mustang", "Lamborghini Aventador",
            "Jeep Wrangler", "Tesla Model S", "Volkswagen Beetle", "Mercedes-Benz S-Class",
        )
    }
}
