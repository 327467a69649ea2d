/*
 * Declares the backend endpoints as Retrofit suspend functions, so callers must invoke them from a
 * coroutine. GET calls fetch quiz, flash card and dashboard data chosen by query parameters, and
 * POST calls send a request model as the body. Each returns a Response, so an error status comes
 * back as an unsuccessful result rather than as an exception.
 */
package com.quarozo.cricketquiz.data.api

import com.quarozo.cricketquiz.data.models.CustomEventRequest
import com.quarozo.cricketquiz.data.models.CustomEventResponse
import com.quarozo.cricketquiz.data.models.DashboardResponse
import com.quarozo.cricketquiz.data.models.FlashCardResponse
import com.quarozo.cricketquiz.data.models.GenericResponse
import com.quarozo.cricketquiz.data.models.GetPersonalityResponse
import com.quarozo.cricketquiz.data.models.GetPersonalityResponseV2
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponse
import com.quarozo.cricketquiz.data.models.LearningModelResponse
import com.quarozo.cricketquiz.data.models.ReportQuestionRequest
import com.quarozo.cricketquiz.data.models.StoreAccuracyRequest
import com.quarozo.cricketquiz.data.models.UserFeedbackRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Takes no arguments, so every call requests the same dashboard path.
     */
    @GET("api/v1/apps-ops/dashboard-data/cars-quiz")
    suspend fun getAppDashboardData(): Response<DashboardResponse>

    /**
     * The category is sent as the type query, e.g. category abc adds ?type=abc to the URL.
     */
    @GET("api/v1/apps-ops/generate-quiz-by-type")
    suspend fun getRandomPersonalityQuestionsV2(
        @Query("type") category: String,
    ): Response<GetPersonalityResponse>

    @GET("api/v1/apps-ops/generate-six-image-quiz-by-type")
    suspend fun getSixPictureOptionsQuiz(
        @Query("type") category: String,
    ): Response<ImageOptionsQuizResponse>

    /**
     * Parses into the same GetPersonalityResponse as the type quiz and the level questions, so
     * that model must fit all three.
     */
    @GET("api/v1/apps-ops/generate-true-false-quiz")
    suspend fun getTrueFalseQuestions(
        @Query("type") category: String,
    ): Response<GetPersonalityResponse>

    /**
     * Uses the same URL and query as getLearningModelQuiz; only the model the body is read into
     * differs.
     */
    @GET("api/v1/apps-ops/learning-mode")
    suspend fun getFlashCards(
        @Query("type") category: String,
    ): Response<FlashCardResponse>

    @GET("api/v1/apps-ops/generate-image-quiz-by-type")
    suspend fun getFourPictureOptionsQuiz(
        @Query("type") category: String,
    ): Response<ImageOptionsQuizResponse>

    @GET("api/v1/apps-ops/learning-mode")
    suspend fun getLearningModelQuiz(
        @Query("type") category: String,
    ): Response<LearningModelResponse>

    /**
     * Selected by app rather than type, and parsed into the V2 model.
     */
    @GET("api/v1/apps-ops/app-daily-quiz")
    suspend fun getDailyQuiz(
        @Query("app") app: String,
    ): Response<GetPersonalityResponseV2>

    /**
     * Both queries are appended, e.g. level 3 sends level=3 along with the app value.
     */
    @GET("api/v1/apps-ops/image-content-by-level")
    suspend fun getLevelQuestions(
        @Query("level") level: Int,
        @Query("app") app: String
    ): Response<GetPersonalityResponse>

    /**
     * The converter serializes each request model into the body; the report, accuracy and feedback
     * calls all read a GenericResponse.
     */
    @POST("api/v1/image-content-ops/report-content")
    suspend fun reportImageContent(@Body requestBody: ReportQuestionRequest): Response<GenericResponse>

    /**
     * Uses the v2 event path and has its own response type.
     */
    @POST("api/v2/event-tracking/store-event")
    suspend fun storeCustomEvent(@Body requestBody: CustomEventRequest): Response<CustomEventResponse>

    @POST("api/v1/image-content-ops/store-accuracy")
    suspend fun storeQuestionAccuracy(@Body requestBody: StoreAccuracyRequest): Response<GenericResponse>

    @POST("api/v1/common-ops/user-feedback")
    suspend fun storeUserFeedback(@Body request: UserFeedbackRequest): Response<GenericResponse>

}
