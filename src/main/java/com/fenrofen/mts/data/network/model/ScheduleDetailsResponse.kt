/*
 * Response whose "data" payload is parsed as a Stops object.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ScheduleDetailsResponse : BaseResponse() {
	@SerializedName("data")
	var data: Stops? = null
}
