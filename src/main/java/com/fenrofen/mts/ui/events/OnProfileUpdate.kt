/*
 * Bus event carrying the updated user account, which may be null.
 */
package com.fenrofen.mts.ui.events

import com.fenrofen.mts.data.network.model.UserAccount

class OnProfileUpdate(val userAccount: UserAccount?)
