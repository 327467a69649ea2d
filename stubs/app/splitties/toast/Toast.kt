/*
 * Stand-in for splitties-toast (package splitties.toast), which no registry here serves: only the
 * createToast function that the app calls, built on android.widget.Toast.
 */
package splitties.toast

import android.content.Context
import android.widget.Toast

fun createToast(context: Context, text: CharSequence, duration: Int): Toast =
    Toast.makeText(context, text, duration)
