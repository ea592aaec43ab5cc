/*
 * Wraps the stock RxJava2 call adapter so that Observable errors are converted before subscribers
 * see them. get asks the stock factory for an adapter, keeps its response type and appends
 * onErrorResumeNext to the Observable it builds. asRetrofitException then picks the error category
 * from the throwable's type.
 */
package com.fenrofen.mts.data.network.api

import com.fenrofen.mts.data.network.exception.AccountMismatchException
import com.fenrofen.mts.data.network.exception.NoConnectivityException
import com.fenrofen.mts.data.network.exception.RetrofitException
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.Type

/**
 * RxJava2CallAdapterFactory whose Observables fail with RetrofitException only.
 */
class ApiCallAdapterFactory private constructor() : CallAdapter.Factory() {

    /**
     * The stock adapter does the actual conversion of each Call.
     */
    private val original = RxJava2CallAdapterFactory.create()

    companion object {
        // Because the constructor is private, create is the only way to obtain an instance.
        fun create(): CallAdapter.Factory = ApiCallAdapterFactory()
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null when the stock factory declines the return type lets Retrofit try the
        // next registered factory.
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = wrapped.responseType()
            /**
             * The adapted result is cast to Observable, so only Observable return types fit this
             * adapter.
             */
            override fun adapt(call: Call<Any>): Any = (wrapped.adapt(call) as Observable<Any>)
                .onErrorResumeNext { e: Throwable -> Observable.error<Any>(asRetrofitException(e, retrofit)) }
        }
    }

    /**
     * Branch order matters: a RetrofitException passes through unwrapped, and the two custom
     * exceptions are tested before IOException so they keep their own category even if they
     * subclass it. response()!! throws if the HttpException carries no response.
     */
    private fun asRetrofitException(e: Throwable, retrofit: Retrofit): RetrofitException = when (e) {
        is RetrofitException -> e
        is HttpException -> RetrofitException.httpError(e.response()!!, retrofit, e)
        is AccountMismatchException -> RetrofitException.accountMismatchError(e)
        is NoConnectivityException -> RetrofitException.connectivityError(e)
        is IOException -> RetrofitException.networkError(e)
        else -> RetrofitException.unexpectedError(e)
    }
}
