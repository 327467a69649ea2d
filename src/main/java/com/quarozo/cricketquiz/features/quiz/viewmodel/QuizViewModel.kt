/*
 * Loads quiz content from a remote API and publishes it as state flows for the UI. Each public
 * method launches a coroutine on the IO dispatcher, raises the shared loading flag, calls one
 * endpoint and writes either the returned list or an empty list into a flow. Flash cards go into
 * their own flow, while the four question loaders all replace the same questions flow, so the
 * screen sees whichever request finished last. HTTP and I/O errors are logged and turned into an
 * empty list, and the loading flag is always lowered in a finally block.
 */
package com.quarozo.cricketquiz.features.quiz.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quarozo.cricketquiz.data.api.ApiService
import com.quarozo.cricketquiz.data.api.RetrofitInstance
import com.quarozo.cricketquiz.data.models.FlashCard
import com.quarozo.cricketquiz.data.models.ImageContentQuestion
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.HttpException

class QuizViewModel : ViewModel() {
    /**
     * Created once per view model from the shared Retrofit instance; every fetch method calls
     * through it.
     */
    val apiService: ApiService = RetrofitInstance.mRetrofit.create(ApiService::class.java)

    /**
     * Only fetchFlashCards writes this flow, and it always replaces the whole list rather than
     * appending.
     */
    private val _flashCards = MutableStateFlow<List<FlashCard>>(emptyList())
    val flashCards: StateFlow<List<FlashCard>> = _flashCards.asStateFlow()

    /**
     * Written by the quiz, daily, true/false and level loaders alike, so calling one overwrites
     * the results of another.
     */
    private val _questions = MutableStateFlow<List<ImageContentQuestion>>(emptyList())
    val questions: StateFlow<List<ImageContentQuestion>> = _questions.asStateFlow()

    // Loading state
    private val _isLoading = MutableStateFlow(true)
    /**
     * Starts as true so the UI shows a loading state before any fetch has run; it is exposed as
     * the mutable flow's own reference, typed read-only.
     */
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Fetches flash cards for the category held in AppSharedPreference.CHOOSEN_CATEGORY at the
     * moment of the call.
     */
    fun fetchFlashCards() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Set inside the coroutine so a repeated call shows loading again even after an
                // earlier fetch cleared it.
                _isLoading.value = true

                try {
                    val response = apiService.getFlashCards(AppSharedPreference.CHOOSEN_CATEGORY)

                    if (response.isSuccessful) {
                        // A success with a null body, null data or null list still yields an empty
                        // list, so an empty flow can mean either no cards or a failure.
                        _flashCards.value = response.body()?.data?.list ?: emptyList()
                    } else {
                        // Handle non-200 responses
                        Log.e("QuizViewModel", "Failed to fetch flashcards: ${response.errorBody()?.string()}")
                        _flashCards.value = emptyList()
                    }
                } catch (e: HttpException) {
                    Log.e("QuizViewModel", "HTTP error: ${e.message}")
                    _flashCards.value = emptyList()
                } catch (e: IOException) {
                    Log.e("QuizViewModel", "Network error: ${e.message}")
                    _flashCards.value = emptyList()
                }
            } finally {
                // Runs on success, on every handled error, and on cancellation of viewModelScope,
                // so the flag cannot stay true after a request ends.
                _isLoading.value = false
            }
        }
    }

    /**
     * Loads questions from the random personality endpoint for the chosen category and stores them
     * in the shared questions flow.
     */
    fun getQuizQuestions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isLoading.value = true

                try {
                    val response = apiService.getRandomPersonalityQuestionsV2(AppSharedPreference.CHOOSEN_CATEGORY)

                    if (response.isSuccessful) {
                        _questions.value = response.body()?.data?.list ?: emptyList()
                    } else {
                        // Handle non-200 responses
                        Log.e("QuizViewModel", "Failed to fetch questions: ${response.errorBody()?.string()}")
                        _questions.value = emptyList()
                    }
                } catch (e: HttpException) {
                    Log.e("QuizViewModel", "HTTP error: ${e.message}")
                    _questions.value = emptyList()
                } catch (e: IOException) {
                    Log.e("QuizViewModel", "Network error: ${e.message}")
                    _questions.value = emptyList()
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun getDailyQuizQuestions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isLoading.value = true
                try {
                    // The daily quiz is chosen by app, not by category, so the app's id is sent.
                    val response = apiService.getDailyQuiz("cars_quiz")
                    if (response.isSuccessful) {
                        // Logs the whole response body at debug level before the questions are
                        // extracted.
                        android.util.Log.d("QuizViewModel", "API Success: ${response.body()}")
                        android.util.Log.d("QuizViewModel", "Parsed questions: ${response.body()?.data?.questions}")
                        // The daily quiz response keeps its questions under data.questions rather
                        // than data.list, unlike the other loaders.
                        _questions.value = response.body()?.data?.questions ?: emptyList()
                    } else {
                        android.util.Log.e("QuizViewModel", "Failed to fetch daily quiz: ${response.errorBody()?.string()}")
                        _questions.value = emptyList()
                    }
                } catch (e: HttpException) {
                    android.util.Log.e("QuizViewModel", "HTTP error: ${e.message}")
                    _questions.value = emptyList()
                } catch (e: IOException) {
                    android.util.Log.e("QuizViewModel", "Network error: ${e.message}")
                    _questions.value = emptyList()
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Loads true/false questions for the chosen category into the same questions flow the other
     * quizzes use.
     */
    fun getTrueFalseQuestions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isLoading.value = true
                try {
                    // The coroutine already runs on Dispatchers.IO, so this withContext keeps the
                    // call on the same dispatcher.
                    val response = withContext(Dispatchers.IO) {
                        apiService.getTrueFalseQuestions(AppSharedPreference.CHOOSEN_CATEGORY)
                    }
                    if (response.isSuccessful) {
                        _questions.value = response.body()?.data?.list ?: emptyList()
                    } else {
                        android.util.Log.e("QuizViewModel", "Failed to fetch true/false questions: ${response.errorBody()?.string()}")
                        _questions.value = emptyList()
                    }
                } catch (e: HttpException) {
                    android.util.Log.e("QuizViewModel", "HTTP error: ${e.message}")
                    _questions.value = emptyList()
                } catch (e: IOException) {
                    android.util.Log.e("QuizViewModel", "Network error: ${e.message}")
                    _questions.value = emptyList()
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Loads questions for the level stored in AppSharedPreference.USER_CHOSEN_LEVEL into the
     * shared questions flow.
     */
    fun getLevelQuestions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isLoading.value = true
                try {
                    val response = withContext(Dispatchers.IO) {
                        // Sends the user's chosen level together with the app's id; the endpoint
                        // takes no category.
                        apiService.getLevelQuestions(
                            AppSharedPreference.USER_CHOSEN_LEVEL,
                            "cars_quiz",
                        )
                    }
                    if (response.isSuccessful) {
                        // As with the other loaders, a null body, data or list falls back to an
                        // empty list instead of failing.
                        _questions.value = response.body()?.data?.list ?: emptyList()
                    } else {
                        android.util.Log.e(
                            "QuizViewModel",
                            "Failed to fetch level questions: ${response.errorBody()?.string()}",
                        )
                        _questions.value = emptyList()
                    }
                } catch (e: HttpException) {
                    android.util.Log.e("QuizViewModel", "HTTP error: ${e.message}")
                    _questions.value = emptyList()
                } catch (e: IOException) {
                    android.util.Log.e("QuizViewModel", "Network error: ${e.message}")
                    _questions.value = emptyList()
                }
            } finally {
                _isLoading.value = false
            }
        }
    }
}
