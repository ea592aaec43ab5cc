package com.fenrofen.mts.data.network.model

class GeoMetry
