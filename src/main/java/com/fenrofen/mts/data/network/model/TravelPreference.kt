/*
 * Immutable name and code pair with a mutable selected flag; equality compares all three values.
 */
package com.fenrofen.mts.data.network.model

data class TravelPreference(val name:String,val code:String,var selected:Boolean) {

}
