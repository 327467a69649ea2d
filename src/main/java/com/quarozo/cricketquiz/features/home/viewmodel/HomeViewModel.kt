/*
 * HomeViewModel loads the app dashboard from the API into a state flow, copies three counts from
 * it into AppSharedPreference, and sends reports of events, answer accuracy, question reports and
 * feedback, whose results are only printed. A preference listener copies the stored threshold
 * version into thresholdVersion, a Compose state, whenever the "threshold_version" key changes.
 * The constructor starts the dashboard fetch, then registers that listener, then reads the current
 * threshold version. onCleared removes the listener so the preferences stop calling into a cleared
 * ViewModel.
 */
package com.quarozo.cricketquiz.features.home.viewmodel

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarozo.cricketquiz.BuildConfig
import com.quarozo.cricketquiz.data.api.ApiService
import com.quarozo.cricketquiz.data.api.RetrofitInstance
import com.quarozo.cricketquiz.data.models.CustomEventRequest
import com.quarozo.cricketquiz.data.models.DashboardData
import com.quarozo.cricketquiz.data.models.ReportQuestionRequest
import com.quarozo.cricketquiz.data.models.StoreAccuracyRequest
import com.quarozo.cricketquiz.data.models.UserFeedbackRequest
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class HomeViewModel : ViewModel() {
    /**
     * Built once from the shared Retrofit instance and used by the fetch, accuracy, report and
     * feedback calls; storeEvent creates its own service instead.
     */
    val apiService: ApiService = RetrofitInstance.mRetrofit.create(ApiService::class.java)
    private val _dashboardData = MutableStateFlow<DashboardData?>(null)
    /**
     * This is the same object as the private field and keeps the MutableStateFlow type, so callers
     * outside can also write it. Null means not loaded yet or failed.
     */
    val dashboardData: MutableStateFlow<DashboardData?> = _dashboardData

    /**
     * Kept in a field so that onCleared can unregister the exact instance that was registered.
     * Android's SharedPreferences holds listeners weakly, so this reference also keeps the
     * listener alive.
     */
    private var listenerPrefValueChange: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * Compose state for the threshold version. It starts from the stored preference and afterwards
     * changes only through the listener.
     */
    var thresholdVersion: MutableState<Int>

    /**
     * The fetch runs on an IO coroutine, so it can finish before or after the two steps that
     * follow.
     */
    init {
        // Fetch dashboard data initially
        fetchDashboardData()
        registerOnSharedPreferenceChangeListenerLocal()
        thresholdVersion = mutableIntStateOf(AppSharedPreference.THRESHOLD_VERSION)

    }

    fun fetchDashboardData() {
        // viewModelScope cancels this request when the ViewModel is cleared, unlike the report
        // methods below.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = apiService.getAppDashboardData()

                if (response.isSuccessful) {
                    // A successful response with no body or no data still publishes null here.
                    _dashboardData.value = response.body()?.data
                    // The dashboard value is published before these writes. A count that is null,
                    // or a missing body, leaves that preference at its previous number.
                    AppSharedPreference.LEVELS_COUNT =
                        response.body()?.data?.levelCount ?: AppSharedPreference.LEVELS_COUNT; // set the levels count number in shared preference

                    AppSharedPreference.DAILY_QUIZ_SUBMISSION_COUNT =
                        response.body()?.data?.dailyQuizSubmissionCount ?: AppSharedPreference.DAILY_QUIZ_SUBMISSION_COUNT; // set the dailyQuizSubmission count number in shared preference

                    AppSharedPreference.THRESHOLD_VERSION =
                        response.body()?.data?.thresholdVersion ?: AppSharedPreference.THRESHOLD_VERSION; // set the threshold version number in shared preference
                } else {
                    // A non-2xx status clears the data, so the UI sees the same null state as it
                    // does for a thrown error.
                    _dashboardData.value = null
                }
            } catch (e: HttpException) {
                _dashboardData.value = null
            } catch (e: Exception) {
                // Network and parsing failures land here and also reset the flow to null.
                _dashboardData.value = null
            }
        }
    }


    /**
     * Store a custom event for this device
     */
    fun storeEvent(event: String, type: String, value: String) {
        // This scope is not tied to the ViewModel, so the request keeps running after onCleared.
        // Only the log line records the outcome.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Create a request body
                val request = CustomEventRequest(
                    app = "cars_quiz",
                    deviceID = AppSharedPreference.CUSTOM_DEVICE_ID,
                    version = BuildConfig.VERSION_CODE,
                    type = type,
                    event = event,
                    value = value
                )

                // Make the API call
                val service = RetrofitInstance.mRetrofit.create(ApiService::class.java)
                // A failed status is only printed, with no retry. The event is lost unless the
                // caller sends it again.
                val response = service.storeCustomEvent(request)

                // Handle the response
                if (response.isSuccessful) {
                    println("Event stored for ${type}: ${response.body()}")
                } else {
                    println("Error storing event: ${response.errorBody()}")
                }
            } catch (e: Exception) {
                println("Error: $e")
            }
        }
    }

    /**
     * store question accuracy number
     * @param questionID  currently opened question ID
     */
    fun storeQuestionAccuracy(questionID: String, isCorrect: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Only the question id and the correctness flag are sent, with no device id.
                val request = StoreAccuracyRequest(
                    questionID = questionID,
                    isCorrect = isCorrect
                )

                val response = apiService.storeQuestionAccuracy(request)

                if (response.isSuccessful) {
                    println("Accuracy stored for ${questionID}: ${response.body()}")
                } else {
                    println("Accuracy storing event: ${response.errorBody()}")
                }
            } catch (e: Exception) {
                println("Error: $e")
            }
        }
    }

    /**
     * @param questionID  current opened question ID
     * @param remark  remark from the user about the question's image
     */
    fun reportQuestion(questionID: String, remark: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The question id is sent in the contentID field of the request.
                val request = ReportQuestionRequest(
                    contentID = questionID,
                    remark = remark
                )

                val response = apiService.reportImageContent(request)

                if (response.isSuccessful) {
                    println("Reported for ${questionID}: ${response.body()}")
                } else {
                    println("Reported event: ${response.errorBody()}")
                }
            } catch (e: Exception) {
                println("Error: $e")
            }
        }
    }

    /**
     * Store the custom feedback from Users
     * @param feedback  User given feedback
     */
    fun storeFeedback(feedback: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Device id and app name come from the same sources as in storeEvent, so feedback
                // and events share identifiers.
                val request = UserFeedbackRequest(
                    app = "cars_quiz",
                    deviceID = AppSharedPreference.CUSTOM_DEVICE_ID,
                    feedback = feedback
                )

                val response = apiService.storeUserFeedback(request)

                // Handle the response
                if (response.isSuccessful) {
                    println("Feedback stored -> ${feedback}: ${response.body()}")
                } else {
                    println("Error storing event: ${response.errorBody()}")
                }
            } catch (e: Exception) {
                println("Error: $e")
            }
        }
    }


    /**
     * Any preference key other than "threshold_version" is ignored. For that key, the current
     * stored value is read again rather than taken from the callback.
     */
    private fun registerOnSharedPreferenceChangeListenerLocal() {
        listenerPrefValueChange =
            SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                when (key) {
                    "threshold_version" -> {
                        thresholdVersion.value = AppSharedPreference.THRESHOLD_VERSION
                    }
                }
            }
        // The !! cannot fail because the field is assigned just above.
        AppSharedPreference.registerOnSharedPreferenceChangeListener(listenerPrefValueChange!!)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the same instance that was passed to
        // registerOnSharedPreferenceChangeListener in init.
        listenerPrefValueChange?.let { listener ->
            AppSharedPreference.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
