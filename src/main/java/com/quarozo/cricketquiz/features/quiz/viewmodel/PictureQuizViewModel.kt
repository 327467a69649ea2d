package com.quarozo.cricketquiz.features.quiz.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quarozo.cricketquiz.data.api.ApiService
import com.quarozo.cricketquiz.data.api.RetrofitInstance
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponseDataItem
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.HttpException

/**
 * Holds the questions of the picture quiz, four or six pictures per question as
 * AppSharedPreference.PICTURE_COUNT says. The fetch runs on Dispatchers.IO in viewModelScope.
 */
class PictureQuizViewModel : ViewModel() {
    private val apiService: ApiService = RetrofitInstance.mRetrofit.create(ApiService::class.java)

    private val _questions = MutableStateFlow<List<ImageOptionsQuizResponseDataItem>>(emptyList())
    val questions: StateFlow<List<ImageOptionsQuizResponseDataItem>> = _questions.asStateFlow()

    // Starts true, so the UI shows loading before the first fetch is started.
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun fetchQuestions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isLoading.value = true
                try {
                    // The count is read when the coroutine runs: 6 asks the six-picture endpoint,
                    // any other value the four-picture one.
                    val response = if (AppSharedPreference.PICTURE_COUNT == 6) {
                        apiService.getSixPictureOptionsQuiz(AppSharedPreference.CHOOSEN_CATEGORY)
                    } else {
                        apiService.getFourPictureOptionsQuiz(AppSharedPreference.CHOOSEN_CATEGORY)
                    }
                    if (response.isSuccessful) {
                        _questions.value = response.body()?.data?.list ?: emptyList()
                    } else {
                        Log.e("PictureQuizViewModel", "Failed to fetch picture questions: ${response.errorBody()?.string()}")
                        _questions.value = emptyList()
                    }
                } catch (e: HttpException) {
                    Log.e("PictureQuizViewModel", "HTTP error: ${e.message}")
                    _questions.value = emptyList()
                } catch (e: IOException) {
                    Log.e("PictureQuizViewModel", "Network error: ${e.message}")
                    _questions.value = emptyList()
                }
            } finally {
                _isLoading.value = false
            }
        }
    }
}
