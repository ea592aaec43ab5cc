/*
 * Declares the key-value storage contract for app state: trip ids and links, help and emergency
 * contact lists, guest, login and terms flags, user id, token and account, language, and fares
 * data. Each setter stores a value, and the matching property reads it back, so a read only sees
 * what an earlier setter stored. List and object properties are nullable because nothing may be
 * stored yet.
 */
package com.fenrofen.mts.data.prefs

import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.FaresAndPassesResponse
import com.fenrofen.mts.data.network.model.GetLocationsForPollingData
import com.fenrofen.mts.data.network.model.Help
import com.fenrofen.mts.data.network.model.UserAccount

interface PreferenceStore {

    fun clearPreferences()

    /** HELP LIST preference   */
    fun setHelpList(listOfHelp: List<Help>)
    val helpList: List<Help>?

    fun setMyTripOrigin(origin: String)

    fun setMyTripDestination(destination: String)

    fun setMyTripId(myTripId: String)
    fun setMyTripIdSharableLink(myTripIdSharableLink: String)
    val myTripId: String
    val myTripIdSharableLink: String

    /** EMERGENCY CONTACT LIST preference   */
    fun setEmergencyContacts(emergencyList: List<EmergencyContact>)
    val emergencyContacts: List<EmergencyContact>?

    val isGuestUser: Boolean
    fun setGuestUser(value: Boolean)
    fun setTermsAccepted(accepted: Boolean)
    /** Clear user account */
    fun clearUserData()

    val language: String?

    fun setUserToken(stringValue: String)
    fun setUserId(stringValue: String)
    val userId: String

    fun setUserAccount(userAccountResponse: UserAccount)
    /**
     * In SharedPrefsStore this writes the same key in the same form as setUserAccount.
     */
    fun saveUserAccount(userAccount: UserAccount)
    val userAccount: UserAccount?

    fun setUserLoggedIn(loggedIn: Boolean)
    val isUserLoggedIn: Boolean

    fun setFaresAndPasses(faresAndPasses: FaresAndPassesResponse?)
    val faresAndPasses: FaresAndPassesResponse?

   fun setMyTripCompleteData(data: GetLocationsForPollingData)
}
