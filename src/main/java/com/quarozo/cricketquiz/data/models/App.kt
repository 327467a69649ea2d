package com.quarozo.cricketquiz.data.models

/**
 * The app entry of the dashboard: its id, display name and the app id that requests send.
 */
data class App(val _id: String, val name: String, val appID: String)
