/*
 * Holds the string keys for saved settings, such as levels, streaks, attempt counts, ratings and
 * install time, so all code reading or writing one value uses the same name.
 */
package com.quarozo.cricketquiz.data.preferences

/**
 * Code refers to the constant names, but the string values are what persist; editing a value makes
 * data saved earlier unreachable under that key.
 */
object PreferenceKeys {
 /**
  * Name of the preference store as a whole rather than a key inside it.
  */
 const val KOT_PREF_NAME = "io.carsquiz"

 const val QUIZ_SUBMISSION_LIST = "quiz_submission_list"
 const val USER_CHOSEN_LEVEL = "user_chosen_level"
 const val USER_CURRENT_LEVEL = "user_current_level"
 const val THRESHOLD_VERSION = "threshold_version"
 const val PICTURE_COUNT = "picture_count"
 const val LEVELS_COUNT = "levels_count"
 const val SUB_STATUS = "sub_status"
 const val CHOOSEN_CATEGORY = "choosen_category"
 const val CHOOSEN_CATEGORY_NAME = "choosen_category_name"
 const val LANGUAGE_CODE = "language_code"

 const val IS_FEEDBACK_GIVEN = "is_feedback_given"
 const val IS_RATING_GIVEN = "is_rating_given"
 const val CURRENT_STREAK = "current_streak"
 const val MAX_STREAK = "max_streak"
 const val TOTAL_ATTEMPTS = "total_attempts"
 const val CORRECT_ATTEMPTS = "correct_attempts"
 const val INCORRECT_ATTEMPTS = "incorrect_attempts"
 const val DAILY_QUIZ_SUBMISSION_COUNT = "daily_quiz_submission_count"

 const val CUSTOM_DEVICE_ID = "custom_device_id"
 const val LATEST_CUSTOM_RATING = "latest_custom_rating"
 const val LATEST_CUSTOM_RATING_TIME = "latest_custom_rating_time"

 const val INSTALL_TIME = "install_time"

 const val PREMIUM_POPUP_COUNTDOWN_TIMER = "premium_popup_countdown_timer"
}
