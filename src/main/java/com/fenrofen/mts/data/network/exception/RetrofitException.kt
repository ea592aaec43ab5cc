/*
 * Folds any network-call failure into one unchecked exception tagged with a Kind, so callers
 * branch on the kind, not the original exception type. Only httpError keeps the Response and
 * Retrofit; every other factory passes null for both and keeps the original throwable as cause.
 * convertErrorBody needs both fields, so it yields null for every non-HTTP kind.
 */
package com.fenrofen.mts.data.network.exception

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException

class RetrofitException(
    message: String,
    /**
     * Response object containing status code, headers, body, etc.
     */
    val response: Response<*>?,
    /** The event kind which triggered this error.  */
    val kind: Kind,
    exception: Throwable?,
    private val retrofit: Retrofit?
) : RuntimeException(message, exception) {

    enum class Kind {
        NETWORK, HTTP, CONNECTIVITY, ACCOUNT, UNEXPECTED
    }

    /**
     * The deserialized response body of an [Kind.HTTP] error.
     */
    @Throws(IOException::class)
    fun <T> convertErrorBody(type: Class<T>): T? {
        if (response?.errorBody() == null && response?.code() == 500) return null
        // The converter is null when retrofit is null, and then convert below is skipped.
        val converter: Converter<ResponseBody, T>? =
            retrofit?.responseBodyConverter<T>(type, arrayOfNulls(0))
        // Returns null when there is no response or no error body.
        val errorBody = response?.errorBody() ?: return null
        // convert can throw IOException when the body does not parse as type.
        return converter?.convert(errorBody)
    }

    companion object Factory {

        fun httpError(response: Response<*>, retrofit: Retrofit, e : Exception): RetrofitException {
            // Status code and reason phrase are joined, e.g. 404 and "Not Found" give "404 Not
            // Found".
            val message: String = response.code().toString() + " " + response.message()
            return RetrofitException(
                message, response, Kind.HTTP, e, retrofit
            )
        }

        fun networkError(exception: IOException): RetrofitException {
            return RetrofitException(
                exception.message?:"Network Error", null, Kind.NETWORK, exception, null
            )
        }

        fun accountMismatchError(exception: AccountMismatchException): RetrofitException {
            return RetrofitException(
                exception.message?:"Account Mismatch", null, Kind.ACCOUNT, exception, null
            )
        }

        fun connectivityError(exception: NoConnectivityException): RetrofitException {
            // Uses the fixed reconnect text, not the wrapped exception's own message.
            return RetrofitException(
                exception.toErrorBody().message, null, Kind.CONNECTIVITY, exception, null
            )
        }

        fun unexpectedError(exception: Throwable): RetrofitException {
            return RetrofitException(
                exception.message?:"Un expected Error", null, Kind.UNEXPECTED, exception, null
            )
        }


    }
}
