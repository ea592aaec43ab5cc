/*
 * Builds Retrofit clients for the app's two HTTP back ends and offers one function per endpoint.
 * Each function asks authService, publicService or googleService for a fresh ApiService, calls one
 * of its methods, and returns the RxJava Observable with schedulers attached; nothing is cached
 * between calls. Every request passes through buildClient's OkHttp chain. A header interceptor
 * reads the language and token from PreferenceHelper on each request, then a logger runs, then a
 * connectivity check. Any 403 response is turned into AccountMismatchException. When the
 * mts.server system property is set, both base URLs point at another scheme, host and port.
 */
package com.fenrofen.mts.data.network.api

import android.content.Context
import android.util.Log

import com.fenrofen.mts.data.db.model.DeleteFavorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.db.model.SetFavorite
import com.fenrofen.mts.data.network.exception.AccountMismatchException
import com.fenrofen.mts.data.network.exception.NoConnectivityException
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
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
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

import com.fenrofen.mts.util.NetworkUtils
import com.fenrofen.mts.util.PreferenceHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each request function below creates its own Retrofit instance and OkHttpClient through
 * buildService or buildGoogleService, so a change to the interceptors or timeouts in buildClient
 * applies to all of them.
 */
class ApiProvider {

    /**
     * The companion is named instance, so ApiProvider.loginUser(...) and
     * ApiProvider.instance.loginUser(...) reach the same function; it keeps no fields, so calls
     * share nothing except what PreferenceHelper stores.
     */
    companion object instance {

        /** Setting mts.server (scheme://host:port) replaces the scheme, host and port of url. */
        fun serverUrl(url: String) =
            System.getProperty("mts.server")?.let { it.trimEnd('/') + url.substring(url.indexOf('/', 8)) } ?: url

        /**
         * Always returns a Gson factory with default settings; the nullable return type is why
         * callers add !!.
         */
        private fun createGsonConverter(): GsonConverterFactory? {
            return GsonConverterFactory.create()
        }

        /**
         * Returns a configured but unbuilt builder. withAuth controls the Authorization header,
         * and withRequiredHeaders controls the language and Content-Type headers;
         * buildGoogleService turns the latter off.
         */
        private fun buildClient(
            context: Context,
            withAuth: Boolean,
            withRequiredHeaders: Boolean = true
        ): OkHttpClient.Builder? {
            // BASIC logs only the request line and the response status, size and time, not headers
            // or bodies.
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)

            // Added last in buildClient, so it runs after the header interceptor and the logger;
            // when the device is offline, the logger has already written the request line before
            // this throws NoConnectivityException and no socket is opened.
            val connectivityInterceptor: Interceptor = object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain?): Response? {
                    // Connectivity is checked for every request, not once when the client is
                    // built.
                    if (!NetworkUtils.isNetworkAvailable((context))) {
                        throw NoConnectivityException("Please check your network connection and try again.")
                    }
                    // OkHttp always passes a non-null chain, so the !! only satisfies the nullable
                    // parameter type of this override.
                    val aChain = chain!!.request()
                    return chain.proceed((aChain))
                }
            }

            // Application interceptors run in the order they are added: the header interceptor
            // below, then logging, then the connectivity check.
            val client_builder = OkHttpClient.Builder()
            client_builder.interceptors().add(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain?): Response? {
                    val original: Request = chain!!.request()
                    // Both values are read from preferences on every request, so a newly stored
                    // token or language applies to the next call without rebuilding the client;
                    // the defaults are "en" and an empty token.
                    val bestLanguage = PreferenceHelper.get("key_language", "en", context)
                    val token = PreferenceHelper.get("user_token", "", context)


                    val requestBuilder: Request.Builder = original.newBuilder()
                    // buildService leaves this at its default of true; only buildGoogleService
                    // passes false.
                    if (withRequiredHeaders) {
                        requestBuilder.addHeader("language", bestLanguage)
                        requestBuilder.addHeader("Content-Type", "application/json")
                    }
                    // True only for clients built through authService; publicService and
                    // googleService pass false, so their requests never carry the token.
                    if (withAuth) {
                        Log.v("Auth token", "auth token present=${token.length > 0}")
                        // An empty token, as when none is stored, sends the request with no
                        // Authorization header at all instead of an empty Bearer value.
                        if (token.length > 0) {
                            val bearer = "Bearer $token"
                            requestBuilder.addHeader("Authorization", bearer)
                        }
                    }
                    // Reapplies the original method and body, so the added headers are the only
                    // change to the request.
                    requestBuilder.method((original.method()), original.body())
                    // proceed hands the request to the logging and connectivity interceptors, so a
                    // NoConnectivityException thrown there comes out of this call and the 403
                    // check below never runs.
                    val response = chain.proceed(requestBuilder.build())

                    //Intercept 403
                    if (response.code() == 403) {
                        // The body is closed before throwing so its connection is released,
                        // because this response is never handed on to Retrofit.
                        response.body()?.close()
                        // The call fails with AccountMismatchException instead of yielding a
                        // response; every other status, including 401 or 500, passes through
                        // unchanged.
                        throw AccountMismatchException()
                    }

                    // A copy of the body is built here, but the original response is returned
                    val responseBuilder = response.newBuilder()
                    val responseBody =
                        ResponseBody.create(response.body()?.contentType(), response.body()?.toString() ?: "")
                    responseBuilder.body(responseBody).build()

                    // Any non-403 response reaches Retrofit exactly as OkHttp produced it, with
                    // its body still unread.
                    return response
                }
            })
            // addInterceptor appends to the same application list as interceptors().add above, so
            // the run order is the order of these calls.
            client_builder.addInterceptor(loggingInterceptor)
            client_builder.addInterceptor(connectivityInterceptor)
            // Connect and read timeouts are both 60 seconds; the write timeout stays at OkHttp's
            // default.
            client_builder.connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
            // Callers build this builder once each time they create a service.
            return client_builder
        }

        /**
         * Nothing here is cached: each call produces a new Retrofit, OkHttpClient and ApiService,
         * so every request function below gets its own client and connection pool. withAuth goes
         * straight to buildClient.
         */
        private fun buildService(context: Context, withAuth: Boolean): ApiService? {
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://mobileapp.transit.example/app.php/api/v1/"))
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .addConverterFactory(createGsonConverter()!!)
                .client(
                    buildClient(
                        context, withAuth
                    )!!.build()
                )
                .build()
            // retrofit.create returns a proxy implementing ApiService; the nullable return type is
            // why every caller chains with ?.
            return retrofit.create(ApiService::class.java)
        }

        /**
         * Uses a second base URL, and its third buildClient argument drops the language and
         * Content-Type headers. It shares the ApiService interface; fetchFaresAndPasses is the
         * only function in this file that goes through it.
         */
        private fun buildGoogleService(context: Context, withAuth: Boolean): ApiService? {
            // serverUrl rewrites this host too, so setting mts.server redirects both back ends to
            // the same scheme, host and port.
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://gateway-eval-prod.example/"))
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .addConverterFactory(createGsonConverter()!!)
                .client(
                    buildClient(
                        context, withAuth, false
                    )!!.build()
                )
                .build()
            return retrofit.create(ApiService::class.java)
        }

        /**
         * Almost every request function below uses it, including login, sign-up and password
         * reset, so those requests carry a stored token if one exists.
         */
        private fun authService(context: Context): ApiService? {
            return buildService(
                context,
                withAuth = true
            )
        }

        /**
         * Sends the language and Content-Type headers but never a token; fetchPlaceDetails is its
         * only caller here.
         */
        private fun publicService(context: Context): ApiService? {
            return buildService(
                context,
                withAuth = false
            )
        }

        /**
         * Sends neither the token nor the language and Content-Type headers.
         */
        private fun googleService(context: Context): ApiService? {
            return buildGoogleService(
                context,
                withAuth = false
            )
        }

        fun fetchTripResults(context: Context, request: TripResultsRequest): Observable<TripResultsResponse>? {
            // subscribeOn(Schedulers.io()) runs the request off the main thread, and observeOn
            // delivers onNext and onError on the Android main thread; most functions below repeat
            // this pairing.
            return authService(context)?.getTripResults(request)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchStopsForLocation(context: Context, request: StopsForLocationRequest): Observable<StopsForLocationResponse>? {
            // Each request field is turned into text with toString() and passed as a separate
            // argument to getStopsForLocation, so the request object itself is never serialized as
            // a body.
            return authService(context)
                ?.getStopsForLocation(
                    request.radius.toString(),
                    request.latitude.toString(),
                    request.longitude.toString(),
                    request.customerId.toString()
                )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchStopRoutes(context: Context, id: String, stopId: String): Observable<ScheduleDetailsResponse>? {
            // id and stopId are passed to getScheduleTripDetails in that order, and the result is
            // a ScheduleDetailsResponse.
            return authService(context)?.getScheduleTripDetails(id, stopId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchStopsForRoute(context: Context, stopId: String, tripId: String, stopPoint: Long): Observable<LiveTrackingResponse>? {
            // Calls getLiveTracking with stopId, tripId and stopPoint and emits a
            // LiveTrackingResponse.
            return authService(context)?.getLiveTracking(stopId, tripId, stopPoint)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchNearbyLocations(context: Context, customerId: String, stopId: Double, liveTrackingId: Double): Observable<AlertResponse>? {
            // Calls getUserAlerts, passing stopId and liveTrackingId as Double values, and emits
            // an AlertResponse.
            return authService(context)?.getUserAlerts(customerId, stopId, liveTrackingId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchRouteStops(context: Context, stopId: String, routeId: String, stopPoint: Long): Observable<ScheduleForStopResponse>? {
            // Calls getScheduleForStop with stopId, routeId and stopPoint in that order.
            return authService(context)?.getScheduleForStop(stopId, routeId, stopPoint)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        /** Get routes based on the stopId **/
        fun fetchStopInfo(context: Context, stopId: String): Observable<RoutesForStopResponse>? {
            return authService(context)?.getRoutesForTheStops(stopId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        /** Get Stops on the basis of routeId**/
        fun fetchRouteInfo(context: Context, routeId: String): Observable<StopsForRouteResponse>? {
            return authService(context)?.getStopsForTheRoute(routeId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchStopDetails(context: Context, stopId: String, stopId2: Int?): Observable<RealTimeResponse>? {
            // stopId2 may be null and is passed to getRealTime as is.
            return authService(context)?.getRealTime(stopId, stopId2)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun loginUser(context: Context, userLoginRequest: UserLoginRequest): Observable<UserLoginResponse>? {
            // Goes through authService, so any token still in preferences is attached to the login
            // request.
            return authService(context)?.login(userLoginRequest)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun register(context: Context, userRegisterRequest: UserRegisterRequest): Observable<UserRegisterResponse>? {
            // Calls signUp; registerUser below sends the same request type to updateProfile
            // instead.
            return authService(context)?.signUp(userRegisterRequest)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchAlerts(context: Context): Observable<AlertResponse>? {
            return authService(context)?.getGeneralAlerts()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun deleteAccount(context: Context, request: DeleteAccountRequest): Observable<BaseResponse>? {
            return authService(context)?.deleteAccount(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Calls updateProfile and emits an UpdateProfileResponse, not a UserRegisterResponse.
         */
        fun registerUser(context: Context, request: UserRegisterRequest): Observable<UpdateProfileResponse>? {
            return authService(context)?.updateProfile(request)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchDeleteReasons(context: Context): Observable<DeleteReasonsResponse>? {
            return authService(context)?.getDeleteAccountReasons()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun searchPlacesRemote(context: Context, query: String, latitude: Double?, longitude: Double?): Observable<SearchResponse>? {
            // When either coordinate is missing, returns null and sends no request, so callers
            // must treat null as "no search" in addition to handling the Observable.
            return if (latitude == null || longitude == null) {
                null
            } else {
                // Inside this branch both coordinates are smart-cast to non-null Double and passed
                // to getRouteSearchResult.
                authService(context)?.getRouteSearchResult(query, latitude, longitude)?.observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * Same rule as searchPlacesRemote: a missing latitude or longitude yields null and no request.
         */
        fun searchPlaces(context: Context, query: String, latitude: Double?, longitude: Double?): Observable<SearchResponse>? {
            // Latitude and longitude are checked together; either one null is enough to skip the
            // request.
            return if (latitude == null || longitude == null) {
                null
            } else {
                // Calls getStopSearchResult; apart from that endpoint, this matches
                // searchPlacesRemote.
                authService(context)?.getStopSearchResult(query, latitude, longitude)?.observeOn(AndroidSchedulers.mainThread())
            }
        }

        fun searchPlacesWithLimit(context: Context, query: String, latitude: Double, longitude: Double, radius: Long): Observable<SearchResponse>? {
            // The coordinates are non-null here, so there is no null shortcut; radius goes to
            // getGooglePlacesResult unchanged.
            return authService(context)?.getGooglePlacesResult(query, latitude, longitude, radius)?.observeOn(AndroidSchedulers.mainThread())
        }

        fun addFavorite(context: Context, setFavorite: SetFavorite): Observable<FavoriteUpdateResponse>? {
            return authService(context)?.setFavorite(setFavorite)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun requestPasswordReset(context: Context, forgotPasswordRequest: ForgotPasswordRequest): Observable<ForgotPassWordResponse>? {
            return authService(context)?.forgotPass(forgotPasswordRequest)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun removeFavorite(context: Context, favoriteId: Int, customerId: String): Observable<FavoriteUpdateResponse>? {
            // Builds the DeleteFavorite body from favoriteId and customerId; most other functions
            // receive a ready-made request object.
            val deleteFavorite = DeleteFavorite(favoriteId, customerId)
            return authService(context)?.deleteFavorite(deleteFavorite)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun verifyOtp(context: Context, verifyOtpRequest: VerifyOtpRequest): Observable<UserLoginResponse>? {
            return authService(context)?.verifyOtp(verifyOtpRequest)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun resendOtp(context: Context, resendOtpRequest: ResendOtpRequest): Observable<ResendSignUpOtpResponse>? {
            // Calls loginWithOtp with the ResendOtpRequest and emits a ResendSignUpOtpResponse.
            return authService(context)?.loginWithOtp(resendOtpRequest)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchFavorites(context: Context): Observable<ProfileDetailsResponse>? {
            // Calls getProfileData and emits the whole ProfileDetailsResponse.
            return authService(context)?.getProfileData()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchPlaceDetails(context: Context, placid: String, fields: String): Observable<PlaceDetail>? {
            // observeOn comes before subscribeOn here, but subscribeOn acts on the upstream
            // subscription wherever it sits. The effect therefore matches the other functions:
            // work on io, delivery on the main thread. This request goes through publicService, so
            // it carries no token.
            return publicService(context)?.getPlaceLocation(placid, fields)?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.io())
        }

        fun changePassword(context: Context, request: ChangePasswordRequest): Observable<BaseResponse>? {
            return authService(context)?.changePassword(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchProfile(context: Context): Observable<ResendEmailVerificationResponse>? {
            // Calls resendVerificationEmail and emits a ResendEmailVerificationResponse.
            return authService(context)?.resendVerificationEmail()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun verifyProfileOtp(context: Context, request: VerifyProfileOtpRequest): Observable<BaseResponse>? {
            return authService(context)?.verifyProfileOtp(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun resendProfileOtp(context: Context): Observable<ResendSignUpOtpResponse>? {
            return authService(context)?.resendProfileOtp()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun addEmergencyContact(context: Context, request: EmergencyContactAddRequest): Observable<EmergencyContactResponse>? {
            return authService(context)?.addContact(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun updateEmergencyContact(context: Context, request: EmergencyContactUpdateRequest): Observable<EmergencyContactResponse>? {
            return authService(context)?.updateContact(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun deleteEmergencyContact(context: Context, request: EmergencyContactDeleteRequest): Observable<EmergencyContactResponse>? {
            return authService(context)?.deleteContact(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun startTrip(context: Context, request: StartTripRequest): Observable<StartTripResponse>? {
            return authService(context)?.trackMeStartTrip(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchTripFares(context: Context): Observable<TrackMeRiderSafetyResponse>? {
            // Calls trackMeRiderSafety and emits a TrackMeRiderSafetyResponse.
            return authService(context)?.trackMeRiderSafety()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchTripStatus(context: Context, tripId: String, locationId: String, lastIdx: Int): Observable<GetLocationsForPollingResponse>? {
            // tripId, locationId and lastIdx are passed to getLocationsForPolling in that order.
            return authService(context)?.getLocationsForPolling(tripId, locationId, lastIdx)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchTripSummary(context: Context): Observable<BaseResponse>? {
            // Calls trackMeStopTrip, which takes no arguments, and emits a BaseResponse.
            return authService(context)?.trackMeStopTrip()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun postLocationsForPolling(context: Context, request: PostLocationRequest): Observable<PostLocationsForPollingResponse>? {
            return authService(context)?.postLocationsForPolling(request)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchBusRoutes(context: Context): Observable<BusRouteResponse>? {
            return authService(context)?.mapRouteGetBus()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchTripById(context: Context, id: String): Observable<RouteStationResponse>? {
            // Calls mapRouteGetTrolleyStation with id and emits a RouteStationResponse.
            return authService(context)?.mapRouteGetTrolleyStation(id)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchTrolleyLines(context: Context): Observable<TrolleyLineResponse>? {
            return authService(context)?.mapRouteTrolleyLine()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchHelpList(context: Context): Observable<HelpResponse>? {
            return authService(context)?.getHelpResponse()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun signOut(context: Context): Observable<BaseResponse>? {
            return authService(context)?.signOut()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchFaresAndPasses(context: Context, cardBody: FaresAndPassesRequest): Observable<FaresAndPassesResponse>? {
            // Goes through googleService, so the request has no token and no language or
            // Content-Type header from the interceptor.
            return googleService(context)?.cardDetails(cardBody)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getTermsAndCondition(context: Context): Observable<TermsAndConditionResponse>? {
            // The language is read here as well as in the header interceptor, so it is sent both
            // as the language header and as the argument to getTermsAndCondition.
            return authService(context)?.getTermsAndCondition(PreferenceHelper.get("key_language", "en", context))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getAboutUs(context: Context): Observable<AboutUsResponse>? {
            // As with getTermsAndCondition, the stored language, defaulting to "en", is passed to
            // getAboutUs and also sent as the header.
            return authService(context)?.getAboutUs(PreferenceHelper.get("key_language", "en", context))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }
    }
}
