/*
 * Posted by LocationHelper with a location, a stop-updates flag and the requester's caller id.
 */
package com.fenrofen.mts.ui.events

import android.location.Location

class OnLocationResult(val stopLocationUpdates: Boolean, val location: Location?, val caller: Int)
