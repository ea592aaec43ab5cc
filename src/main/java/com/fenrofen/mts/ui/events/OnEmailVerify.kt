/*
 * Bus event carrying only whether the email address is verified.
 */
package com.fenrofen.mts.ui.events

class OnEmailVerify(val isEmailVerified: Boolean)
