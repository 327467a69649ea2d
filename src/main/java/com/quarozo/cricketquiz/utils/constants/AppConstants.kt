/*
 * Holds fixed app strings: the preference file name, store and policy links, sharing text, filter
 * words, and premium feature titles with descriptions.
 */
package com.quarozo.cricketquiz.utils.constants

object AppConstants {
    const val PREFERENCE_NAME = "io.carsquiz"
    const val NOTIFICATION_TOAST_MESSAGE = "Welcome to Cars Quiz..."

    const val APP_STRING = "cars_quiz"
    const val PRIVACY_POLICY_URL = "https://docs.google.com/document/d/e/EXAMPLE_DOCUMENT_ID/pub"
    const val DEVELOPER_PAGE_URL = "https://play.google.com/store/apps/dev?id=0000000000000000000"
    const val PLAYSTORE_APP_URL = "https://play.google.com/store/apps/details?id=com.example.carsquiz"
    /**
     * Ends with PLAYSTORE_APP_URL, so changing that link also changes the shared text.
     */
    val SHARE_APP_TEXT = "Cars Quiz - Guess Cars!\n\nThink you know your cars? Challenge yourself and your friends to guess cars, unlock levels, and attempt quizzes!\n\n" +
            "Download now and prove you're the ultimate car wizard:\n" +
            PLAYSTORE_APP_URL
    /**
     * Its type fits the removeWords parameter of removeWordsFromString.
     */
    val KEYWORDS_FILTER_LIST = listOf("Cars")
    /**
     * Each pair holds a feature title first and its description second.
     */
    val PREMIUM_FEATURES = listOf(
        "Remove Ads" to "Enjoy an uninterrupted experience with no advertisements.",
        "Unlock Learning Mode for all categories" to "Access in-depth explanations and learn at your own pace in every quiz category.",
        "Early Access to New Features" to "Try out new updates and features before anyone else."
    )
}
