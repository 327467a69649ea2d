/*
 * A shared no-argument callback that sends the app to the home screen through AppRouter.
 */
package com.quarozo.cricketquiz.features.learning.ui

import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen

internal object NavigateHomeAction : () -> Unit {
    override fun invoke() {
        AppRouter.navigateTo(Screen.HomeScreen)
    }
}
