package com.fenrofen.mts.util

/** First argument of LocalDataSourceImpl.FACTORY.create; it carries nothing yet. */
class RequestParams
