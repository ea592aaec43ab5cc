/*
 * Implements PreferenceStore on top of PreferenceHelper, storing each value under a fixed string
 * key through the given Context. Strings and booleans are stored as they are. Lists and account or
 * fares objects are turned into JSON with Gson on write and parsed again on every read, so each
 * read returns a new object. Some keys are shared between members: clearUserData and both account
 * setters all write user_data, so a renamed key must change in every member that uses it.
 */
package com.fenrofen.mts.data.prefs

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.FaresAndPassesResponse
import com.fenrofen.mts.data.network.model.GetLocationsForPollingData
import com.fenrofen.mts.data.network.model.Help
import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.util.PreferenceHelper

class SharedPrefsStore(private val context : Context) : PreferenceStore  {

    /**
     * The companion is named factory, so both SharedPrefsStore.create(context) and
     * SharedPrefsStore.factory.create(context) work.
     */
    companion object factory {
        fun create(context: Context): SharedPrefsStore = SharedPrefsStore(context=context)
    }

    override val faresAndPasses: FaresAndPassesResponse? get() {

        val faresAndPassesTypeToken = object : TypeToken<FaresAndPassesResponse>(){}.type
        // An unset key returns the empty string, and Gson parses empty input to null, so this is
        // null until fares are stored.
        return Gson().fromJson(PreferenceHelper.get("passes_card_data", "", context), faresAndPassesTypeToken)
    }

    override fun setFaresAndPasses(faresAndPasses: FaresAndPassesResponse?) {
        // Null is stored as the empty string, which the getter turns back into null.
        PreferenceHelper.set("passes_card_data", if (faresAndPasses != null) {
            val json = Gson().toJson(faresAndPasses)
            json
        } else
            "", context)
    }

    override fun setMyTripCompleteData(data: GetLocationsForPollingData) {
        val json = Gson().toJson(data)
        PreferenceHelper.set("my_trip_complete_data", json, context)
    }

    override fun clearPreferences() {
        PreferenceHelper.clear(context)
    }

    override fun setHelpList(helpList: List<Help>) {
        var json = Gson().toJson(helpList)
        PreferenceHelper.set("help", json, context)
    }


    override val helpList: List<Help>? get() {
        val json = PreferenceHelper.get("help", "", context)

        // The anonymous TypeToken subclass keeps the List<Help> element type at runtime; without
        // it, erasure would leave Gson building untyped maps.
        var helpListTypeToken = object : TypeToken<List<Help>>(){}.type
        return Gson().fromJson(json, helpListTypeToken)
    }

    override fun setMyTripOrigin (origin: String) {
       PreferenceHelper.set("my_trip_origin", origin, context)
    }

    /**
     * This is not part of PreferenceStore, so only callers holding the concrete class can read it;
     * it is empty until setMyTripOrigin runs.
     */
    val myTripOrigin: String get() {
        return PreferenceHelper.get("my_trip_origin", "", context)
    }

    override fun setMyTripDestination (destination: String) {
        PreferenceHelper.set("my_trip_destination", destination, context)
    }

    val myTripDestination: String get() {
        return PreferenceHelper.get("my_trip_destination", "", context)
    }

    override val myTripId: String get() {
        return PreferenceHelper.get("my_trip_id", "", context)
    }

    override val myTripIdSharableLink: String get() {
        return PreferenceHelper.get("my_trip_id_sharable_link", "", context)
    }

    override fun setMyTripId (myTripId: String) {
        PreferenceHelper.set("my_trip_id", myTripId, context)
    }

    override fun setMyTripIdSharableLink (myTripIdSharableLink: String) {
        PreferenceHelper.set("my_trip_id_sharable_link", myTripIdSharableLink, context)
    }

    override fun setEmergencyContacts(emergencyList: List<EmergencyContact>) {
        var json = Gson().toJson(emergencyList)
        PreferenceHelper.set("emergency_contact", json, context)
    }


    override val emergencyContacts: List<EmergencyContact>? get() {
        val json = PreferenceHelper.get("emergency_contact", "", context)

        var emergencyListTypeToken = object : TypeToken<List<EmergencyContact>>(){}.type
        return Gson().fromJson(json, emergencyListTypeToken)
    }


    override val isGuestUser: Boolean get() {
        return PreferenceHelper.get("guest_user", false, context)
    }

    override fun setGuestUser(value : Boolean) {
        PreferenceHelper.set("guest_user", value, context)
    }

    override fun setTermsAccepted(accepted: Boolean) {
        PreferenceHelper.set("terms_accepted", accepted, context)
    }

    override fun clearUserData() {
        // Writing the empty string, rather than removing the key, makes userAccount return null
        // afterwards.
        PreferenceHelper.set("user_data", "", context)
    }

    override val language: String? get() {
        // Returns en when no language was saved; this class has no setter for key_language.
        return PreferenceHelper.get("key_language", "en", context)
    }

    /**
     * STRING SAVE
     */

    override fun setUserToken(token : String) {
        PreferenceHelper.set("user_token", token, context)
    }

    override fun setUserId(userId : String) {
        PreferenceHelper.set("user_id", userId, context)
    }

    override val userId: String get() {
       return PreferenceHelper.get("user_id", "", context)
    }

    override fun setUserAccount(userAccount : UserAccount) {
        var json = Gson().toJson(userAccount)
        PreferenceHelper.set("user_data", json, context)
    }

    /**
     * Does the same as setUserAccount: the same JSON form under the same user_data key.
     */
    override fun saveUserAccount(userAccount : UserAccount) {
        var json = Gson().toJson(userAccount)
        PreferenceHelper.set("user_data", json, context)
    }

    override val userAccount: UserAccount? get() {
        var userAccountTypeToken = object : TypeToken<UserAccount>(){}.type
        val json = PreferenceHelper.get("user_data", "", context)

        // Null when user_data is unset or was cleared, since Gson returns null for empty input.
        return Gson().fromJson(json, userAccountTypeToken)
    }

    override fun setUserLoggedIn(loggedIn : Boolean) {
        PreferenceHelper.set("user_logged_in", loggedIn, context)
    }

    override val isUserLoggedIn: Boolean get() {
        return PreferenceHelper.get("user_logged_in", false, context)
    }
}
