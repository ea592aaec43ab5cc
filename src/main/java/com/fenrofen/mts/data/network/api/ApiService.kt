/*
 * Declares the Retrofit HTTP contract for the app's backend: each method names a verb and relative
 * path and binds its arguments as query values or a serialized request body. Every method returns
 * an RxJava 2 Observable, and the request is sent when that Observable is subscribed rather than
 * when the method is called. Query parameters declared nullable are left out of the URL when null.
 * The callback-style ApiService in the parent package exposes similar operations with callbacks
 * instead of Observables.
 */
package com.fenrofen.mts.data.network.api

import com.fenrofen.mts.data.db.model.DeleteFavorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.db.model.SetFavorite
import com.fenrofen.mts.data.network.model.AboutUsResponse
import com.fenrofen.mts.data.network.model.AlertResponse
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.BusRouteResponse
import com.fenrofen.mts.data.network.model.ChangePasswordRequest
import com.fenrofen.mts.data.network.model.DeleteAccountRequest
import com.fenrofen.mts.data.network.model.DeleteReasonsResponse
import com.fenrofen.mts.data.network.model.EmergencyContactAddRequest
import com.fenrofen.mts.data.network.model.EmergencyContactDeleteRequest
import com.fenrofen.mts.data.network.model.EmergencyContactResponse
import com.fenrofen.mts.data.network.model.EmergencyContactUpdateRequest
import com.fenrofen.mts.data.network.model.FaresAndPassesRequest
import com.fenrofen.mts.data.network.model.FaresAndPassesResponse
import com.fenrofen.mts.data.network.model.FavoriteResponse
import com.fenrofen.mts.data.network.model.ForgotPassWordResponse
import com.fenrofen.mts.data.network.model.ForgotPasswordRequest
import com.fenrofen.mts.data.network.model.GetLocationsForPollingResponse
import com.fenrofen.mts.data.network.model.HelpResponse
import com.fenrofen.mts.data.network.model.LiveTrackingResponse
import com.fenrofen.mts.data.network.model.PlaceDetail
import com.fenrofen.mts.data.network.model.PostLocationRequest
import com.fenrofen.mts.data.network.model.PostLocationsForPollingResponse
import com.fenrofen.mts.data.network.model.ProfileDetailsResponse
import com.fenrofen.mts.data.network.model.RealTimeResponse
import com.fenrofen.mts.data.network.model.ResendEmailVerificationResponse
import com.fenrofen.mts.data.network.model.ResendOtpRequest
import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.data.network.model.RouteStationResponse
import com.fenrofen.mts.data.network.model.RoutesForStopResponse
import com.fenrofen.mts.data.network.model.ScheduleDetailsResponse
import com.fenrofen.mts.data.network.model.ScheduleForStopResponse
import com.fenrofen.mts.data.network.model.SearchResponse
import com.fenrofen.mts.data.network.model.StartTripRequest
import com.fenrofen.mts.data.network.model.StartTripResponse
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.data.network.model.TermsAndConditionResponse
import com.fenrofen.mts.data.network.model.TrackMeRiderSafetyResponse
import com.fenrofen.mts.data.network.model.TripResultsRequest
import com.fenrofen.mts.data.network.model.TripResultsResponse
import com.fenrofen.mts.data.network.model.TrolleyLineResponse
import com.fenrofen.mts.data.network.model.UpdateProfileResponse
import com.fenrofen.mts.data.network.model.UserLoginRequest
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.data.network.model.UserRegisterResponse
import com.fenrofen.mts.data.network.model.VerifyOtpRequest
import com.fenrofen.mts.data.network.model.VerifyProfileOtpRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Paths carry no leading slash, so Retrofit resolves each against the configured base URL's path
 * rather than replacing it; Retrofit requires that base URL to end in a slash.
 */
interface ApiService {

    @GET("alert/general")
    fun getGeneralAlerts(): Observable<AlertResponse>

    /**
     * customerId is String?, so a null value is dropped and only latitude and longitude are sent.
     */
    @GET("alert/critical")
    fun getUserAlerts(
        @Query("customerId") customerId: String?,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): Observable<AlertResponse>

    /**
     * The whole TripResultsRequest is serialized as the POST body by whichever converter the
     * Retrofit instance was built with.
     */
    @POST("trip/planner")
    fun getTripResults(@Body tripResultsRequest: TripResultsRequest): Observable<TripResultsResponse>

    @POST("login")
    fun login(@Body userLoginRequest: UserLoginRequest): Observable<UserLoginResponse>

    @GET("routes/bus")
    fun mapRouteGetBus(): Observable<BusRouteResponse>

    @GET("stations/trolley")
    fun mapRouteGetTrolleyStation(@Query("id") id: String): Observable<RouteStationResponse>

    @GET("routes/trolleylines")
    fun mapRouteTrolleyLine(): Observable<TrolleyLineResponse>

    @POST("register")
    fun signUp(@Body request: UserRegisterRequest): Observable<UserRegisterResponse>

    /**
     * Answers with UserLoginResponse, the same type as login, so a verified OTP yields the same
     * response type as a password login.
     */
    @PATCH("verifyotp")
    fun verifyOtp(@Body request: VerifyOtpRequest): Observable<UserLoginResponse>

    @PATCH("resendotp")
    fun resendProfileOtp(): Observable<ResendSignUpOtpResponse>

    /**
     * Sends a ResendOtpRequest body to resendsignupotp and gets ResendSignUpOtpResponse, the same
     * response type as resendProfileOtp.
     */
    @PATCH("resendsignupotp")
    fun loginWithOtp(@Body request: ResendOtpRequest): Observable<ResendSignUpOtpResponse>

    /**
     * Also a body-less PATCH, so Retrofit sends an empty body.
     */
    @PATCH("verificationemail")
    fun resendVerificationEmail(): Observable<ResendEmailVerificationResponse>

    @PATCH("profileotp")
    fun verifyProfileOtp(@Body request: VerifyProfileOtpRequest): Observable<BaseResponse>

    @HTTP(method = "DELETE", path = "account", hasBody = true)
    fun deleteAccount(@Body request: DeleteAccountRequest): Observable<BaseResponse>

    @GET("profile")
    fun getProfileData(): Observable<ProfileDetailsResponse>

    /**
     * Reuses the sign-up request type as the PUT body but answers with UpdateProfileResponse.
     */
    @PUT("updateprofile")
    fun updateProfile(@Body request: UserRegisterRequest): Observable<UpdateProfileResponse>

    @PATCH("forgotpassword")
    fun forgotPass(@Body request: ForgotPasswordRequest): Observable<ForgotPassWordResponse>

    @PATCH("changepassword")
    fun changePassword(@Body request: ChangePasswordRequest): Observable<BaseResponse>

    /**
     * addContact, deleteContact and updateContact all answer with EmergencyContactResponse, so one
     * response model serves all three.
     */
    @POST("contact/register")
    fun addContact(@Body request: EmergencyContactAddRequest): Observable<EmergencyContactResponse>

    @HTTP(method = "DELETE", path = "contact/remove", hasBody = true)
    fun deleteContact(@Body request: EmergencyContactDeleteRequest): Observable<EmergencyContactResponse>

    @PATCH("contact/changestatus")
    fun updateContact(@Body request: EmergencyContactUpdateRequest): Observable<EmergencyContactResponse>

    /**
     * No body and no arguments; Retrofit still sends an empty PATCH body.
     */
    @PATCH("logout")
    fun signOut(): Observable<BaseResponse>

    @POST("mtssecurefare")
    @Headers("x-apikey:YOUR_API_KEY")
    fun cardDetails(@Body request: FaresAndPassesRequest): Observable<FaresAndPassesResponse>

    /**
     * query is nullable and dropped from the URL when null, but latitude, longitude and
     * sessionToken are non-null, so every call must supply all three.
     */
    @GET("google/search")
    fun getGooglePlacesResult(
        @Query(value = "query") query: String?,
        @Query(value = "latitude") latitude: Double,
        @Query(value = "longitude") longitude: Double,
        @Query(value = "sessionToken") sessionToken: Long
   ): Observable<SearchResponse>

    /**
     * Same three query values and SearchResponse type as getStopSearchResult; only the path
     * differs.
     */
    @GET("oba/route/search")
    fun getRouteSearchResult(
        @Query(value = "query") query: String?,
        @Query(value = "latitude") latitude: Double,
        @Query(value = "longitude") longitude: Double
    ): Observable<SearchResponse>

    @GET("oba/stop/search")
    fun getStopSearchResult(
        @Query(value = "query") query: String?,
        @Query(value = "latitude") latitude: Double,
        @Query(value = "longitude") longitude: Double
    ): Observable<SearchResponse>

    @GET("deletereasons")
    fun getDeleteAccountReasons(): Observable<DeleteReasonsResponse>

    /**
     * includeContacts is an Int, which Retrofit sends as its decimal string, for example 1 as "1".
     */
    @GET("trackme")
    fun getLocationsForPolling(
        @Query("rideId") rideId: String,
        @Query("locationId") locationId: String,
        @Query("includeContacts") includeContacts: Int
    ): Observable<GetLocationsForPollingResponse>

    /**
     * The Kotlin parameter id is sent under the query name placeid.
     */
    @GET("google/placeDetails")
    fun getPlaceLocation(
        @Query(value = "placeid") id: String, @Query(value = "fields") fields: String
    ): Observable<PlaceDetail>

    /**
     * Shares the trackme path with getLocationsForPolling; only the POST verb and the
     * PostLocationRequest body tell the two apart.
     */
    @POST("trackme")
    fun postLocationsForPolling(@Body request: PostLocationRequest): Observable<PostLocationsForPollingResponse>


    // ===== REAL TIME API =====

    // Track Me Start Trip API
    @POST("trackme/start")
    fun trackMeStartTrip(@Body request: StartTripRequest): Observable<StartTripResponse>

    // Track Me Riders Safety API
    @GET("trackme/ridersafety")
    fun trackMeRiderSafety(): Observable<TrackMeRiderSafetyResponse>

    // Track Me Stop Trip API
    @PATCH("trackme/stop")
    fun trackMeStopTrip(): Observable<BaseResponse>

    // Get Stops for a Location API
    @GET("schedule/stopsforlocation")
    fun getStopsForLocation(
        @Query("radius") radius: String,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String,
        @Query("customerId") customerId: String
    ): Observable<StopsForLocationResponse>

    // Real Time API
    @GET("schedule/realtime")
    fun getRealTime(
        @Query("id") id: String,
        @Query("minutesAfter") minutesAfter: Int?
    ): Observable<RealTimeResponse>

    // Schedule For Stop API
    @GET("schedule/scheduleforstop")
    fun getScheduleForStop(
        @Query("stopId") stopId: String,
        @Query("routeId") routeId: String,
        @Query("date") date: Long
    ): Observable<ScheduleForStopResponse>

    // Live Tracking Vehicle API
    @GET("schedule/livetracking")
    fun getLiveTracking(
        @Query("stopId") stopId: String,
        @Query("tripId") tripId: String,
        @Query("serviceDate") serviceDate: Long
        ): Observable<LiveTrackingResponse>

    // Routes For Stop API
    @GET("schedule/routesforstop")
    fun getRoutesForTheStops(@Query("id") id: String): Observable<RoutesForStopResponse>

    // Stops For Route API
    @GET("schedule/stopsforroute")
    fun getStopsForTheRoute(@Query("id") id: String): Observable<StopsForRouteResponse>

    // Schedule Trip Details API
    @GET("schedule/tripdetails")
    fun getScheduleTripDetails(
        @Query("id") id: String,
        @Query("stopId") stopId: String): Observable<ScheduleDetailsResponse>

    // ===== REAL TIME API END =====


    //management of Favourite map
    @GET("favorite")
    fun getAllFavorites(
        @Query("customerId") customerId: String?
        ): Observable<FavoriteResponse>

    /**
     * Adds a favorite by POSTing a SetFavorite body; getAllFavorites and deleteFavorite use the
     * same favorite path with GET and DELETE.
     */
    @POST("favorite")
    fun setFavorite(@Body setFavorite: SetFavorite): Observable<FavoriteUpdateResponse>

    @HTTP(method = "DELETE", path = "favorite", hasBody = true)
    fun deleteFavorite(@Body deleteFavourite: DeleteFavorite): Observable<FavoriteUpdateResponse>

    //HelpandSupport screen
    @GET("help")
    fun getHelpResponse(): Observable<HelpResponse>

    //Terms and Condition
    @GET("tnc")
    fun getTermsAndCondition(@Query("language") language: String): Observable<TermsAndConditionResponse>

    //AboutUs
    @GET("aboutus")
    fun getAboutUs(@Query("language") language: String): Observable<AboutUsResponse>

}
