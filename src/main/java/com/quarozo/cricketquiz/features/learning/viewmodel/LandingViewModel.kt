/*
 * Loads the learning-mode personalities list for the chosen category and publishes it through a
 * state flow. Each fetch resets that state to null and runs one request in the view model's scope.
 * It then sets either the returned data or an empty list, and emits a status message on a shared
 * flow.
 */
package com.quarozo.cricketquiz.features.learning.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarozo.cricketquiz.data.api.ApiService
import com.quarozo.cricketquiz.data.api.RetrofitInstance
import com.quarozo.cricketquiz.data.models.LearningModelResponse
import com.quarozo.cricketquiz.data.models.LearningModelResponseData
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response

class LandingViewModel : ViewModel() {

    /**
     * With no replay, a message reaches only the collectors active when it is emitted.
     */
    private val _toastMessage = MutableSharedFlow<String>()
    private val _personalitiesData = MutableStateFlow<LearningModelResponseData?>(null)
    val personalitiesData = _personalitiesData
    /**
     * Built once per view model and reused by every fetch.
     */
    private val apiService: ApiService = RetrofitInstance.mRetrofit.create(ApiService::class.java)

    fun fetchPersonalitiesListForLearningMode() {
        // Clearing first means observers see null while the request runs. A failure, like an empty
        // body, ends with an empty list, so the screen can stop loading.
        _personalitiesData.value = null

        // Overlapping calls each start their own request, and whichever finishes last sets the
        // value.
        viewModelScope.launch {
            // The HttpException catch must come before the general Exception catch, which would
            // otherwise take it.
            try {
                val response: Response<LearningModelResponse> = apiService.getLearningModelQuiz(
                    AppSharedPreference.CHOOSEN_CATEGORY)
                if (response.isSuccessful) {
                    // A successful response with no body or no data still yields an empty list.
                    _personalitiesData.value = response.body()?.data ?: LearningModelResponseData(emptyList())
                    _toastMessage.emit("Data fetched successfully!")
                } else {
                    _personalitiesData.value = LearningModelResponseData(emptyList())
                    _toastMessage.emit("Failed to fetch data: ${response.message()}")
                }
            } catch (e: HttpException) {
                _personalitiesData.value = LearningModelResponseData(emptyList())
                _toastMessage.emit("HTTP Error: ${e.message()}")

            } catch (e: Exception) {
                _personalitiesData.value = LearningModelResponseData(emptyList())
                _toastMessage.emit("Error: ${e.localizedMessage}")

            }
        }
    }
}
