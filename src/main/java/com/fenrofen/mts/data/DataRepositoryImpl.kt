/*
 * Implements DataRepository as a front that forwards every call to one of three optional backends:
 * ApiService for remote requests, FavoriteRepository for the local database, and PreferenceStore
 * for persisted session and settings values. Nearly every member is a one-line `?.` call, so a
 * null backend turns a call into a no-op, and the caller's callback is then never run from here.
 * Getters fall back to null, an empty string or false when their store is missing. Only
 * clearSession and saveLoginResponse combine several calls, and both rely on the order of those
 * calls.
 */
package com.fenrofen.mts.data

import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.model.ChangePasswordRequest
import com.fenrofen.mts.data.network.model.DeleteAccountRequest
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.EmergencyContactAddRequest
import com.fenrofen.mts.data.network.model.EmergencyContactDeleteRequest
import com.fenrofen.mts.data.network.model.EmergencyContactUpdateRequest
import com.fenrofen.mts.data.network.model.FaresAndPassesRequest
import com.fenrofen.mts.data.network.model.FaresAndPassesResponse
import com.fenrofen.mts.data.network.model.ForgotPasswordRequest
import com.fenrofen.mts.data.network.model.GetLocationsForPollingData
import com.fenrofen.mts.data.network.model.Help
import com.fenrofen.mts.data.network.model.ResendOtpRequest
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.StartTripRequest
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
import com.fenrofen.mts.data.network.model.TripResultsRequest
import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.data.network.model.UserLoginRequest
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.data.network.model.VerifyOtpRequest
import com.fenrofen.mts.data.network.model.VerifyProfileOtpRequest
import com.fenrofen.mts.data.prefs.PreferenceStore

/**
 * All three constructor arguments are nullable, so an instance can be built with any backend
 * missing and still be used without throwing on those members.
 */
class DataRepositoryImpl(
    network: ApiService?,
    local: FavoriteRepository?,
    prefs: PreferenceStore?
) : DataRepository {
    /**
     * Held as a private val, and the same holds for the other two fields, so Kotlin can smart-cast
     * these fields after a null check, as isGuestUser does.
     */
    private val networkService = network
    private val database = local
    private val preferenceStore = prefs

    override fun fetchFaresAndPasses(
        cardBody: FaresAndPassesRequest,
        callback: ApiService.ApiCallback
    ) {
        // The result reaches the caller only through the callback; nothing here caches it, so
        // setFaresAndPasses has to be called separately to keep it.
        networkService?.fetchFaresAndPasses(cardBody, callback)
    }

    override fun setFaresAndPasses(response: FaresAndPassesResponse?) {
        // A null response is passed through unchanged, so what it does to the stored value is up
        // to the store.
        preferenceStore?.setFaresAndPasses(response)
    }

    /**
     * Gives null both when the store is missing and when the store itself reports nothing.
     */
    override val faresAndPasses: FaresAndPassesResponse?
        get() = preferenceStore?.faresAndPasses


    override fun clearAll() {
        // Only the local database is cleared; preferences and the session are untouched, unlike
        // clearSession.
        database?.clearAll()
    }

    override fun loadTripData(callback: FavoriteRepository.TripDataListener) {
        database?.loadTripData(callback)
    }

    override fun setMyTripCompleteData(data: GetLocationsForPollingData) {
        preferenceStore?.setMyTripCompleteData(data)
    }

    /**
     * Falls back to an empty string when the store is absent, so callers see "" rather than null
     * for no trip; myTripIdSharableLink below does the same.
     */
    override val myTripId: String
        get() = preferenceStore?.myTripId ?: ""

    override val myTripIdSharableLink: String
        get() = preferenceStore?.myTripIdSharableLink ?: ""


    override fun setMyTripId(myTripId: String) {
        preferenceStore?.setMyTripId(myTripId)
    }

    override fun setMyTripIdSharableLink(myTripIdSharableLink: String) {
        preferenceStore?.setMyTripIdSharableLink(myTripIdSharableLink)
    }

    override fun setMyTripOrigin(origin: String) {
        preferenceStore?.setMyTripOrigin(origin)
    }

    override fun setMyTripDestination(destination: String) {
        preferenceStore?.setMyTripDestination(destination)
    }

    override fun signOut(callback: ApiService.ApiCallback) {
        networkService?.signOut(callback)
    }

    /**
     * Uses TripResultsCallback rather than the general ApiCallback used by most network calls
     * here.
     */
    override fun fetchTripResults(
        request: TripResultsRequest,
        callback: ApiService.TripResultsCallback
    ) {
        networkService?.fetchTripResults(request, callback)
    }

    override fun fetchBusRoutes(callback: ApiService.ApiCallback) {
        networkService?.fetchBusRoutes(callback)
    }

    override fun fetchTripById(id: String, callback: ApiService.ApiCallback) {
        networkService?.fetchTripById(id, callback)
    }

    override fun fetchTrolleyLines(callback: ApiService.ApiCallback) {
        networkService?.fetchTrolleyLines(callback)

    }

    override fun fetchTripSummary(callback: ApiService.ApiCallback) {
        networkService?.fetchTripSummary(callback)
    }

    override fun fetchTripStatus(
        tripId: String,
        locationId: String,
        stopSequence: Int,
        callback: ApiService.ApiCallback
    ) {
        // All four arguments are forwarded unchanged; stopSequence gets no range check at this
        // layer.
        networkService?.fetchTripStatus(tripId, locationId, stopSequence, callback)
    }

    override fun fetchTripFares(callback: ApiService.ApiCallback) {
        networkService?.fetchTripFares(callback)
    }

    override fun startTrip(request: StartTripRequest, callback: ApiService.ApiCallback) {
        networkService?.startTrip(request, callback)
    }

    /**
     * Resets a session in a fixed order. Sync on the database is started and then stopped, user
     * data is cleared, each session flag and value is overwritten (false for the login and guest
     * flags, "" for strings, an empty list for contacts), and finally the whole preference store
     * is cleared. With a null preferenceStore only the two sync calls have any effect. With a null
     * database only the preference steps do.
     */
    override fun clearSession() {
        this.startSync()
        this.stopSync()
        this.clearUserData()
        this.setUserLoggedIn(false)
        this.setGuestUser(false)
        this.setUserId("")
        this.setUserToken("")
        // An empty list is written rather than null, so the store is given a list even on
        // sign-out.
        this.setEmergencyContacts(arrayListOf())
        this.setMyTripId("")
        this.setMyTripIdSharableLink("")
        this.setMyTripOrigin("")
        this.setMyTripDestination("")
        // Runs last, after every individual reset above has been written.
        clearPreferences()
    }

    override fun clearPreferences() {
        preferenceStore?.clearPreferences()
    }

    override fun verifyProfileOtp(
        request: VerifyProfileOtpRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.verifyProfileOtp(request, callback)
    }

    override fun updateEmergencyContact(
        request: EmergencyContactUpdateRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.updateEmergencyContact(request, callback)
    }

    override fun deleteEmergencyContact(
        request: EmergencyContactDeleteRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.deleteEmergencyContact(request, callback)
    }

    override fun resendProfileOtp(callback: ApiService.ApiCallback) {
        networkService?.resendProfileOtp(callback)
    }

    override fun fetchProfile(callback: ApiService.ApiCallback) {
        networkService?.fetchProfile(callback)
    }

    override val isGuestUser: Boolean
        get() = preferenceStore != null && preferenceStore.isGuestUser

    override fun setGuestUser(guestUser: Boolean) {
        preferenceStore?.setGuestUser(guestUser)
    }

    override fun setTermsAccepted(accepted: Boolean) {
        preferenceStore?.setTermsAccepted(accepted)
    }

    override fun changePassword(
        request: ChangePasswordRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.changePassword(request, callback)
    }

    override fun fetchPlaceDetails(
        placeId: String,
        fields: String,
        callback: ApiService.PlaceDetailCallback
    ) {
        // placeId and fields are handed over as given; their format is set by ApiService, not
        // here.
        networkService?.fetchPlaceDetails(placeId, fields, callback)
    }

    /**
     * The type filter is an Int passed straight to the database; no value is checked here.
     */
    override fun loadFavoritesByType(type: Int, callback: DataRepository.FavoritesCallback) {
        database?.loadFavoritesByType(type, callback)
    }

    override fun saveFavorite(favorite: Favorite) {
        database?.saveFavorite(favorite)
    }

    /**
     * Favorites are fetched from the network, while loadFavorites below reads the local database;
     * results from this call are not saved locally here.
     */
    override fun fetchFavorites(callback: ApiService.ProfileCallback) {
        networkService?.fetchFavorites(callback)
    }

    /**
     * startSync and stopSync act only on the database; clearSession calls both in that order.
     */
    override fun startSync() {
        database?.startSync()
    }

    override fun stopSync() {
        database?.stopSync()
    }

    override fun clearUserData() {
        // Clears user data in the preference store only; the database is not touched.
        preferenceStore?.clearUserData()
    }

    override fun addEmergencyContact(
        request: EmergencyContactAddRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.addEmergencyContact(request, callback)
    }

    override fun fetchDeleteReasons(callback: ApiService.DeleteReasonsCallback) {
        networkService?.fetchDeleteReasons(callback)
    }

    override fun deleteAccount(
        request: DeleteAccountRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.deleteAccount(request, callback)
    }

    /**
     * Takes the same request type as register below but reports through ApiCallback instead of
     * ApiCallback2.
     */
    override fun registerUser(
        request: UserRegisterRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.registerUser(request, callback)
    }

    override fun requestPasswordReset(
        forgotPasswordRequest: ForgotPasswordRequest,
        callback: ApiService.ApiCallback
    ) {
        networkService?.requestPasswordReset(forgotPasswordRequest, callback)
    }

    override fun resendOtp(
        resendOtpRequest: ResendOtpRequest,
        callback: ApiService.ResendOtpCallback
    ) {
        networkService?.resendOtp(resendOtpRequest, callback)
    }

    /**
     * Verification replies come through LoginCallback, a different type from the UserLoginCallback
     * that loginUser uses.
     */
    override fun verifyOtp(verifyOtpRequest: VerifyOtpRequest, callback: ApiService.LoginCallback) {
        networkService?.verifyOtp(verifyOtpRequest, callback)
    }

    /**
     * Nullable, unlike userId, so callers must handle a missing language themselves.
     */
    override val language: String?
        get() = preferenceStore?.language
    
    override fun setUserToken(token: String) {
        preferenceStore?.setUserToken(token)
    }
    
    override fun setUserId(userId: String) {
        preferenceStore?.setUserId(userId)
    }
    
    override val userId: String
        // Gives an empty string when the store is absent or has no user ID. It never returns null,
        // unlike userAccount and language.
        get() = preferenceStore?.userId ?: ""

    /**
     * setUserAccount and saveUserAccount both forward a UserAccount to differently named store
     * methods; this class treats them the same and adds no logic of its own.
     */
    override fun setUserAccount(userAccount: UserAccount) {
        preferenceStore?.setUserAccount(userAccount)
    }

    override fun saveUserAccount(userAccount: UserAccount) {
        preferenceStore?.saveUserAccount(userAccount)
    }

    override val userAccount: UserAccount?
        get() = preferenceStore?.userAccount

    override fun setEmergencyContacts(emergencyList: List<EmergencyContact>) {
        preferenceStore?.setEmergencyContacts(emergencyList)
    }

    /**
     * Null when the store is absent; clearSession writes an empty list, so after it a present
     * store has been given an empty list.
     */
    override val emergencyContacts: List<EmergencyContact>?
        get() = preferenceStore?.emergencyContacts

    override fun loginUser(
        userLoginRequest: UserLoginRequest,
        callback: ApiService.UserLoginCallback
    ) {
        networkService?.loginUser(userLoginRequest, callback)
    }

    override fun register(
        userRegisterRequest: UserRegisterRequest,
        callback: ApiService.ApiCallback2
    ) {
        networkService?.register(userRegisterRequest, callback)
    }

    override fun fetchNearbyLocations(
        customerId: String,
        lat: Double,
        lng: Double,
        callback: ApiService.AlertCallback
    ) {
        // Coordinates and customerId go through unchanged, and the reply uses AlertCallback, the
        // same type as fetchAlerts.
        networkService?.fetchNearbyLocations(customerId, lat, lng, callback)
    }

    override fun fetchAlerts(callback: ApiService.AlertCallback) {
        networkService?.fetchAlerts(callback)
    }

    override fun countFavorites(callback: FavoriteRepository.IntCallback) {
        database?.countFavorites(callback)
    }

    override fun fetchStopsForRoute(stopId: String, tripId: String, time: Long, callBack: ApiService.LiveTrackingCallback) {
        networkService?.fetchStopsForRoute(stopId, tripId, time, callBack)
    }

    /**
     * number is nullable and passed on as is, so a null reaches ApiService unchanged.
     */
    override fun fetchStopDetails(stopId: String, number: Int?, callBack: ApiService.RealTimeCallback) {
        networkService?.fetchStopDetails(stopId, number, callBack)
    }

    /**
     * fetchFavorite takes a stop ID while findFavorite below takes a place ID; both read the local
     * database and answer through FavoriteCallback.
     */
    override fun fetchFavorite(stopId: String, callback: FavoriteRepository.FavoriteCallback) {
        database?.fetchFavorite(stopId, callback)
    }

    /**
     * findFavorite looks the favorite up in the local database by its place ID; onFavorite gets
     * null when there is none.
     */
    override fun findFavorite(placeId: String, callback: FavoriteRepository.FavoriteCallback) {
        database?.findFavorite(placeId, callback)
    }

    /**
     * saveSearch, updateSearch and deleteSearch all go to the local database and report through
     * ActionCallback.
     */
    override fun saveSearch(searchModel: SearchModel, callback: DataRepository.ActionCallback) {
        database?.saveSearch(searchModel, callback)
    }

    override fun searchPlacesWithLimit(
        query: String,
        lat: Double?,
        lng: Double?,
        radius: Long?,
        callback: ApiService.SearchCallback
    ) {
        // The same as searchPlaces with an extra radius; lat, lng and radius may each be null and
        // are forwarded as null.
        networkService?.searchPlacesWithLimit(query, lat, lng, radius, callback)
    }

    override fun searchPlaces(
        query: String,
        lat: Double?,
        lng: Double?,
        callback: ApiService.SearchCallback
    ) {
        networkService?.searchPlaces(query, lat, lng, callback)
    }

    override fun fetchRouteStops(
        stopId: String,
        routeId: String,
        serviceDate: Long,
        callback: ApiService.ScheduleForStopCallback
    ) {
        networkService?.fetchRouteStops(stopId, routeId, serviceDate, callback)
    }

    override fun fetchStopRoutes(
        id: String,
        stopId: String,
        callback: ApiService.ScheduleDetailsCallback
    ) {
        networkService?.fetchStopRoutes(id, stopId, callback)
    }

    override fun fetchStopInfo(stopId: String, callback: ApiService.RoutesForStopCallback) {
        networkService?.fetchStopInfo(stopId, callback)
    }

    override fun fetchRouteInfo(routeId: String, callback: ApiService.StopsForRouteCallback) {
        networkService?.fetchRouteInfo(routeId, callback)
    }

    override fun fetchStopsForLocation(
        request: StopsForLocationRequest,
        callback: ApiService.StopsForLocationCallback
    ) {
        networkService?.fetchStopsForLocation(request, callback)
    }

    override fun searchPlacesRemote(
        query: String,
        lat: Double?,
        lng: Double?,
        callback: ApiService.SearchCallback
    ) {
        // A third search entry point with the same arguments as searchPlaces but calling a
        // differently named ApiService method.
        networkService?.searchPlacesRemote(query, lat, lng, callback)
    }

    override fun deleteSearch(searchModel: SearchModel, callback: DataRepository.ActionCallback) {
        database?.deleteSearch(searchModel, callback)
    }

    override fun removeFavorite(customerId: String, favorite: Favorite, callback: ApiService.FavoriteUpdateCallback) {
        // Only the network service is called; the local database is not changed here, so local
        // favorites stay as they were unless saveFavorite or saveFavorites is also called.
        networkService?.removeFavorite(customerId, favorite, callback)
    }

    override fun addFavorite(customerId: String, favorite: Favorite, callback: ApiService.FavoriteUpdateCallback) {
        networkService?.addFavorite(customerId, favorite, callback)
    }

    override fun saveFavorites(
        favoriteList: List<Favorite>,
        callback: DataRepository.ActionCallback
    ) {
        // Writes a whole list in one database call, while saveFavorite takes one item and gets no
        // callback.
        database?.saveFavorites(favoriteList, callback)
    }

    override fun updateSearch(searchModel: SearchModel, callback: DataRepository.ActionCallback) {
        database?.updateSearch(searchModel, callback)
    }

    override fun setUserLoggedIn(loggedIn: Boolean) {
        preferenceStore?.setUserLoggedIn(loggedIn)
    }

    override val isUserLoggedIn: Boolean
        get() = preferenceStore?.isUserLoggedIn?.let { preferenceStore.isUserLoggedIn } ?: false

    override fun loadPrevSearches(callback: FavoriteRepository.PrevSearchListener) {
        database?.loadPrevSearches(callback)
    }

    /**
     * The synced flag goes to the database, and the outcome comes back through FavoritesCallback.
     */
    override fun updateSyncState(synced: Boolean, callback: DataRepository.FavoritesCallback) {
        database?.updateSyncState(synced, callback)
    }

    override fun loadFavorites(callback: DataRepository.FavoritesCallback) {
        database?.loadFavorites(callback)
    }

    override fun loadFavoriteIds(callback: DataRepository.FavoritesCallback) {
        database?.loadFavoriteIds(callback)
    }

    /**
     * helpList and setHelpList only use the preference store; fetchHelpList goes to the network
     * and does not save its result here.
     */
    override val helpList: List<Help>?
        get() = preferenceStore?.helpList

    override fun setHelpList(helpList: List<Help>) {
        preferenceStore?.setHelpList(helpList)
    }

    override fun fetchHelpList(callback: ApiService.ApiCallback) {
        networkService?.fetchHelpList(callback)
    }

    override fun getTermsAndCondition(callback: ApiService.ApiCallback) {
        networkService?.getTermsAndCondition(callback)
    }

    override fun getAboutUs(callback: ApiService.ApiCallback) {
        networkService?.getAboutUs(callback)
    }

    /**
     * This method is not part of DataRepository, so it is only reachable through this concrete
     * type. If the response has no data or no userData, every account field is null. The stored ID
     * and token then become empty strings, but the logged-in flag is still set and the guest flag
     * is set to isGuest.
     */
    fun saveLoginResponse(userLoginResponse: UserLoginResponse, isGuest: Boolean) {
        // A new UserAccount is filled rather than the stored one, so values from an earlier stored
        // account are not carried into this object.
        val userAccount = UserAccount()
        val data = userLoginResponse.data?.userData
        userAccount.firstName = data?.firstName
        userAccount.lastName = data?.lastName
        userAccount.phone = data?.phone
        userAccount.email = data?.email
        userAccount.userId = data?.userId
        userAccount.token = data?.token
        userAccount.phoneVerified = data?.phoneVerified
        userAccount.emailVerified = data?.emailVerified
        // The account is stored before the separate ID and token entries, so all three come from
        // the same response; for example a userId "42" becomes both userAccount.userId and the
        // stored userId.
        this.setUserAccount(userAccount)
        this.setUserId(userAccount.userId ?: "")
        this.setUserToken(userAccount.token ?: "")
        this.setUserLoggedIn(true)
        // isGuest comes from the caller, not from the response, so a guest and a full login run
        // the same steps and differ only in this flag.
        this.setGuestUser(isGuest)
    }

}
