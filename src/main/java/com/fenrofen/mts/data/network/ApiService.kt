/*
 * Declares a callback-style network contract: every request method returns Unit and reports its
 * outcome later through the onSuccess or onError of the nested callback interface it is given.
 * Callers pass request fields or a request object plus a callback. Nothing here fixes how an
 * implementation performs the call or which thread the callbacks run on. The real-time,
 * trip-result, stop-location and favorite callbacks take a nullable response, so their handlers
 * must cope with a successful call that yields null. Many profile and content calls share
 * ApiCallback and so deliver only a BaseResponse.
 */
package com.fenrofen.mts.data.network

import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.network.model.AlertResponse
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ChangePasswordRequest
import com.fenrofen.mts.data.network.model.DeleteAccountRequest
import com.fenrofen.mts.data.network.model.DeleteReasonsResponse
import com.fenrofen.mts.data.network.model.EmergencyContactAddRequest
import com.fenrofen.mts.data.network.model.EmergencyContactDeleteRequest
import com.fenrofen.mts.data.network.model.EmergencyContactUpdateRequest
import com.fenrofen.mts.data.network.model.FaresAndPassesRequest
import com.fenrofen.mts.data.network.model.ForgotPasswordRequest
import com.fenrofen.mts.data.network.model.LiveTrackingResponse
import com.fenrofen.mts.data.network.model.PlaceDetail
import com.fenrofen.mts.data.network.model.ProfileDetailsResponse
import com.fenrofen.mts.data.network.model.RealTimeResponse
import com.fenrofen.mts.data.network.model.ResendOtpRequest
import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.data.network.model.RoutesForStopResponse
import com.fenrofen.mts.data.network.model.ScheduleDetailsResponse
import com.fenrofen.mts.data.network.model.ScheduleForStopResponse
import com.fenrofen.mts.data.network.model.SearchResponse
import com.fenrofen.mts.data.network.model.StartTripRequest
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.data.network.model.TripResultsRequest
import com.fenrofen.mts.data.network.model.TripResultsResponse
import com.fenrofen.mts.data.network.model.UserLoginRequest
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.data.network.model.UserRegisterResponse
import com.fenrofen.mts.data.network.model.VerifyOtpRequest
import com.fenrofen.mts.data.network.model.VerifyProfileOtpRequest

/**
 * Callback counterpart of the Retrofit ApiService in the api package. Each request reports its
 * outcome through the onSuccess/onError pair of the callback it is given.
 */
interface ApiService {

    /**
     * fetchNearbyLocations and fetchAlerts both deliver through this one type, so one handler can
     * serve both requests.
     */
    interface AlertCallback {
        fun onSuccess(response: AlertResponse)
        fun onError(t: Throwable)
    }

    /**
     * Shared by searchPlacesWithLimit, searchPlacesRemote and searchPlaces, so all three searches
     * deliver the same SearchResponse type and one handler can serve them.
     */
    interface SearchCallback {
        fun onSuccess(response: SearchResponse)
        fun onError(t: Throwable)
    }

    /**
     * The most widely shared callback: trip status, trip start, fares, summary, most profile
     * calls, content pages and route listings all report through it, so its handler is typed only
     * against BaseResponse.
     */
    interface ApiCallback {
        fun onSuccess(response: BaseResponse)
        fun onError(t: Throwable)
    }

    /**
     * Only register (sign-up) uses this; it is the one profile call whose success type is
     * UserRegisterResponse.
     */
    interface ApiCallback2 {
        fun onSuccess(response: UserRegisterResponse)
        fun onError(t: Throwable)
    }

    /**
     * LoginCallback and UserLoginCallback have identical members but are distinct types. verifyOtp
     * takes the first and loginUser takes the second, so one implementation cannot be passed to both.
     */
    interface LoginCallback {
        fun onSuccess(response: UserLoginResponse)
        fun onError(t: Throwable)
    }

    interface UserLoginCallback {
        fun onSuccess(response: UserLoginResponse)
        fun onError(t: Throwable)
    }

    interface PlaceDetailCallback {
        fun onSuccess(response: PlaceDetail)
        fun onError(t: Throwable)
    }

    interface DeleteReasonsCallback{
        fun onSuccess(response: DeleteReasonsResponse)
        fun onError(t: Throwable)
    }

    /**
     * Latitude, longitude and sessionToken are all nullable here, whereas the Retrofit
     * google/search call takes all three as non-null values, so nulls from this signature cannot
     * be passed straight through to it.
     */
    fun searchPlacesWithLimit(
        query: String,
        latitude: Double?,
        longitude: Double?,
        sessionToken: Long?,
        callback: SearchCallback
    )


    /**
     * Only fetchFavorites takes this callback, so favorites arrive typed as
     * ProfileDetailsResponse; fetchProfile itself reports through ApiCallback instead.
     */
    interface ProfileCallback{
        fun onSuccess(response: ProfileDetailsResponse)
        fun onError(t: Throwable)
    }

    /**
     * Used only by resendOtp, which takes a ResendOtpRequest; resendProfileOtp takes no request
     * and reports through ApiCallback.
     */
    interface ResendOtpCallback{
        fun onSuccess(response: ResendSignUpOtpResponse)
        fun onError(t: Throwable)
    }

    /**
     * The coordinates are nullable here, as in searchPlacesWithLimit, but the Retrofit route and stop
     * searches require non-null Double values.
     */
    fun searchPlacesRemote(
        query: String,
        latitude: Double?,
        longitude: Double?,
        callback: SearchCallback
    )

    /**
     * Same parameters and callback type as searchPlacesRemote, so at a call site the two differ
     * only by name.
     */
    fun searchPlaces(
        query: String,
        latitude: Double?,
        longitude: Double?,
        callback: SearchCallback
    )

    fun fetchDeleteReasons(callback: DeleteReasonsCallback)


    /**
     * customerId is non-null here while the Retrofit alert/critical call accepts a nullable one;
     * latitude and longitude are non-null in both.
     */
    fun fetchNearbyLocations(
        customerId: String,
        latitude: Double,
        longitude: Double,
        callback: AlertCallback
    )

    fun fetchAlerts(callback: AlertCallback)

    /**
     * id and fields have the same shape as the placeid and fields query values of the Retrofit
     * google/placeDetails call.
     */
    fun fetchPlaceDetails(id: String, fields: String, callback: PlaceDetailCallback)

    /**
     * Its parameters match the trackme GET query (rideId, locationId and includeContacts as an
     * Int), but the result reaches the caller only as a BaseResponse through ApiCallback.
     */
    fun fetchTripStatus(
        rideId: String,
        locationId: String,
        includeContacts: Int,
        callback: ApiCallback
    )

    /**
     * fetchStopsForRoute is the only method taking this callback; its stopId, tripId and
     * serviceDate match the query of the Retrofit livetracking call.
     */
    interface LiveTrackingCallback {
        fun onSuccess(response: LiveTrackingResponse?)
        fun onError(t: Throwable)
    }

    // ===== REAL TIME API =====
    interface RealTimeCallback {
        fun onSuccess(response: RealTimeResponse?)
        fun onError(t: Throwable)
    }
    /**
     * The Retrofit realtime query also takes minutesAfter as Int?, and Retrofit leaves a null
     * query value out of the request.
     */
    fun fetchStopDetails(id: String, minutesAfter: Int?, callback: RealTimeCallback)

    interface ScheduleForStopCallback {
        fun onSuccess(response: ScheduleForStopResponse?)
        fun onError(t: Throwable)
    }
    /**
     * id, routeId and date line up with the stopId, routeId and date query of the Retrofit
     * scheduleforstop call, with date a Long in both.
     */
    fun fetchRouteStops(id: String, routeId: String, date: Long, callback: ScheduleForStopCallback)

    fun fetchStopsForRoute(stopId: String, tripId: String, serviceDate: Long, callback: LiveTrackingCallback)

    interface RoutesForStopCallback {
        fun onSuccess(response: RoutesForStopResponse?)
        fun onError(t: Throwable)
    }

    interface StopsForRouteCallback {
        fun onSuccess(response: StopsForRouteResponse?)
        fun onError(t: Throwable)
    }

    interface ScheduleDetailsCallback {
        fun onSuccess(response: ScheduleDetailsResponse?)
        fun onError(t: Throwable)
    }

    interface TripResultsCallback {
        fun onSuccess(response: TripResultsResponse?)
        fun onError(t: Throwable)
    }

    fun fetchStopInfo(id: String, callback: RoutesForStopCallback)

    /**
     * id and stopId match the two query values of the Retrofit tripdetails call.
     */
    fun fetchStopRoutes(id: String, stopId: String, callback: ScheduleDetailsCallback)

    fun fetchRouteInfo(id: String, callback: StopsForRouteCallback)
    // ===== REAL TIME API END =====

    fun startTrip(request: StartTripRequest, callback: ApiCallback)

    /**
     * fetchTripFares and fetchTripSummary take no input, so nothing identifying a trip is passed
     * by the caller.
     */
    fun fetchTripFares(callback: ApiCallback)

    fun fetchTripSummary(callback: ApiCallback)

    /**
     * Unlike most trip calls this one has its own callback, so the TripResultsResponse reaches the
     * handler with its full type, possibly null.
     */
    fun fetchTripResults(request: TripResultsRequest,callback: TripResultsCallback)


    //profile API
    fun deleteAccount(request: DeleteAccountRequest, callback:ApiCallback)
    /**
     * register and registerUser take the same UserRegisterRequest but differ in callback: this one
     * delivers UserRegisterResponse, registerUser only BaseResponse.
     */
    fun register(request: UserRegisterRequest, callback:ApiCallback2)
    /**
     * A successful verification delivers a UserLoginResponse, the same type loginUser delivers.
     */
    fun verifyOtp(request: VerifyOtpRequest, callback:LoginCallback)
    fun verifyProfileOtp(request: VerifyProfileOtpRequest, callback: ApiCallback)
    fun fetchProfile(callback: ApiCallback)
    fun loginUser(request: UserLoginRequest,callback: UserLoginCallback)
    fun fetchFavorites(callback: ProfileCallback)
    fun registerUser(request: UserRegisterRequest,callback: ApiCallback)
    fun requestPasswordReset(request: ForgotPasswordRequest,callback: ApiCallback)
    fun changePassword(request: ChangePasswordRequest,callback: ApiCallback)
    fun addEmergencyContact(request: EmergencyContactAddRequest,callback: ApiCallback)
    fun deleteEmergencyContact(request: EmergencyContactDeleteRequest,callback: ApiCallback)
    fun updateEmergencyContact(request: EmergencyContactUpdateRequest,callback: ApiCallback)
    fun signOut(callback: ApiCallback)
    fun resendOtp(request: ResendOtpRequest, callback: ResendOtpCallback)
    fun resendProfileOtp(callback: ApiCallback)




    interface StopsForLocationCallback {
        fun onSuccess(response: StopsForLocationResponse?)
        fun onError(t: Throwable)
    }
    /**
     * Takes one request object, whereas the Retrofit stopsforlocation call takes radius, latitude,
     * longitude and customerId as separate String query values.
     */
    fun fetchStopsForLocation(request: StopsForLocationRequest,callback: StopsForLocationCallback)

    fun fetchFaresAndPasses(request: FaresAndPassesRequest,callback: ApiCallback)

    //Management of Favourite map
    interface FavoriteUpdateCallback {
        fun onSuccess(response: FavoriteUpdateResponse?)
        fun onError(t: Throwable)
    }
      /**
       * Both favorite calls take customerId separately from the model, whereas the Retrofit
       * counterparts take a single SetFavorite or DeleteFavorite body. As the UI uses them,
       * addFavorite saves a favorite (POST) and removeFavorite deletes it (DELETE).
       */
      fun addFavorite(customerId : String, model : Favorite, callback: FavoriteUpdateCallback)
      fun removeFavorite(customerId : String, favoriteName : Favorite, callback: FavoriteUpdateCallback)


    /**
     * getTermsAndCondition and getAboutUs take no language, while their Retrofit counterparts each
     * require a language query value.
     */
    fun getTermsAndCondition(callback: ApiCallback)
    fun getAboutUs(callback: ApiCallback)

    fun fetchBusRoutes(callback: ApiCallback)

    fun fetchTripById(id: String,callback: ApiCallback)

    fun fetchTrolleyLines(callback: ApiCallback)

    fun fetchHelpList(callback: ApiCallback)
}
