package com.quarozo.cricketquiz

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.MainActivity
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import quizapi.QuizApiStub

/**
 * Runs the app as MainActivity against the quiz API stand-in (one per test JVM, on a free port of
 * 127.0.0.1), with the stored preferences and the router reset before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun resetApp() {
        AppSharedPreference.clear()
        AppRouter.navigateTo(Screen.HomeScreen)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    @After
    fun closeApp() {
        scenario?.close()
    }

    /** Starts MainActivity, with extras when given, as the launcher would. */
    fun launch(extras: Intent.() -> Unit = {}): ActivityScenario<MainActivity> {
        scenario?.close()
        return ActivityScenario.launch<MainActivity>(
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply(extras)
        ).also { scenario = it }
    }

    /** A system back press. */
    fun back() {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** Waits until a node with this text (or containing it) shows. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Whether a node with exactly this text is in the tree now. */
    fun isShown(text: String) = compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** The requests the stand-in received on this path since the test began. */
    fun requestsTo(path: String): List<QuizApiStub.Recorded> = api.requests.drop(requestsBefore).filter { it.path.endsWith(path) }

    private val requestsBefore = api.requests.size

    companion object {
        val api: QuizApiStub = QuizApiStub().start().also { System.setProperty("quiz.api.url", it.baseUrl) }
    }
}
