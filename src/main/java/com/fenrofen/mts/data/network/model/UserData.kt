/*
 * Gson target for a user record: names, email, token, id, phone, verification and password flags,
 * the user's own trip link, origin and destination, favourites and emergency contacts. Every field
 * is nullable and mutable, so a partial JSON object still maps, and any key it lacks keeps its
 * initial value. The favourites list uses the database model Favorite directly, so the same type
 * is used for this network mapping and in the db package.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import com.fenrofen.mts.data.db.model.Favorite

class UserData {
    @SerializedName(value = "firstName")
    var firstName: String? = null
    @SerializedName(value = "lastName")
    var lastName: String? = null
    @SerializedName(value = "email")
    var email: String? = null
    @SerializedName(value = "token")
    var token: String? = null
    @SerializedName(value = "userId")
    var userId: String? = null
    @SerializedName(value = "phone")
    var phone: String? = null
    @SerializedName(value = "emailVerified")
    var emailVerified: Int? = null
    @SerializedName(value = "phoneVerified")
    var phoneVerified: Int? = null
    @SerializedName("systemGeneratedPassword")
    var systemGeneratedPassword: Int? = 0
    @SerializedName("mytripSharableLink")
    var mytripSharableLink: String? = null
    @SerializedName("myTripId")
    var myTripId: String? = null
    @SerializedName("mytripOrigin")
    var mytripOrigin: String? = null
    @SerializedName("mytripDestination")
    var mytripDestination: String? = null

    @SerializedName(value = "favorites")
    var favorites: List<Favorite>? = null

    @SerializedName(value = "emergencyContacts")
    var emergencyContacts: List<EmergencyContact>? = null
}
