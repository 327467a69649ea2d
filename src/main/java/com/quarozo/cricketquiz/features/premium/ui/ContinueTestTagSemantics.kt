/*
 * Gives a node the test tag "continue" through a reusable semantics function, so UI tests can find
 * it.
 */
package com.quarozo.cricketquiz.features.premium.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object ContinueTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "continue"
    }
}
