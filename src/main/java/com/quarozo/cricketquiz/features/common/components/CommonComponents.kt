/*
 * Small shared Compose helpers: a dp gap written on an Int, a full-screen centred spinner in the
 * primary colour, and a bridge that passes the host lifecycle's resume and stop events to
 * callbacks while the caller stays composed.
 */
package com.quarozo.cricketquiz.features.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor

/**
 * A vertical gap of this many dp.
 */
@Composable
fun Int.Height() {
    // For example 16.Height() adds a spacer 16 dp tall.
    Spacer(modifier = Modifier.height(this.dp))
}

/**
 * Fills all the space it is given and centres the spinner in it, so at top level it covers the
 * whole screen.
 */
@Composable
fun CustomLoader() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = appPrimaryColor)
    }
}

/**
 * Calls onResume and onStop on the lifecycle's ON_RESUME and ON_STOP events while in composition.
 */
@Composable
fun ObserveAppLifecycle(onResume: () -> Unit, onStop: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is built once per lifecycle owner, so it reads these holders to reach the
    // latest lambdas without being registered again.
    val currentOnResume = rememberUpdatedState(onResume)
    val currentOnStop = rememberUpdatedState(onStop)
    // Keyed on the owner: if the owner changes, the observer is removed from the old lifecycle and
    // a fresh one is added to the new one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> currentOnResume.value()
                Lifecycle.Event.ON_STOP -> currentOnStop.value()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
