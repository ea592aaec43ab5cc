/*
 * Declares no fields or members, so Gson has nothing to fill into it.
 */
package com.fenrofen.mts.data.network.model

class ViewPort
