/*
 * Shows the profile screen's menu as a column of tappable rows, each built from a MenuOption
 * holding an icon resource, a label and an action lambda. MenuOptions builds the list and keeps
 * two remembered flags for its dialogs, and MenuOptionRow draws one row and runs its action on
 * tap. Every action also logs a "profile_page" event through HomeViewModel.storeEvent after doing
 * its work, and two of the actions only flip a flag so that the next recomposition shows a dialog.
 */
package com.quarozo.cricketquiz.features.profile.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.dialogs.AboutAppDialog
import com.quarozo.cricketquiz.features.common.dialogs.ClearDataDialog
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.profile.ui.clearUserData

@Composable
fun MenuOptions(
    context: Context,
    homeViewModel: HomeViewModel
) {
    // Both flags are remembered, so they survive recomposition; they are set by the menu actions
    // and cleared only by the dialogs' callbacks.
    var showClearDialog by remember { mutableStateOf(false) }
    var aboutAppDialog by remember { mutableStateOf(false) }

    // The list is rebuilt on each recomposition, and its order is the order of the rows on screen;
    // all labels except "Send Feedback" come from string resources.
    val menuOptions = listOf(
        MenuOption(
            iconRes = R.drawable.bar_graph,
            label = stringResource(id = R.string.recent_submissions)
        ) {
            // Navigation runs first, then the click is logged.
            AppRouter.navigateTo(Screen.QuizSubmissionsScreen)
            homeViewModel.storeEvent(event="profile_page", type = "click", value = "recent_submissions")
        },
        MenuOption(
            iconRes = R.drawable.privacy_policy,
            label = stringResource(id = R.string.privacy_policy)
        ) {
            // An ACTION_VIEW intent with an https Uri lets the system pick an app that can open
            // the link, started from the passed context.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://docs.google.com/document/d/e/PRIVACY_POLICY_DOCUMENT_ID/pub")
            context.startActivity(intent)
            homeViewModel.storeEvent(event="profile_page", type = "click", value = "privacy_policy")
        },
        MenuOption(
            iconRes = R.drawable.google_play,
            label = stringResource(id = R.string.our_other_apps)
        ) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
            context.startActivity(intent)
            homeViewModel.storeEvent(event="profile_page", type = "click", value = "our_other_apps")
        },
        MenuOption(
            iconRes = R.drawable.feedback_menu,
            label = "Send Feedback"
        ) {
            // The "message/rfc822" type limits handlers to mail apps, and EXTRA_EMAIL is given as
            // a String array, as that extra expects.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@developer.example"))
                putExtra(Intent.EXTRA_SUBJECT, "App Feedback")
                putExtra(Intent.EXTRA_TEXT, "Hi, I want to share the following feedback:")
            }
            // Wrapping the intent in createChooser shows the app picker on each tap instead of
            // reusing a default handler.
            context.startActivity(Intent.createChooser(intent, "Send Feedback"))
            homeViewModel.storeEvent(event="profile_page", type = "click", value = "send_feedback")
        },
        MenuOption(
            iconRes = R.drawable.delete_bin,
            label = stringResource(id = R.string.clear_data)
        ) {
            // Setting the flag causes a recomposition that shows ClearDataDialog below; this event
            // is logged with type "open" rather than "click".
            showClearDialog = true
            homeViewModel.storeEvent(event="profile_page", type = "open", value = "clear_data_dialog")
        },
        MenuOption(
            iconRes = R.drawable.about_app,
            label = stringResource(id = R.string.about_app)
        ) {
            aboutAppDialog = true
            homeViewModel.storeEvent(event="profile_page", type = "open", value = "about_app")
        }
    )

    Column {
        menuOptions.forEach { option ->
            MenuOptionRow(option)
        }
        // Called on 200 after the last row, so it comes below every option.
        200.Height()
    }

    // ClearDataDialog is composed only while the flag is true; on confirm the flag is cleared
    // before clearUserData runs with the same context.
    if (showClearDialog) {
        ClearDataDialog(
            showClearDialog,
            onDismiss = { showClearDialog = false },
            onClearData = {
                showClearDialog = false
                clearUserData(context)
            }
        )
    }
    // Unlike ClearDataDialog, AboutAppDialog is always composed and gets its visibility through
    // show.
    AboutAppDialog(show = aboutAppDialog, onDismiss = {aboutAppDialog = false })
}

@Composable
fun MenuOptionRow(option: MenuOption) {
    // Because clickable comes before padding in the modifier chain, the padding is part of the tap
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { option.action() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services skip the icon and rely on the
        // label text.
        Image(
            painter = painterResource(id = option.iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = option.label,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
        )
    }
}
