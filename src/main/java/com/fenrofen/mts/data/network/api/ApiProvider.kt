package com.fenrofen.mts.data.network.api

import android.content.Context
import android.util.Log

import com.fenrofen.mts.data.db.model.DeleteFavorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.db.model.SetFavorite
import com.fenrofen.mts.data.network.exception.AccountMismatchException
import com.fenrofen.mts.data.network.exception.NoConnectivityException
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
import io.reactivex.l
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
 * Stateless holder of static helpers. Every method works only through the companion object and
 * keeps no client between calls.
 */
class ApiProvider {

    companion object {

        /**
         * GsonConverterFactory.create() does not return null, so the !! at the call sites holds.
         */
        private fun createGsonConverter(): GsonConverterFactory? {
            return GsonConverterFactory.create()
        }

        /**
         * Builds a fresh builder on every call, adding header, logging and connectivity
         * interceptors plus two 60-second settings. The shown body never returns null, which the
         * !! in the service builders relies on.
         */
        private fun buildClient(
            context: Context,
            withAuth: Boolean,
            withRequiredHeaders: Boolean = true
        ): OkHttpClient.Builder? {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            // The network check runs on each request, before it proceeds. When no connection is
            // available, the call fails with NoConnectivityException carrying a user-facing
            // message.
            val connectivityInterceptor: Interceptor = object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain?): Response? {
                    if (!NetworkUtils.isNetworkAvailable((context))) {
                        throw NoConnectivityException("Please check your network connection and try again.")
                    }
                    val aChain = chain!!.a()
                    return chain.proceed((aChain))
                }
            }

            val client_builder = OkHttpClient.Builder()
            client_builder.a().add(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain?): Response? {
                    val original: Request = chain!!.a()
                    // The language preference is read on every request and falls back to "en" when
                    // nothing is stored. A language change therefore applies to the next call
                    // without rebuilding anything.
                    val bestLanguage = PreferenceHelper.getString("key_language", "en", context)
                    // An empty default means no token is stored. In that case the Authorization
                    // header is left out entirely rather than sent as a bare "Bearer ".
                    val token = PreferenceHelper.getString("user_token", "", context)


                    val requestBuilder: Request.Builder = original.e()
                    // The language and Content-Type headers are added only for clients built with
                    // the default withRequiredHeaders = true. Only the gateway service turns this
                    // off.
                    if (withRequiredHeaders) {
                        requestBuilder.b("language", bestLanguage)
                        requestBuilder.b("Content-Type", "application/json")
                    }
                    if (withAuth) {
                        // Only whether a token exists is logged, never its value.
                        Log.v("Auth token", "auth token present=${token.length > 0}")
                        if (token.length > 0) {
                            val bearer = "Bearer $token"
                            requestBuilder.b("Authorization", bearer)
                        }
                    }
                    requestBuilder.a((original.b()), original.d())
                    val response = chain.proceed(requestBuilder.a())

                    //Intercept 403
                    if (response.b() == 403)
                        // Any response that matches the 403 check ends the call here with
                        // AccountMismatchException, for authenticated and public services alike,
                        // so no caller ever receives a 403 body.
                        throw AccountMismatchException()

                    // A copy of the body is built here, but the original response is returned
                    val responseBuilder = response.h()
                    val responseBody =
                        ResponseBody.create(response.g()?.contentType(), response.g()?.toString() ?: "")
                    responseBuilder.body(responseBody).a()

                    return response
                }
            })
            client_builder.a(loggingInterceptor)
            client_builder.a(connectivityInterceptor)
            client_builder.a(60, TimeUnit.SECONDS).b(60, TimeUnit.SECONDS)
            return client_builder
        }

        /**
         * Main API client for version 1 of the app endpoints. Required headers are always on, and
         * the Authorization header depends on withAuth.
         */
        private fun buildService(context: Context, withAuth: Boolean): ApiService? {
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl("https://mobileapp.transit.example/app.php/api/v1/")
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .addConverterFactory(createGsonConverter()!!)
                .client(
                    buildClient(
                        context, withAuth
                    )!!.b()
                )
                .build()
            return retrofit.create(ApiService::class.java)
        }

        /**
         * The gateway client is built with withRequiredHeaders set to false, so neither the
         * language header nor the Content-Type header is added. withAuth is false here too, so the
         * stored token is never sent to this host.
         */
        private fun buildGoogleService(context: Context, withAuth: Boolean): ApiService? {
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl("https://gateway-eval-prod.example/")
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .addConverterFactory(createGsonConverter()!!)
                .client(
                    buildClient(
                        context, withAuth, false
                    )!!.b()
                )
                .build()
            return retrofit.create(ApiService::class.java)
        }

        /**
         * Attaches the stored token when one exists. Nearly every endpoint below uses this
         * service.
         */
        private fun authService(context: Context): ApiService? {
            return buildService(
                context,
                withAuth = true
            )
        }

        /**
         * Same base URL as authService, but the stored token is never attached.
         */
        private fun publicService(context: Context): ApiService? {
            return buildService(
                context,
                withAuth = false
            )
        }

        /**
         * Targets the separate gateway host with neither the token nor the required headers.
         */
        private fun googleService(context: Context): ApiService? {
            return buildGoogleService(
                context,
                withAuth = false
            )
        }

        /**
         * Each wrapper builds a new client and a new Retrofit instance per call. Nothing is cached
         * between requests, and the token and language are picked up fresh every time.
         */
        fun getTripResults(context: Context, request: TripResultsRequest): l<TripResultsResponse>? {
            return authService(context)?.getTripResults(request)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Every field of the request is converted with toString() before it is sent as a separate
         * argument.
         */
        fun getStopsForLocation(context: Context, request: StopsForLocationRequest): l<StopsForLocationResponse>? {
            return authService(context)
                ?.getStopsForLocation(
                    request.radius.toString(),
                    request.latitude.toString(),
                    request.longitude.toString(),
                    request.customerId.toString()
                )
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getScheduleDetails(context: Context, id: String, stopId: String): l<ScheduleDetailsResponse>? {
            return authService(context)?.getScheduleTripDetails(id, stopId)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getLiveTracking(context: Context, stopId: String, tripId: String, stopPoint: Long): l<LiveTrackingResponse>? {
            return authService(context)?.getLiveTracking(stopId, tripId, stopPoint)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getUserAlerts(context: Context, customerId: String, stopId: Double, liveTrackingId: Double): l<AlertResponse>? {
            return authService(context)?.getUserAlerts(customerId, stopId, liveTrackingId)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getScheduleForStop(context: Context, stopId: String, routeId: String, stopPoint: Long): l<ScheduleForStopResponse>? {
            return authService(context)?.getScheduleForStop(stopId, routeId, stopPoint)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        /** Get routes based on the stopId **/
        fun getRoutesForStop(context: Context, stopId: String): l<RoutesForStopResponse>? {
            return authService(context)?.getRoutesForTheStops(stopId)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        /** Get Stops on the basis of routeId**/
        fun getStopsForRoute(context: Context, routeId: String): l<StopsForRouteResponse>? {
            return authService(context)?.getStopsForTheRoute(routeId)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getRealTime(context: Context, stopId: String, stopId2: Int?): l<RealTimeResponse>? {
            return authService(context)?.getRealTime(stopId, stopId2)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Login goes through authService. Before a token is stored, the auth client adds no
         * Authorization header, so the request is the same as a public one.
         */
        fun login(context: Context, userLoginRequest: UserLoginRequest): l<UserLoginResponse>? {
            return authService(context)?.login(userLoginRequest)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Sign-up uses the auth client as well. As with login, no Authorization header is attached
         * until a token exists.
         */
        fun signUp(context: Context, userRegisterRequest: UserRegisterRequest): l<UserRegisterResponse>? {
            return authService(context)?.signUp(userRegisterRequest)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getGeneralAlerts(context: Context): l<AlertResponse>? {
            return authService(context)?.getGeneralAlerts()?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun deleteAccount(context: Context, request: DeleteAccountRequest): l<BaseResponse>? {
            return authService(context)?.deleteAccount(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun updateProfile(context: Context, request: UserRegisterRequest): l<UpdateProfileResponse>? {
            return authService(context)?.updateProfile(request)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getDeleteReasons(context: Context): l<DeleteReasonsResponse>? {
            return authService(context)?.getDeleteAccountReasons()?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Returns null without sending anything when either coordinate is missing, so callers must
         * treat null as "no search performed".
         */
        fun searchRoutes(context: Context, query: String, latitude: Double?, longitude: Double?): l<SearchResponse>? {
            return if (latitude == null || longitude == null) {
                null
            } else {
                authService(context)?.getRouteSearchResult(query, latitude, longitude)?.observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * Same rule as searchRoutes: a missing latitude or longitude yields null and no request.
         */
        fun searchStops(context: Context, query: String, latitude: Double?, longitude: Double?): l<SearchResponse>? {
            return if (latitude == null || longitude == null) {
                null
            } else {
                authService(context)?.getStopSearchResult(query, latitude, longitude)?.observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * The coordinates are non-null here, so unlike the other searches this method never
         * returns null because of missing location input.
         */
        fun searchGooglePlaces(context: Context, query: String, latitude: Double, longitude: Double, radius: Long): l<SearchResponse>? {
            return authService(context)?.getGooglePlacesResult(query, latitude, longitude, radius)?.observeOn(AndroidSchedulers.mainThread())
        }

        fun setFavorite(context: Context, setFavorite: SetFavorite): l<FavoriteUpdateResponse>? {
            return authService(context)?.setFavorite(setFavorite)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun forgotPassword(context: Context, forgotPasswordRequest: ForgotPasswordRequest): l<ForgotPassWordResponse>? {
            return authService(context)?.forgotPass(forgotPasswordRequest)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * The request body is assembled here from the favorite id and the customer id, so callers
         * pass plain values instead of a model.
         */
        fun deleteFavorite(context: Context, favoriteId: Int, customerId: String): l<FavoriteUpdateResponse>? {
            val deleteFavorite = DeleteFavorite(favoriteId, customerId)
            return authService(context)?.deleteFavorite(deleteFavorite)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun verifyOtp(context: Context, verifyOtpRequest: VerifyOtpRequest): l<UserLoginResponse>? {
            return authService(context)?.verifyOtp(verifyOtpRequest)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun loginWithOtp(context: Context, resendOtpRequest: ResendOtpRequest): l<ResendSignUpOtpResponse>? {
            return authService(context)?.loginWithOtp(resendOtpRequest)?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getProfile(context: Context): l<ProfileDetailsResponse>? {
            return authService(context)?.getProfileData()?.subscribeOn(Schedulers.b())?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getPlaceDetail(context: Context, placid: String, fields: String): l<PlaceDetail>? {
            // This is the only call routed through publicService. No Authorization header is
            // attached even when the user is signed in.
            return publicService(context)?.getPlaceLocation(placid, fields)?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.b())
        }

        fun changePassword(context: Context, request: ChangePasswordRequest): l<BaseResponse>? {
            return authService(context)?.changePassword(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun resendVerificationEmail(context: Context): l<ResendEmailVerificationResponse>? {
            return authService(context)?.resendVerificationEmail()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun verifyProfileOtp(context: Context, request: VerifyProfileOtpRequest): l<BaseResponse>? {
            return authService(context)?.verifyProfileOtp(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun resendProfileOtp(context: Context): l<ResendSignUpOtpResponse>? {
            return authService(context)?.resendProfileOtp()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun addEmergencyContact(context: Context, request: EmergencyContactAddRequest): l<EmergencyContactResponse>? {
            return authService(context)?.addContact(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun updateEmergencyContact(context: Context, request: EmergencyContactUpdateRequest): l<EmergencyContactResponse>? {
            return authService(context)?.updateContact(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun deleteEmergencyContact(context: Context, request: EmergencyContactDeleteRequest): l<EmergencyContactResponse>? {
            return authService(context)?.deleteContact(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun startTrip(context: Context, request: StartTripRequest): l<StartTripResponse>? {
            return authService(context)?.trackMeStartTrip(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getRiderSafety(context: Context): l<TrackMeRiderSafetyResponse>? {
            return authService(context)?.trackMeRiderSafety()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * lastIdx is passed through unchanged, so the caller owns which polled locations count as
         * already seen.
         */
        fun getLocationsForPolling(context: Context, tripId: String, locationId: String, lastIdx: Int): l<GetLocationsForPollingResponse>? {
            return authService(context)?.getLocationsForPolling(tripId, locationId, lastIdx)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun stopTrip(context: Context): l<BaseResponse>? {
            return authService(context)?.trackMeStopTrip()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun postLocationsForPolling(context: Context, request: PostLocationRequest): l<PostLocationsForPollingResponse>? {
            return authService(context)?.postLocationsForPolling(request)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getBusRoute(context: Context): l<BusRouteResponse>? {
            return authService(context)?.mapRouteGetBus()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getRouteStation(context: Context, id: String): l<RouteStationResponse>? {
            return authService(context)?.mapRouteGetTrolleyStation(id)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getTrolleyLine(context: Context): l<TrolleyLineResponse>? {
            return authService(context)?.mapRouteTrolleyLine()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getHelp(context: Context): l<HelpResponse>? {
            return authService(context)?.getHelpResponse()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Signing out needs the stored token to be sent, so it goes through authService. Clearing
         * the token locally is not done here.
         */
        fun signOut(context: Context): l<BaseResponse>? {
            return authService(context)?.signOut()
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        fun getFaresAndPasses(context: Context, cardBody: FaresAndPassesRequest): l<FaresAndPassesResponse>? {
            // Fares and passes is the only endpoint sent to the gateway host. It carries no
            // language, Content-Type or Authorization header.
            return googleService(context)?.cardDetails(cardBody)
                ?.subscribeOn(Schedulers.b())
                ?.observeOn(AndroidSchedulers.mainThread())
        }
    }
}
