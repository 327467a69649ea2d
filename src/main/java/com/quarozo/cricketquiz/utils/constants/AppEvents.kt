/*
 * Defines string constants for events. EVENT_ names mark a page or source, and TYPE_ names mark an
 * action: open, close, click or write.
 */
package com.quarozo.cricketquiz.utils.constants

object AppEvents {
    const val EVENT_NAVIGATION_BAR = "navigation_bar"
    const val EVENT_DAILY_QUIZ = "daily_quiz"

    /**
     * Holds the same string as EVENT_DAILY_QUIZ but is a separate constant, so either can change
     * alone.
     */
    const val VALUE_DAILY_QUIZ = "daily_quiz"

    const val EVENT_LEVELS_PAGE = "levels_page"
    const val EVENT_HOME_PAGE = "home_page"
    const val EVENT_LEARNING_PAGE = "learning_page"
    const val EVENT_PROFILE_PAGE = "profile_page"
    const val EVENT_PREMIUM_PAGE = "premium_page"
    const val EVENT_QUIZ_NOTIFICATION = "quiz_notification"
    const val EVENT_LIFECYCLE = "app_lifecycle"

    const val TYPE_OPEN = "open"
    const val TYPE_CLOSE = "close"
    const val TYPE_CLICK = "click"
    const val TYPE_WRITE = "write"
}
