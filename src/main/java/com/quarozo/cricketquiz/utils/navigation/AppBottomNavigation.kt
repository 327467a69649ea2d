package com.quarozo.cricketquiz.utils.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen

enum class NavType { HOME, COMPASS, LEVEL, ADD }

private class NavTab(val type: NavType, val label: Int, val icon: Int, val selectedIcon: Int, val screen: Screen)

private val navTabs = listOf(
    NavTab(NavType.HOME, R.string.home, R.drawable.t3_ic_home, R.drawable.t3_ic_home_fill, Screen.HomeScreen),
    NavTab(NavType.COMPASS, R.string.learning, R.drawable.t3_ic_compass, R.drawable.t3_ic_compass_fill, Screen.LearningModeLandingScreen),
    NavTab(NavType.LEVEL, R.string.levels, R.drawable.level_v1_unfille, R.drawable.level_v1_filled, Screen.LevelsScreen),
    NavTab(NavType.ADD, R.string.profile, R.drawable.person_outlined_3, R.drawable.person_filled_3, Screen.ProfileScreen),
)

/**
 * The four tabs; the tab of navItemState is shown selected, and a tap opens that tab's screen.
 */
@Composable
fun AppBottomNavigation(navItemState: MutableState<NavType>) {
    NavigationBar(containerColor = Color.White) {
        navTabs.forEach { tab ->
            val selected = navItemState.value == tab.type
            NavigationBarItem(
                selected = selected,
                onClick = {
                    navItemState.value = tab.type
                    AppRouter.navigateTo(tab.screen)
                },
                icon = {
                    Icon(
                        painter = painterResource(if (selected) tab.selectedIcon else tab.icon),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                },
                label = { Text(stringResource(tab.label)) },
            )
        }
    }
}
