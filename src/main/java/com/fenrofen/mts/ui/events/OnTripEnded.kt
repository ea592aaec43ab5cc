/*
 * Bus event with no payload; its type alone marks that a trip ended.
 */
package com.fenrofen.mts.ui.events

class OnTripEnded
