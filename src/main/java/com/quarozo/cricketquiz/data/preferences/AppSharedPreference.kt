/*
 * Stores the app's quiz state in one SharedPreferences file through Kotpref delegates: attempt
 * counters, streaks, chosen category and level, rating and subscription flags, timestamps,
 * language and a serialized submission list. Each property reads or writes its key whenever it is
 * accessed. Callers can watch for changes through the two listener methods, pairing each register
 * with an unregister.
 */
package com.quarozo.cricketquiz.data.preferences

import android.content.SharedPreferences
import com.chibatching.kotpref.KotprefModel

object AppSharedPreference: KotprefModel() {

    /**
     * Names the backing preferences file, so changing it would leave every previously stored value
     * unreachable.
     */
    override val kotprefName: String = "io.carsquiz"

    var TOTAL_ATTEMPTS by intPref(0,"total_attempts")
    var CORRECT_ATTEMPT by intPref(0,"correct_attempts")
    var INCORRECT_ATTEMPTS by intPref(0,"incorrect_attempts")
    var MAX_STREAK by intPref(0,"max_streak")
    var CURRENT_STREAK by intPref(0,"current_streak")
    var CHOOSEN_CATEGORY by stringPref("", "choosen_category")
    var CHOOSEN_CATEGORY_NAME by stringPref("", "choosen_category_name")
    var PICTURE_COUNT by intPref(4,"picture_count")
    /**
     * Reads -1 until a value is first written, which tells "never set" apart from a real time.
     */
    var INSTALL_TIME by longPref(-1,"install_time")
    var PREMIUM_POPUP_COUNTDOWN_TIMER by longPref(0,"premium_popup_countdown_timer")
    var LATEST_CUSTOM_RATING_TIME by longPref(-1,"latest_custom_rating_time")
    var LEVELS_COUNT by intPref(0,"levels_count")
    var DAILY_QUIZ_SUBMISSION_COUNT by intPref(12,"daily_quiz_submission_count")
    var THRESHOLD_VERSION by intPref(0,"threshold_version")
    var USER_CURRENT_LEVEL by intPref(1,"user_current_level")
    var USER_CHOSEN_LEVEL by intPref(1,"user_chosen_level")
    var LATEST_CUSTOM_RATING by intPref(0,"latest_custom_rating")
    var SUB_STATUS by booleanPref(false,"sub_status")
    var IS_FEEDBACK_GIVEN by booleanPref(false,"is_feedback_given")
    var IS_RATING_GIVEN by booleanPref(false,"is_rating_given")
    var CUSTOM_DEVICE_ID by stringPref("", "custom_device_id")
    var LANGUAGE_CODE by stringPref("en", "language_code")
    /**
     * Holds the whole list as a single string that defaults to an empty array literal, so readers
     * parse it and writers store the full list again.
     */
    var QUIZ_SUBMISSION_LIST by stringPref("[]", "quiz_submission_list")


   
    /**
     * Fires for any key in this file and passes the raw key string, such as "max_streak", not the
     * Kotlin property name.
     */
    fun registerOnSharedPreferenceChangeListener(listenerPrefValueChange : SharedPreferences.OnSharedPreferenceChangeListener){
        preferences.registerOnSharedPreferenceChangeListener(listenerPrefValueChange)

    }
    fun unregisterOnSharedPreferenceChangeListener(listenerPrefValueChange : SharedPreferences.OnSharedPreferenceChangeListener?){
        // Accepts null so a caller can pass a listener it never created; nothing happens in that
        // case.
        listenerPrefValueChange?.let { preferences.unregisterOnSharedPreferenceChangeListener(it) }
    }
}
