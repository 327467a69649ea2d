package com.quarozo.cricketquiz

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.google.gson.JsonParser
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** A phone-sized screen, so the premium page shows its header above the plans. */
@Config(qualifiers = "w393dp-h851dp")
class PremiumAndLearningTest : AppTestBase() {

    /** The stand-in's cars of one category, as name to description. */
    private fun carsOf(category: String): List<Pair<String, String>> =
        JsonParser.parseReader(javaClass.getResourceAsStream("/quiz-api-content.json")!!.reader())
            .asJsonObject["cars"].asJsonArray.map { it.asJsonObject }
            .filter { it["category"].asString == category }
            .map { it["name"].asString to it["description"].asString }

    private fun openLearningTab() {
        AppRouter.navigateTo(Screen.HomeScreen)
        launch()
        waitForText("Sports Cars")
        compose.onNodeWithText("Learning").performClick()
        waitForText("Learning Mode")
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Sports Cars")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Scrolls the shown list to the node and taps it. */
    private fun scrollAndTap(node: androidx.compose.ui.test.SemanticsMatcher) {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(node)
        compose.onNode(node).performClick()
        compose.waitForIdle()
    }


    private fun openPremiumPage() {
        openLearningTab()
        scrollAndTap(hasText("Classic"))
        waitForText("Unlock Full Access")
        waitForText("Lifetime Plan")
    }

    @Test
    fun learningTabListsTheCategoriesAndACategoryShowsItsCarsFromTheApi() {
        openLearningTab()
        val list = compose.onNode(hasScrollToNodeAction())
        for (name in listOf("Sports Cars", "Muscle Cars", "Supercars", "SUVs and Off-Roaders", "Electric Cars", "Classic Cars", "Luxury Sedans")) {
            list.performScrollToNode(hasContentDescription(name))
            compose.onNodeWithContentDescription(name).assertIsDisplayed()
        }

        scrollAndTap(hasText("Muscle"))
        waitForText("Ford Mustang")
        assertEquals(Screen.LearningModeScreen, AppRouter.currentScreen.value)
        assertEquals("muscle_cars", requestsTo("learning-mode").last().query["type"])
        compose.onNodeWithText("Muscle Cars").assertIsDisplayed()
        val cars = carsOf("muscle_cars")
        assertEquals(6, cars.size)
        for ((name, description) in cars) {
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(description))
            compose.onNodeWithText(name).assertIsDisplayed()
            compose.onNodeWithText(description).assertIsDisplayed()
        }
    }

    @Test
    fun aLearningListThatIsEmptyOrCannotLoadShowsTheEmptyState() {
        AppSharedPreference.CHOOSEN_CATEGORY = "no_such_category"
        AppRouter.navigateTo(Screen.LearningModeScreen)
        launch()
        waitForText("No questions found")

        AppSharedPreference.CHOOSEN_CATEGORY = "sports_cars"
        val port = java.net.URI(api.baseUrl).port
        api.stop()
        try {
            launch()
            waitForText("No questions found")
        } finally {
            api.start(port)
        }
    }

    @Test
    fun categoriesFromTheSixthOnOpenThePremiumPageOnlyWithoutSubStatus() {
        openLearningTab()
        for (title in listOf("Classic", "Luxury Sedans")) {
            scrollAndTap(hasText(title))
            waitForText("Unlock Full Access")
            assertEquals(Screen.LearningModeLandingScreen, AppRouter.currentScreen.value)
            assertEquals("", AppSharedPreference.CHOOSEN_CATEGORY)
            compose.onNodeWithContentDescription("Close").performClick()
            compose.waitForIdle()
        }
        scrollAndTap(hasText("Electric"))
        waitForText(carsOf("electric_cars").first().first)
        assertFalse(isShown("Unlock Full Access"))

        // A stored subscription (not a purchase through billing) opens the sixth category as any other.
        AppSharedPreference.SUB_STATUS = true
        openLearningTab()
        scrollAndTap(hasText("Classic"))
        waitForText(carsOf("classic_cars").first().first)
        assertEquals(Screen.LearningModeScreen, AppRouter.currentScreen.value)
        assertFalse(isShown("Unlock Full Access"))
    }

    @Test
    fun premiumPageShowsBothPlansWithPricesAndChoosingTheOtherSelectsIt() {
        openPremiumPage()
        // The annual plan starts selected: saving, duration with full and offer price, per-month prices.
        compose.onNodeWithText("Annual Plan").assertIsDisplayed()
        compose.onNodeWithText("Save 50%").assertIsDisplayed()
        compose.onNodeWithText("12M  \$23.99  \$11.99").assertIsDisplayed()
        compose.onNodeWithText("\$1.00/month").assertIsDisplayed()
        compose.onNodeWithText("\$2.00/month").assertIsDisplayed()
        compose.onNodeWithText("Lifetime Plan").assertIsDisplayed()
        compose.onNodeWithText("\$59.99").assertIsDisplayed()
        compose.onNodeWithText("\$29.99").assertIsDisplayed()

        compose.onNodeWithText("Lifetime Plan").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("  \$59.99  \$29.99").assertIsDisplayed()
        compose.onNodeWithText("\$23.99").assertIsDisplayed()
        compose.onNodeWithText("\$11.99").assertIsDisplayed()
        assertFalse(isShown("\$1.00/month"))
        compose.waitUntil(5_000) { requestsTo("store-event").any { it.body!!["value"].asString == "Plan selected - lifetime_plan" } }
    }

    @Test
    fun continueLeavesSubStatusFalseAndThePageOpenAndCloseHidesIt() {
        openPremiumPage()
        compose.onNodeWithTag("continue").performClick()
        compose.waitForIdle()
        assertFalse(AppSharedPreference.SUB_STATUS)
        compose.onNodeWithText("Unlock Full Access").assertIsDisplayed()
        compose.waitUntil(5_000) {
            requestsTo("store-event").any { it.body!!["event"].asString == "premium_page" && it.body!!["value"].asString == "Continue - annual_plan" }
        }

        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitForIdle()
        assertFalse(isShown("Unlock Full Access"))
        assertTrue(isShown("Learning Mode"))
        assertFalse(AppSharedPreference.SUB_STATUS)
    }
}
