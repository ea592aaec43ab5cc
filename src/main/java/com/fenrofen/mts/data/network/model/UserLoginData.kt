/*
 * Wrapper that nests the logged-in user's UserData under the JSON key userData.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class UserLoginData {
    @SerializedName("userData")
    var userData: UserData? = null
}
