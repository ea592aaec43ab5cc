/*
 * Bus event carrying a started trip's id and sharable link, both nullable.
 */
package com.fenrofen.mts.ui.events

class OnTripStarted(val tripId: String?, val tripSharableLink: String?)
