package com.fenrofen.mts.data.network.model

class ScheduleAlert
