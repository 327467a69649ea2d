/*
 * Keeps quiz results as a JSON array in preferences. Storing puts the new result first and keeps
 * only the newest 30; reading parses the same array.
 */
package com.quarozo.cricketquiz.utils.common

import android.content.Context
import com.google.gson.Gson
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference

object QuizSubmissionsConfig {
    fun storeQuizResult(quizResult: QuizSubmissionModel) {
        val gson = Gson()
        // Decodes the stored array into a mutable list so the new result can be inserted at the
        // front.
        val existingList = gson.fromJson(AppSharedPreference.QUIZ_SUBMISSION_LIST, Array<QuizSubmissionModel>::class.java).toMutableList()
        existingList.add(0, quizResult) // Store the newest result at the beginning
        val updatedJson = gson.toJson(existingList.take(30)) // Keep only the latest 30 results
        AppSharedPreference.QUIZ_SUBMISSION_LIST = updatedJson
    }

    fun getQuizResults(context: Context): List<QuizSubmissionModel> {
        val gson = Gson()
        return gson.fromJson(AppSharedPreference.QUIZ_SUBMISSION_LIST, Array<QuizSubmissionModel>::class.java).toList()
    }
}
