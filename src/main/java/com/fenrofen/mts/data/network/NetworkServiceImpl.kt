/*
 * Implements ApiService by passing each request, with the stored Context, to ApiProvider.instance
 * and subscribing an observer that relays the response or error to the caller's callback.
 * Observers receive elements as Any and cast them to their callback's response type, so each
 * provider method and its observer must agree on that type. Stop details, stops for location and
 * the three place searches also record their latest Disposable in a field and in the shared
 * composite during onSubscribe. The next call of the same kind removes that entry, which disposes
 * the earlier request. Password reset alone subscribes a pair of Consumers instead of an Observer.
 */
package com.fenrofen.mts.data.network

import android.annotation.SuppressLint
import android.content.Context

import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.db.model.SetFavorite
import com.fenrofen.mts.data.network.api.ApiProvider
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
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps no response data between calls; its only mutable state is the five Disposable fields and
 * the composite, filled by the observers' onSubscribe and emptied by the matching request methods.
 */
class NetworkServiceImpl(private val context: Context) : ApiService {

  /**
   * Latest stop-details request, set in RealTimeObserver.onSubscribe and never reset to null here,
   * so after that request ends the field still names it until the next subscribe replaces it.
   */
  private var realTimeDisposable: Disposable? = null
  /**
   * Latest searchPlacesRemote request, set by NearbySearchObserver; kept apart from the other
   * search fields so each search kind cancels only its own predecessor.
   */
  private var nearbySearchDisposable: Disposable? = null
  /**
   * Latest searchPlaces request, set by TextSearchObserver.
   */
  private var textSearchDisposable: Disposable? = null
  /**
   * Latest searchPlacesWithLimit request, set by TimedSearchObserver.
   */
  private var timedSearchDisposable: Disposable? = null
  /**
   * Latest fetchStopsForLocation request, set by StopsForLocationObserver.
   */
  private var stopsForLocationDisposable: Disposable? = null
  /**
   * Holds the five cancellable request kinds. remove(d) disposes d only while d is still a member,
   * so removing the same entry a second time has no effect; entries are not removed when their
   * request ends.
   */
  private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

  companion object factory {
    // Same as calling the constructor; every instance gets its own fields and composite, so a
    // request started through one instance is never cancelled by another.
    fun create(context: Context) = NetworkServiceImpl(context)
  }

  override fun fetchFaresAndPasses(
    cardBody: FaresAndPassesRequest,
    callback: ApiService.ApiCallback
  ) {
    // When the provider returns null, the safe call subscribes nothing and the callback is never
    // invoked; this holds for every ?.subscribe and ?.subscribeWith in this class.
    ApiProvider.instance.fetchFaresAndPasses(context, cardBody)?.subscribe(
      BaseResponseObserver(
        callback
      )
    )
  }

  override fun fetchRouteStops(
    stopId: String,
    routeId: String,
    time: Long,
    callback: ApiService.ScheduleForStopCallback
  ) {
    // Arguments go to the provider in the order stopId, routeId, time; the reply must be a
    // ScheduleForStopResponse, not the ScheduleDetailsResponse that fetchStopRoutes expects.
    ApiProvider.instance.fetchRouteStops(context, stopId, routeId, time)
      ?.subscribe(ScheduleForStopObserver(callback))
  }

  override fun addEmergencyContact(
    request: EmergencyContactAddRequest,
    callback: ApiService.ApiCallback
  ) {
    // Add, update and delete of emergency contacts all report through BaseResponseObserver, so the
    // callback gets each reply as a BaseResponse.
    ApiProvider.instance.addEmergencyContact(context, request)?.subscribe(
      BaseResponseObserver(
        callback
      )
    )
  }

  override fun fetchStopInfo(stopId: String, callback: ApiService.RoutesForStopCallback) {
    // Stop info is expected as a RoutesForStopResponse; fetchRouteInfo below expects a
    // StopsForRouteResponse instead.
    ApiProvider.instance.fetchStopInfo(context, stopId)?.subscribe(RoutesForStopObserver(callback))
  }

  override fun fetchRouteInfo(routeId: String, callback: ApiService.StopsForRouteCallback) {
    ApiProvider.instance.fetchRouteInfo(context, routeId)
      ?.subscribe(StopsForRouteObserver(callback))
  }

  override fun updateEmergencyContact(
    request: EmergencyContactUpdateRequest,
    callback: ApiService.ApiCallback
  ) {
    ApiProvider.instance.updateEmergencyContact(context, request)?.subscribe(
      BaseResponseObserver(
        callback
      )
    )
  }

  override fun deleteEmergencyContact(
    request: EmergencyContactDeleteRequest,
    callback: ApiService.ApiCallback
  ) {
    ApiProvider.instance.deleteEmergencyContact(context, request)
      ?.subscribe(BaseResponseObserver(callback))
  }

  /**
   * Neither startTrip nor the trip fetches below can be cancelled, because BaseResponseObserver
   * ignores its Disposable.
   */
  override fun startTrip(request: StartTripRequest, callback: ApiService.ApiCallback) {
    ApiProvider.instance.startTrip(context, request)?.subscribe(
      BaseResponseObserver(
        callback
      )
    )
  }

  override fun fetchTripFares(callback: ApiService.ApiCallback) {
    ApiProvider.instance.fetchTripFares(context)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchTripStatus(
    tripId: String,
    locationId: String,
    index: Int,
    callback: ApiService.ApiCallback
  ) {
    // tripId, locationId and index are passed through unchecked and in that order, so any Int
    // index, negative included, reaches the provider.
    ApiProvider.instance.fetchTripStatus(context, tripId, locationId, index)
      ?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchTripSummary(callback: ApiService.ApiCallback) {
    ApiProvider.instance.fetchTripSummary(context)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchBusRoutes(callback: ApiService.ApiCallback) {
    ApiProvider.instance.fetchBusRoutes(context)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchTripById(id: String, callback: ApiService.ApiCallback) {
    ApiProvider.instance.fetchTripById(context, id)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchTrolleyLines(callback: ApiService.ApiCallback) {
    ApiProvider.instance.fetchTrolleyLines(context)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchHelpList(callback: ApiService.ApiCallback) {
    ApiProvider.instance.fetchHelpList(context)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchStopDetails(stopId: String, time: Int?, callBack: ApiService.RealTimeCallback) {
    // Removing the previous entry disposes the earlier stop-details request before the new one
    // starts. Example: call A sets the field to dA and the composite to {dA}; call B removes dA,
    // disposing it, then subscribes, so the field becomes dB and the composite {dB}.
    realTimeDisposable?.let {
      compositeDisposable?.remove(it)
    }
    // time may be null and is passed on as is; RealTimeObserver.onSubscribe runs during this
    // subscribe and records the new request.
    ApiProvider.instance.fetchStopDetails(context, stopId, time)?.subscribe(RealTimeObserver(callBack))
  }

  override fun fetchStopsForRoute(
    stopId: String,
    tripId: String,
    time: Long,
    callBack: ApiService.LiveTrackingCallback
  ) {
    // Unlike fetchStopDetails, a new live-tracking call does not cancel the previous one, so
    // overlapping calls can each report to their own callback.
    ApiProvider.instance.fetchStopsForRoute(context, stopId, tripId, time)
      ?.subscribe(LiveTrackingObserver(callBack))
  }

  override fun loginUser(
    userLoginRequest: UserLoginRequest,
    callback: ApiService.UserLoginCallback
  ) {
    // loginUser and verifyOtp both expect a UserLoginResponse but report to different callback
    // interfaces.
    ApiProvider.instance.loginUser(context, userLoginRequest)
      ?.subscribe(UserLoginObserver(callback))
  }

  override fun register(
    userRegisterRequest: UserRegisterRequest,
    callback: ApiService.ApiCallback2
  ) {
    // register and registerUser send the same request type; register expects a
    // UserRegisterResponse for ApiCallback2, registerUser a BaseResponse for ApiCallback.
    ApiProvider.instance.register(context, userRegisterRequest)?.subscribe(
      UserRegisterObserver(
        callback
      )
    )
  }

  override fun registerUser(
    request: UserRegisterRequest,
    callback: ApiService.ApiCallback
  ) {
    ApiProvider.instance.registerUser(context, request)?.subscribe(BaseResponseObserver(callback))
  }

  override fun deleteAccount(request: DeleteAccountRequest, callback: ApiService.ApiCallback) {
    ApiProvider.instance.deleteAccount(context, request)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchDeleteReasons(callback: ApiService.DeleteReasonsCallback) {
    // Reasons arrive as a DeleteReasonsResponse, while deleteAccount above reports through the
    // generic BaseResponseObserver.
    ApiProvider.instance.fetchDeleteReasons(context)?.subscribe(DeleteReasonsObserver(callback))
  }

  override fun changePassword(
    request: ChangePasswordRequest, callback: ApiService.ApiCallback
  ) {
    ApiProvider.instance.changePassword(context, request)?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchProfile(callback: ApiService.ApiCallback) {
    // Profile details come back here as a BaseResponse, whereas fetchFavorites expects a
    // ProfileDetailsResponse through ProfileDetailsObserver.
    ApiProvider.instance.fetchProfile(context)
      ?.subscribe(BaseResponseObserver(callback))
  }

  override fun verifyProfileOtp(request: VerifyProfileOtpRequest, callback: ApiService.ApiCallback) {
    ApiProvider.instance.verifyProfileOtp(context, request)
      ?.subscribe(BaseResponseObserver(callback))
  }

  override fun resendProfileOtp(callback: ApiService.ApiCallback) {
    // Unlike verifyProfileOtp, no request body is sent; only the Context is passed.
    ApiProvider.instance.resendProfileOtp(context)
      ?.subscribe(BaseResponseObserver(callback))
  }

  override fun signOut(callback: ApiService.ApiCallback) {
    // Only relays the server reply; no field, composite entry or other local state is cleared
    // here.
    ApiProvider.instance.signOut(context)
      ?.subscribe(BaseResponseObserver(callback))
  }

  override fun fetchStopsForLocation(
    request: StopsForLocationRequest,
    callback: ApiService.StopsForLocationCallback
  ) {
    // Same cancellation as in fetchStopDetails, here for stops by location.
    if (stopsForLocationDisposable != null) {
      compositeDisposable?.remove(stopsForLocationDisposable!!)
    }
    ApiProvider.instance.fetchStopsForLocation(context, request)
      ?.subscribe(StopsForLocationObserver(callback))
  }

  override fun searchPlacesRemote(
    query: String,
    lat: Double?,
    lng: Double?,
    callback: ApiService.SearchCallback
  ) {
    // The null check comes before the cancel, so with a missing coordinate the previous nearby
    // search keeps running and this call reports nothing.
    if (lat == null || lng == null) return

    removeDisposable(nearbySearchDisposable)
    // An empty query only cancels the previous nearby search; nothing is requested and the
    // callback is not called.
    if (query.isNotEmpty()) {
      // The observer returned by subscribeWith is dropped; the request stays reachable only
      // through nearbySearchDisposable and the composite.
      ApiProvider.instance.searchPlacesRemote(context, query, lat, lng)
        ?.subscribeWith(NearbySearchObserver(callback))
    }
  }

  // Drops a previous, still running request from the composite
  private fun removeDisposable(disposable: Disposable?) {
    // A null argument, as before the first request of a kind, does nothing.
    disposable?.let { compositeDisposable?.remove(it) }
  }

  override fun searchPlaces(
    query: String,
    lat: Double?,
    lng: Double?,
    callback: ApiService.SearchCallback
  ) {
    // Same guards as searchPlacesRemote. A null coordinate returns silently, and an empty query only
    // cancels the earlier text search.
    if (lat == null || lng == null) return

    removeDisposable(textSearchDisposable)
    if (query.isNotEmpty()) {
      ApiProvider.instance.searchPlaces(context, query, lat, lng)
        ?.subscribeWith(TextSearchObserver(callback))
    }
  }

  override fun searchPlacesWithLimit(
    query: String,
    lat: Double?,
    lng: Double?,
    time: Long?,
    callback: ApiService.SearchCallback
  ) {
    // A null time returns just as a null coordinate does, before the cancel, so the earlier timed
    // search is left running.
    if (lat == null || lng == null || time == null) return

    removeDisposable(timedSearchDisposable)
    if (query.isNotEmpty()) {
      // lat, lng and time are already smart-cast to non-null by the guard above; time goes to the
      // provider after the coordinates.
      ApiProvider.instance.searchPlacesWithLimit(context, query, lat, lng, time)
        ?.subscribeWith(TimedSearchObserver(callback))
    }
  }

  override fun addFavorite(
    customerId: String,
    favorite: Favorite,
    callback: ApiService.FavoriteUpdateCallback
  ) {
    // Arguments are positional, so their order must match SetFavorite's constructor. A null type
    // is sent as "0" and a null transitType as an empty string, so neither field reaches the
    // request as null.
    val setFavorite = SetFavorite(
      favorite.alias,
      customerId,
      favorite.lat,
      favorite.lng,
      favorite.placeId,
      favorite.description,
      favorite.type?.toString() ?: "0",
      favorite.transitType?.toString() ?: ""
    )

    // FavoriteObserver also serves removeFavorite, so both calls must answer with a
    // FavoriteUpdateResponse.
    ApiProvider.instance.addFavorite(context, setFavorite)
      ?.subscribe(FavoriteObserver(callback))

  }

  /**
   * subscribe(Consumer, Consumer) returns a Disposable that is not stored; the annotation silences
   * Android lint's CheckResult warning for that, and the request cannot be cancelled from this
   * class.
   */
  @SuppressLint("CheckResult")
  override fun requestPasswordReset(
    forgotPasswordRequest: ForgotPasswordRequest,
    callback: ApiService.ApiCallback
  ) {
    // The Consumer's type fixes the element type at compile time, so no cast is needed here;
    // completion goes to RxJava's default no-op action.
    ApiProvider.instance.requestPasswordReset(context, forgotPasswordRequest)?.subscribe(
      ForgotPasswordSuccessConsumer(
        callback
      ),
      ForgotPasswordErrorConsumer(
        callback
      )
    )
  }

  override fun removeFavorite(
    customerId: String,
    favorite: Favorite,
    callback: ApiService.FavoriteUpdateCallback
  ) {
    // A null favoriteId skips the request and the callback is never called; otherwise the id is
    // converted with toInt() and sent with customerId.
    favorite.favoriteId?.toInt()?.let {
      ApiProvider.instance.removeFavorite(context, it, customerId)
        ?.subscribe(FavoriteObserver(callback))
    }
  }

  override fun fetchNearbyLocations(
    customerId: String, lat: Double, lng: Double,
    callback: ApiService.AlertCallback
  ) {
    // Both alert calls share AlertObserver and so expect AlertResponse; nothing here keeps the
    // location or the result.
    ApiProvider.instance.fetchNearbyLocations(context, customerId, lat, lng)
      ?.subscribe(AlertObserver(callback))
  }

  override fun fetchAlerts(callback: ApiService.AlertCallback) {
    ApiProvider.instance.fetchAlerts(context)?.subscribe(AlertObserver(callback))
  }

  override fun fetchTripResults(
    request: TripResultsRequest,
    callback: ApiService.TripResultsCallback
  ) {
    // The request object is passed whole; TripResultsObserver expects a TripResultsResponse and
    // nothing cancels an older trip search.
    ApiProvider.instance.fetchTripResults(context, request)?.subscribe(TripResultsObserver(callback))

  }

  override fun fetchStopRoutes(
    id: String, stopId: String,
    callback: ApiService.ScheduleDetailsCallback
  ) {
    // id and stopId reach the provider in that order; the answer must be a
    // ScheduleDetailsResponse.
    ApiProvider.instance.fetchStopRoutes(context, id, stopId)
      ?.subscribe(ScheduleDetailsObserver(callback))
  }

  override fun verifyOtp(
    verifyOtpRequest: VerifyOtpRequest,
    callback: ApiService.LoginCallback
  ) {
    ApiProvider.instance.verifyOtp(context, verifyOtpRequest)?.subscribe(VerifyOtpObserver(callback))
  }

  override fun resendOtp(
    resendOtpRequest: ResendOtpRequest,
    callback: ApiService.ResendOtpCallback
  ) {
    // The reply must be a ResendSignUpOtpResponse, a different type from the UserLoginResponse
    // that verifyOtp expects.
    ApiProvider.instance.resendOtp(context, resendOtpRequest)
      ?.subscribe(ResendOtpObserver(callback))
  }

  override fun fetchFavorites(callback: ApiService.ProfileCallback) {
    // Favorites arrive as a whole ProfileDetailsResponse; this is the only caller of
    // ProfileDetailsObserver.
    ApiProvider.instance.fetchFavorites(context)?.subscribe(ProfileDetailsObserver(callback))
  }

  override fun fetchPlaceDetails(placeId: String, fields: String, callback: ApiService.PlaceDetailCallback) {
    // placeId and fields are passed on unchanged; fields is neither checked nor split here.
    ApiProvider.instance.fetchPlaceDetails(context, placeId , fields)?.subscribe(PlaceDetailObserver(callback))
  }

  override fun getTermsAndCondition(callback: ApiService.ApiCallback) {
    ApiProvider.instance.getTermsAndCondition(context)?.subscribe(BaseResponseObserver(callback))
  }

  override fun getAboutUs(callback: ApiService.ApiCallback) {
    ApiProvider.instance.getAboutUs(context)?.subscribe(BaseResponseObserver(callback))
  }

  /**
   * The observers below share one pattern. onNext casts to the expected response type, so an
   * element of any other type throws ClassCastException. onComplete does nothing, so a stream that
   * completes without an element calls neither onSuccess nor onError. An empty onSubscribe means
   * the request cannot be cancelled from here.
   */
  inner class PlaceDetailObserver(private val callback: ApiService.PlaceDetailCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    /**
     * Every element is delivered, so a stream that emits twice calls onSuccess twice; the same
     * holds for every observer below.
     */
    override fun onNext(response: Any) {
      deliver(response as PlaceDetail)
    }

    /**
     * deliver is public, so it can also be called without a stream; each observer below keeps the
     * same split between onNext and deliver.
     */
    fun deliver(response: PlaceDetail) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  inner class ProfileDetailsObserver(private val callback: ApiService.ProfileCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    /**
     * Only fetchFavorites subscribes this observer; fetchProfile goes through
     * BaseResponseObserver.
     */
    override fun onNext(response: Any) {
      deliver(response as ProfileDetailsResponse)
    }

    fun deliver(response: ProfileDetailsResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  inner class BaseResponseObserver(private val callback: ApiService.ApiCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    /**
     * Every ApiCallback method except requestPasswordReset uses this observer; the cast accepts
     * BaseResponse and any subclass of it.
     */
    override fun onNext(response: Any) {
      deliver(response as BaseResponse)
    }

    fun deliver(response: BaseResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  inner class DeleteReasonsObserver(private val callback: ApiService.DeleteReasonsCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    /**
     * Only fetchDeleteReasons uses this observer.
     */
    override fun onNext(response: Any) {
      deliver(response as DeleteReasonsResponse)
    }

    fun deliver(response: DeleteReasonsResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves verifyOtp only; it matches UserLoginObserver except that it reports to a LoginCallback.
   */
  inner class VerifyOtpObserver(private val callback: ApiService.LoginCallback) : Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: Any) {
      deliver(t as UserLoginResponse)
    }

    fun deliver(response: UserLoginResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves resendOtp only.
   */
  inner class ResendOtpObserver(private val callback: ApiService.ResendOtpCallback) : Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: Any) {
      deliver(t as ResendSignUpOtpResponse)
    }

    fun deliver(response: ResendSignUpOtpResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves loginUser only.
   */
  inner class UserLoginObserver(private val callback: ApiService.UserLoginCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as UserLoginResponse)
    }

    fun deliver(response: UserLoginResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves register only; registerUser uses BaseResponseObserver instead.
   */
  inner class UserRegisterObserver(private val callback: ApiService.ApiCallback2) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as UserRegisterResponse)
    }

    fun deliver(response: UserRegisterResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Shared by fetchAlerts and fetchNearbyLocations, so both must emit AlertResponse.
   */
  inner class AlertObserver(private val callback: ApiService.AlertCallback) : Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as AlertResponse)
    }

    fun deliver(response: AlertResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves fetchStopsForLocation; unlike most observers here, its onSubscribe registers the
   * request for cancellation.
   */
  inner class StopsForLocationObserver(private val callback: ApiService.StopsForLocationCallback) :
    Observer<Any> {
    /**
     * Completion leaves the entry in the composite; it is disposed only when the next
     * fetchStopsForLocation removes it.
     */
    override fun onComplete() {}
    override fun onNext(t: Any) {
      deliver(t as StopsForLocationResponse)
    }

    /**
     * Stores the disposable so the next fetchStopsForLocation can cancel this request. It is also
     * added to the composite, because remove only disposes members.
     */
    override fun onSubscribe(d: Disposable) {
      stopsForLocationDisposable = d
      compositeDisposable?.add(d)
    }

    fun deliver(response: StopsForLocationResponse) {
      callback.onSuccess(response)

    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves fetchTripResults only; its empty onSubscribe leaves earlier trip searches running.
   */
  inner class TripResultsObserver(
    private val callback: ApiService.TripResultsCallback
  ) : Observer<Any> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(obj: Any) {
      deliver(obj as TripResultsResponse)
    }

    fun deliver(response: TripResultsResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * A new instance is created per addFavorite or removeFavorite call, so each reply reaches the
   * callback of the call that made it.
   */
  inner class FavoriteObserver(private val callback: ApiService.FavoriteUpdateCallback) :
    Observer<Any> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: Any) {
      deliver(response as FavoriteUpdateResponse)
    }

    fun deliver(response: FavoriteUpdateResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves searchPlacesRemote only.
   */
  inner class NearbySearchObserver(private val callback: ApiService.SearchCallback) :
    Observer<Any> {
    /**
     * A completed nearby search stays in the composite until the next searchPlacesRemote with both
     * coordinates removes it.
     */
    override fun onComplete() {}
    override fun onNext(t: Any) {
      deliver(t as SearchResponse)
    }

    /**
     * Same as StopsForLocationObserver.onSubscribe, here for searchPlacesRemote. onSubscribe comes
     * before any element, so the field already names this request when a newer search cancels it.
     */
    override fun onSubscribe(d: Disposable) {
      nearbySearchDisposable = d
      compositeDisposable?.add(d)
    }

    fun deliver(response: SearchResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }

  }

  /**
   * Serves searchPlaces only, with the same SearchResponse cast and callback type as the nearby
   * and timed observers.
   */
  inner class TextSearchObserver(private val callback: ApiService.SearchCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onNext(t: Any) {
      deliver(t as SearchResponse)
    }

    /**
     * Recorded for searchPlaces cancellation. Keeping it apart from the nearby field stops the two
     * searches from cancelling each other.
     */
    override fun onSubscribe(d: Disposable) {
      textSearchDisposable = d
      compositeDisposable?.add(d)
    }

    fun deliver(response: SearchResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }

  }

  /**
   * Serves searchPlacesWithLimit only.
   */
  inner class TimedSearchObserver(private val callback: ApiService.SearchCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onNext(t: Any) {
      deliver(t as SearchResponse)
    }

    /**
     * Recorded for searchPlacesWithLimit, independent of the nearby and text searches.
     */
    override fun onSubscribe(d: Disposable) {
      timedSearchDisposable = d
      compositeDisposable?.add(d)
    }

    fun deliver(response: SearchResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }

  }

  /**
   * Serves fetchRouteInfo only.
   */
  inner class StopsForRouteObserver(private val callback: ApiService.StopsForRouteCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as StopsForRouteResponse)
    }

    fun deliver(response: StopsForRouteResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves fetchStopInfo only.
   */
  inner class RoutesForStopObserver(private val callback: ApiService.RoutesForStopCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as RoutesForStopResponse)
    }

    fun deliver(response: RoutesForStopResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves fetchStopRoutes only.
   */
  inner class ScheduleDetailsObserver(private val callback: ApiService.ScheduleDetailsCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as ScheduleDetailsResponse)
    }

    fun deliver(response: ScheduleDetailsResponse) {
        callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves fetchStopDetails only.
   */
  inner class RealTimeObserver(private val callback: ApiService.RealTimeCallback) : Observer<Any> {
    override fun onComplete() {}
    /**
     * Lets the next fetchStopDetails call cancel this request through the composite.
     */
    override fun onSubscribe(d: Disposable) {
      realTimeDisposable = d
      compositeDisposable?.add(d)
    }

    override fun onNext(response: Any) {
      deliver(response as RealTimeResponse)
    }

    fun deliver(response: RealTimeResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves fetchStopsForRoute; its empty onSubscribe is why live-tracking calls are never
   * cancelled here.
   */
  inner class LiveTrackingObserver(private val callback: ApiService.LiveTrackingCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as LiveTrackingResponse)
    }

    fun deliver(response: LiveTrackingResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }

  /**
   * Serves fetchRouteStops only.
   */
  inner class ScheduleForStopObserver(private val callback: ApiService.ScheduleForStopCallback) :
    Observer<Any> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: Any) {
      deliver(response as ScheduleForStopResponse)
    }

    fun deliver(response: ScheduleForStopResponse) {
      callback.onSuccess(response)
    }

    override fun onError(e: Throwable) {
      callback.onError(e)
    }
  }
}
