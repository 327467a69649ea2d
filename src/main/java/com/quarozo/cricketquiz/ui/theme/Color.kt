/*
 * The shared colours; appPrimaryColor tints the loader spinner and the daily quiz tag.
 */
package com.quarozo.cricketquiz.ui.theme

import androidx.compose.ui.graphics.Color

val appPrimaryColor = Color(0xFF1565C0)
val lightBackgroundColor = Color(0xFFF2F6FC)
