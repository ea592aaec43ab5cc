package com.fenrofen.mts.data.network.model

/** The stored account is the login payload's user data, kept in preferences as JSON. */
typealias UserAccount = UserData
