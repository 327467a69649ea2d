/*
 * Hosts the app's root Compose UI: a full-screen white surface whose main area crossfades between
 * screens chosen by AppRouter.currentScreen, with a premium pop-up layered above when a shared
 * flag is set. On first composition it makes sure a custom device id exists, asks for notification
 * permission if it is missing, and jumps to the daily quiz instructions when the launching intent
 * came from the quiz notification. App resume and stop are reported through
 * HomeViewModel.storeEvent as lifecycle events.
 */
package com.quarozo.cricketquiz.app

import android.app.Activity
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.ObserveAppLifecycle
import com.quarozo.cricketquiz.features.home.ui.HomeScreen
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.learning.ui.LearningModeLandingScreen
import com.quarozo.cricketquiz.features.learning.ui.LearningModeScreen
import com.quarozo.cricketquiz.features.levels.ui.LevelsScreen
import com.quarozo.cricketquiz.features.profile.ui.ProfilePage
import com.quarozo.cricketquiz.features.premium.ui.PremiumPagePopUp
import com.quarozo.cricketquiz.features.quiz.components.DailyQuizInstructions
import com.quarozo.cricketquiz.features.quiz.ui.DailyQuizScreen
import com.quarozo.cricketquiz.features.quiz.ui.FlashCardScreen
import com.quarozo.cricketquiz.features.quiz.ui.FourPictureQuizScreen
import com.quarozo.cricketquiz.features.quiz.ui.LevelQuizScreen
import com.quarozo.cricketquiz.features.quiz.ui.QuizOptionsScreen
import com.quarozo.cricketquiz.features.quiz.ui.QuizScreen
import com.quarozo.cricketquiz.features.quiz.ui.QuizSubmissionsScreen
import com.quarozo.cricketquiz.features.quiz.ui.TimerQuizScreen
import com.quarozo.cricketquiz.features.quiz.ui.TrueFalseQuizScreen
import com.quarozo.cricketquiz.utils.common.TimeUtils
import com.quarozo.cricketquiz.utils.common.generateCustomDeviceId
import com.quarozo.cricketquiz.utils.notifications.NotificationAction
import com.quarozo.cricketquiz.utils.notifications.NotificationUtils
import splitties.init.appCtx
import splitties.toast.createToast

@Composable
fun MainApp(model: HomeViewModel = viewModel()) {

    val context = LocalContext.current

    // Launcher for the runtime permission request; whatever the user decides, the result callback
    // shows a welcome toast, so the toast appears only after the permission dialog closes.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = {
            val notificationGranted = NotificationUtils.isNotificationPermissionGiven()
            createToast(appCtx, "Welcome to Cars Quiz...", Toast.LENGTH_SHORT).show()
        }
    )

    val showAdsBelowVersion = remember {
        derivedStateOf { model.thresholdVersion.value }
    }

    // Keyed on Unit, so this runs once when MainApp enters composition, not on each recomposition.
    // A device id is generated only while the stored one is blank, and the permission prompt is
    // launched only when NotificationUtils reports it is not yet granted.
    LaunchedEffect(key1 = Unit, block = {
        if (AppSharedPreference.CUSTOM_DEVICE_ID.isBlank()) generateCustomDeviceId()
        if (!NotificationUtils.isNotificationPermissionGiven()) launcher.launch(NotificationUtils.notificationPermissionIntent())
        // Opened from the daily quiz notification
        val bundle = (context as Activity).intent.extras
        val action = bundle?.getInt("action")
        if (action == NotificationAction.ACTION_QUIZ_TOPIC_SCREEN.value) {
            // A launch with no extras leaves action null, so the comparison fails and the normal
            // start screen stays. On a match, the click is logged before navigating.
            model.storeEvent("quiz_notification", "click", "daily_quiz")
            AppRouter.navigateTo(Screen.DailyQuizInstructions)
        }
    })

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        color = Color.White
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Visibility flag for the premium pop-up, passed both to LearningModeLandingScreen
                // and to PremiumPagePopUp so either can change it. It is remembered in the Column,
                // outside the screen Crossfade, so it survives screen switches.
                val isShowPremiumPage = remember { mutableStateOf(false) }
                // weight(1f) gives this box all the height the Column has left.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Crossfade animates between the composables of successive Screen values.
                    // Screen values not listed here render nothing.
                    Crossfade(AppRouter.currentScreen, label = "") {
                        when (it.value) {
                            Screen.HomeScreen -> HomeScreen()
                            Screen.QuizScreen -> QuizScreen()
                            Screen.ProfileScreen -> ProfilePage()
                            Screen.LearningModeScreen -> LearningModeScreen()
                            Screen.QuizOptionsScreen -> QuizOptionsScreen()
                            Screen.LearningModeLandingScreen -> LearningModeLandingScreen(isShowPremiumPage = isShowPremiumPage)
                            Screen.FourPictureQuiz -> FourPictureQuizScreen()
                            Screen.FlashCardScreen -> FlashCardScreen()
                            Screen.LevelsScreen -> LevelsScreen()
                            Screen.LevelQuizScreen -> LevelQuizScreen()
                            Screen.TimerQuizScreen -> TimerQuizScreen()
                            Screen.TrueFalseQuizScreen -> TrueFalseQuizScreen()
                            Screen.DailyQuizScreen -> DailyQuizScreen()
                            Screen.QuizSubmissionsScreen -> QuizSubmissionsScreen()
                            Screen.DailyQuizInstructions -> DailyQuizInstructions()
                            else -> {}
                        }
                    }
                    // Placed after the screen Crossfade in the same Box, so the pop-up draws on
                    // top of the current screen and fades in or out as the flag changes.
                    Crossfade(isShowPremiumPage.value, label = "") {
                        if (it) PremiumPagePopUp(isShowPremiumPage)
                    }
                }
            }
        }
        // Resume events carry the install age from TimeUtils.fToNow when INSTALL_TIME holds
        // anything other than -1L, and the device manufacturer and model otherwise. Stop events
        // always carry the manufacturer and model.
        ObserveAppLifecycle(
            onResume = {
                model.storeEvent(
                    "app_lifecycle",
                    "open",
                    if (AppSharedPreference.INSTALL_TIME != -1L)
                        "Installed - ${TimeUtils.fToNow(AppSharedPreference.INSTALL_TIME)}"
                    else
                        "${Build.MANUFACTURER} ${Build.MODEL}",
                )
            },
            onStop = {
                model.storeEvent(
                    "app_lifecycle",
                    "close",
                    "${Build.MANUFACTURER} ${Build.MODEL}",
                )
            }
        )
    }
}
