/*
 * Bus event carrying a nullable stop id, an added flag and a favourite type.
 */
package com.fenrofen.mts.ui.events

class OnFavoriteUpdate(val stopId: String?, val isAdded: Boolean, val favType: Int?)
