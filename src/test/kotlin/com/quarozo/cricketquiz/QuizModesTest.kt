/*
 * Plays each quiz mode of the Sports Cars category through MainActivity under Robolectric, whose
 * native graphics mode renders real pixels so option colours can be sampled. Most tests enter from
 * Home through startMode. The others set the chosen category in AppSharedPreference and call
 * AppRouter.navigateTo before launch, so the app opens directly on a quiz screen. Expected answers
 * come from the activity's own view models, read through vm, so every click follows whatever
 * questions were served. Checks cover screen text, fills sampled from a rendered bitmap,
 * AppSharedPreference counters, the requests seen by requestsTo and the stored quiz result.
 */
package com.quarozo.cricketquiz

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.MainActivity
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.quiz.viewmodel.PictureQuizViewModel
import com.quarozo.cricketquiz.features.quiz.viewmodel.QuizViewModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The quiz modes of a category (issue 5), played through the screens against the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1000dp")
class QuizModesTest : AppTestBase() {

    /**
     * Assigned by launch() in each test; vm and fill reach the activity through it, so they work
     * only after that assignment.
     */
    private lateinit var app: ActivityScenario<MainActivity>

    /** Home -> Sports Cars -> the quiz options screen -> [mode] -> Continue. */
    private fun startMode(mode: String) {
        app = launch()
        waitForText("Sports Cars")
        // onNodeWithText fails when more than one node matches, so the first of all matching nodes
        // is taken instead.
        compose.onAllNodesWithText("Sports Cars")[0].performClick()
        waitForText("Choose one of the following")
        // Tapping the mode only selects it; the quiz opens on Continue.
        compose.onNodeWithText(mode).performClick()
        compose.onNodeWithText("Continue").performClick()
    }

    /** The activity's instance of the view model the screen uses. */
    private inline fun <reified T : ViewModel> vm(): T {
        var model: T? = null
        // onActivity runs the block on the main thread before returning, so model is set by the
        // next line; with the activity as owner, ViewModelProvider hands back the instance already
        // in the activity's store for that class.
        app.onActivity { model = ViewModelProvider(it)[T::class.java] }
        return model!!
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun assertNoText(text: String) =
        assertTrue("'$text' shows", compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())

    /** The fill of an option button, read inside its rounded right end. */
    private fun SemanticsNodeInteraction.fill(): String {
        // boundsInWindow is in window coordinates, the same space as the decor view drawn below,
        // so the sample point needs no offset.
        val bounds = fetchSemanticsNode().boundsInWindow
        var pixel = 0
        app.onActivity {
            val root = it.window.decorView
            val image = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(image))
            // A point half the button's height in from its right edge, at mid-height, is the
            // centre of the rounded end: for bounds 24..387 wide and 56 tall, x = 387 - 28 = 359.
            pixel = image.getPixel((bounds.right - bounds.height / 2).toInt(), bounds.center.y.toInt())
        }
        // The pixel is an ARGB int printed as eight hex digits, the form of GREEN and RED.
        return "%08X".format(pixel)
    }

    /**
     * Polls the recorded store-accuracy requests until one carries this question ID and
     * correctness, and fails after 5 seconds otherwise.
     */
    private fun accuracySent(id: String, correct: Boolean) = compose.waitUntil(5_000) {
        requestsTo("store-accuracy").any { it.body!!["questionID"].asString == id && it.body!!["isCorrect"].asBoolean == correct }
    }

    @Test
    fun guessTheImageRightAnswersScoreAndTheLastNextStoresTheResult() {
        AppSharedPreference.CURRENT_STREAK = 2
        AppSharedPreference.MAX_STREAK = 5
        AppSharedPreference.CORRECT_ATTEMPT = 7
        AppSharedPreference.TOTAL_ATTEMPTS = 9
        startMode("Guess The Image")
        // Six questions per quiz, as every header in these tests shows.
        waitForText("Q1 of 6")
        // The preset current streak (2) and correct count (7) are on screen.
        compose.onNodeWithText("2").assertIsDisplayed()
        compose.onNodeWithText("7").assertIsDisplayed()
        val questions = vm<QuizViewModel>().questions.value

        val first = questions[0]
        click(first.correctOption)
        assertEquals(GREEN, compose.onNodeWithText(first.correctOption).fill())
        compose.onNodeWithText("Quick Fact").assertIsDisplayed()
        compose.onNodeWithText(first.explanation).assertIsDisplayed()
        compose.onNodeWithText("3").assertIsDisplayed()
        compose.onNodeWithText("8").assertIsDisplayed()
        // Worked: correct 7 -> 8, total 9 -> 10, streak 2 -> 3, and max stays 5 because 3 does not
        // exceed it.
        assertEquals(listOf(8, 10, 3, 5), with(AppSharedPreference) { listOf(CORRECT_ATTEMPT, TOTAL_ATTEMPTS, CURRENT_STREAK, MAX_STREAK) })
        accuracySent(first._id, true)

        // The remaining five questions are all answered correctly, each followed by its own
        // accuracy request.
        questions.drop(1).forEachIndexed { i, q ->
            click("Next")
            waitForText("Q${i + 2} of 6")
            click(q.correctOption)
            accuracySent(q._id, true)
        }
        // Five more right answers: correct 8 + 5 = 13, total 10 + 5 = 15, streak 3 + 5 = 8, and
        // max follows the streak once it passes 5.
        assertEquals(listOf(13, 15, 8, 8), with(AppSharedPreference) { listOf(CORRECT_ATTEMPT, TOTAL_ATTEMPTS, CURRENT_STREAK, MAX_STREAK) })
        // The Next after the sixth question opens the result instead of a seventh question.
        click("Next")
        waitForText("Excellent!", substring = true)
        compose.onNodeWithText("of 6").assertIsDisplayed()
        // Lets pending work settle before the stored results are read; single() requires exactly
        // one stored quiz.
        compose.waitForIdle()
        val stored = QuizSubmissionsConfig.getQuizResults(ApplicationProvider.getApplicationContext()).single()
        assertEquals(listOf<Any>("Sports Cars", 6, 6), listOf(stored.quiz, stored.correctCount, stored.totalCount))
    }

    @Test
    fun guessTheImageWrongAnswerShowsRedResetsTheStreakAndNextWaitsForAnAnswer() {
        AppSharedPreference.CURRENT_STREAK = 4
        AppSharedPreference.MAX_STREAK = 6
        AppSharedPreference.CORRECT_ATTEMPT = 3
        // Choosing the category and routing to QuizScreen before launch skips Home and the options
        // screen.
        AppSharedPreference.CHOOSEN_CATEGORY = "muscle_cars"
        AppSharedPreference.CHOOSEN_CATEGORY_NAME = "Muscle Cars"
        AppRouter.navigateTo(Screen.QuizScreen)
        app = launch()
        waitForText("Q1 of 6")
        // Next stays disabled until the question is answered.
        compose.onNodeWithText("Next").assertIsNotEnabled()
        compose.onNodeWithText("4").assertIsDisplayed()
        val q = vm<QuizViewModel>().questions.value[0]
        val wrong = q.options.first { it != q.correctOption }

        click(wrong)
        // A wrong pick colours the chosen option red and also marks the right one green.
        assertEquals(RED, compose.onNodeWithText(wrong).fill())
        assertEquals(GREEN, compose.onNodeWithText(q.correctOption).fill())
        // The streak drops to 0 while the correct count stays 3.
        compose.onNodeWithText("0").assertIsDisplayed()
        compose.onNodeWithText("3").assertIsDisplayed()
        accuracySent(q._id, false)
        // The answer locks the question: another tap counts nothing.
        click(q.correctOption)
        // Correct stays 3; one incorrect and one total attempt record the single wrong answer;
        // streak is 0 and max keeps 6.
        assertEquals(listOf(3, 1, 1, 0, 6), with(AppSharedPreference) {
            listOf(CORRECT_ATTEMPT, INCORRECT_ATTEMPTS, TOTAL_ATTEMPTS, CURRENT_STREAK, MAX_STREAK)
        })

        compose.onNodeWithText("Next").assertIsEnabled().performClick()
        waitForText("Q2 of 6")
        // The next question starts locked again, with no fact shown.
        compose.onNodeWithText("Next").assertIsNotEnabled()
        assertNoText("Quick Fact")
    }

    @Test
    fun flashcardsShowAndHideTheNameAndTheLastCardShowsSummary() {
        startMode("Flashcards")
        waitForText("Show Answer")
        val cards = vm<QuizViewModel>().flashCards.value
        assertEquals(6, cards.size)
        // Only the first card also checks hiding the name again.
        cards.forEachIndexed { i, card ->
            // Every card, the ones reached with the previous answer shown too, opens front side up.
            waitForText("${i + 1}/6  Sports Cars")
            assertNoText(card.name)
            click("Show Answer")
            compose.onNodeWithText(card.name).assertIsDisplayed()
            if (i == 0) {
                click("Hide Answer")
                assertNoText(card.name)
                click("Show Answer")
                compose.onNodeWithText(card.name).assertIsDisplayed()
            }
            // The last card has no Next Card; reaching it shows Summary instead.
            if (i < cards.size - 1) click("Next Card")
        }
        compose.onNodeWithText("Summary").assertIsDisplayed()
        assertNoText("Next Card")
    }

    @Test
    fun pictureCountPicksTheEndpointAndAnswersShowTheExplanationUntilTheResult() {
        startMode("4 Picture Options")
        waitForText("1/6", substring = true)
        // The four-picture mode calls only the four-option endpoint, with the category ID as its
        // type.
        assertEquals(listOf("sports_cars"), requestsTo("generate-image-quiz-by-type").map { it.query["type"] })
        assertTrue(requestsTo("generate-six-image-quiz-by-type").isEmpty())
        // The picture tiles: the clickable nodes of the grid (a collection keeps the nodes it first found).
        val tiles = { compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())) }
        vm<PictureQuizViewModel>().questions.value.forEachIndexed { i, q ->
            waitForText("${i + 1}/6  ${q.question}")
            tiles().assertCountEquals(4)
            assertNoText("Next")
            assertNoText(q.explanation)
            // Tiles are taken to appear in the order of options, so the correct option's index
            // picks its tile.
            tiles()[q.options.indexOf(q.correctOption)].performClick()
            compose.onNodeWithText(q.explanation).assertIsDisplayed()
            click("Next")
        }
        waitForText("Excellent!", substring = true)
        compose.onNodeWithText("of 6").assertIsDisplayed()

        // Play Again returns to Home, from which the six-picture mode is started.
        click("Play Again")
        waitForText("Sports Cars")
        compose.onAllNodesWithText("Sports Cars")[0].performClick()
        waitForText("Choose one of the following")
        click("6 Picture options")
        click("Continue")
        compose.waitUntil(10_000) { tiles().fetchSemanticsNodes().size == 6 }
        assertEquals(listOf("sports_cars"), requestsTo("generate-six-image-quiz-by-type").map { it.query["type"] })
        // The four-option endpoint is still called only once, by the first round.
        assertEquals(1, requestsTo("generate-image-quiz-by-type").size)
    }

    @Test
    fun theTimerMovesAnUnansweredQuestionOnAfterTenSecondsAndTheLastToTheResult() {
        startMode("Timer Quiz")
        waitForText("Q1 of 6")
        // With auto advance off, time moves only through advanceTimeBy.
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(8_000)
        // At 8 s the question is still up, and by 10.5 s it has moved on, so the limit lies
        // between the two.
        compose.onNodeWithText("Q1 of 6").assertExists()
        compose.mainClock.advanceTimeBy(2_500)
        compose.onNodeWithText("Q2 of 6").assertExists()
        // Five more 10.5-second steps move Q2 to Q6 on; with nothing answered the score is 0 of 6.
        repeat(5) { compose.mainClock.advanceTimeBy(10_500) }
        compose.onNodeWithText("You scored 0 out of 6").assertExists()
    }

    @Test
    fun theTimerWaitsForASlowLoadAndStopsOnceTheQuestionIsAnswered() {
        AppSharedPreference.CHOOSEN_CATEGORY = "sports_cars"
        AppRouter.navigateTo(Screen.TimerQuizScreen)
        // Each answer now waits 5 s of real time, which the paused compose clock does not count.
        api.latencyMillis = 5_000
        app = launch()
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(9_000)
        api.latencyMillis = 0
        // Latency is removed and the clock runs again, so loading can finish.
        compose.mainClock.autoAdvance = true
        waitForText("Q1 of 6")
        compose.mainClock.autoAdvance = false
        // Q1 survives another 8 s even though 9 s had already passed during loading, so the timer
        // started only once the question showed.
        compose.mainClock.advanceTimeBy(8_000)
        compose.onNodeWithText("Q1 of 6").assertExists()

        click(vm<QuizViewModel>().questions.value[0].correctOption)
        // 12 s is past the limit; an answered question stays put.
        compose.mainClock.advanceTimeBy(12_000)
        compose.onNodeWithText("Q1 of 6").assertExists()
    }

    @Test
    fun trueFalseFalseStatementShowsTheRightNameAndItsExplanation() {
        startMode("True False")
        // The stand-in makes each statement false at random: replay until one is (1 in 64 has none).
        for (round in 1..4) {
            // Later rounds relaunch straight onto the True False screen.
            if (round > 1) { AppRouter.navigateTo(Screen.TrueFalseQuizScreen); app = launch() }
            waitForText("Q1 of 6")
            val questions = vm<QuizViewModel>().questions.value
            for ((i, q) in questions.withIndex()) {
                if (i > 0) { click("Next"); waitForText("Q${i + 1} of 6") }
                compose.onNodeWithText(q.question).assertIsDisplayed()
                click("False")
                // A true statement makes the tap on False wrong, which shows the Quick Fact with
                // the explanation.
                if (q.correctOption == "True") {
                    compose.onNodeWithText("Quick Fact").assertIsDisplayed()
                    compose.onNodeWithText(q.explanation).assertIsDisplayed()
                    continue
                }
                // A false statement captions the image with another name; the right name and its
                // explanation are then shown under Correct answer.
                assertTrue(q.question != "This is the ${q.falseName}.")
                compose.onNodeWithText("Correct answer").assertIsDisplayed()
                compose.onNodeWithText(q.falseName!!).assertIsDisplayed()
                compose.onNodeWithText(q.falseExplanation!!).assertIsDisplayed()
                assertNoText("Quick Fact")
                return
            }
        }
        // Each quiz lacks a false statement 1 time in 64, so four such quizzes in a row happen 1
        // time in 64^4 = 16,777,216.
        throw AssertionError("no false statement in four quizzes")
    }

    private companion object {
        /**
         * Opaque ARGB values in the eight-hex-digit form that fill returns.
         */
        const val GREEN = "FF489E4C"
        const val RED = "FFDA4141"
    }
}
