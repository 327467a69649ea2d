package com.quarozo.cricketquiz.features.profile.components

/**
 * One row of the profile menu: its icon, its label and what a tap on it does.
 */
data class MenuOption(
    val iconRes: Int,
    val label: String,
    val action: () -> Unit,
)
