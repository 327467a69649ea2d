/*
 * The README's start command runs this: Robolectric stands in for the Android device that the app
 * needs. It launches MainActivity against the quiz API at -Dquiz.api.url (the stand-in that
 * stubs/run/start.sh starts as its own process), waits for Home's content, prints every text the
 * screen shows and saves a screenshot PNG (Robolectric's native graphics) to target/home-screen.png.
 */
package run

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.quarozo.cricketquiz.app.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("images", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        println("== Texts on the screen ==")
        printTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        val file = File("target/home-screen.png")
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${file.absolutePath} ==")
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.children.forEach { printTexts(it) }
    }
}
