/*
 * Runs one HTTP request in a coroutine and reports the outcome through a callback. The blocking
 * call runs on the IO dispatcher, and its result, or any exception it throws, is turned into
 * either ResultIO.Success or a Failure carrying an SDK error code. The callback then runs on the
 * Main dispatcher. Both execute methods use the same constructor parameters and the same
 * exception-to-error mapping; they differ only in which Utils call they make and what a success
 * carries.
 */
package com.ad.core.utils.phone

import api.ApiResponse
import com.obleno.common.SDKError.Companion.buildSdkError
import com.obleno.common.SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE
import com.obleno.common.SDKError.SDKErrorCode.MALFORMED_URL
import com.obleno.common.SDKError.SDKErrorCode.REQUEST_CANCELED
import com.obleno.common.SDKError.SDKErrorCode.REQUEST_INTERRUPTED
import com.obleno.common.SDKError.SDKErrorCode.REQUEST_TIMEOUT
import com.obleno.common.SDKError.SDKErrorCode.RESPONSE_403_FORBIDDEN
import com.obleno.common.SDKError.SDKErrorCode.RESPONSE_HTTP_STATUS_CODE_NOT_HANDLED
import com.obleno.common.SDKError.SDKErrorCode.UNKNOWN_HOST
import com.obleno.common.Utils
import com.obleno.common.exceptions.Not2xxHTTPStatusCodeException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class URLDataTask @JvmOverloads constructor(
    val urlString: String,
    val httpMethod: Utils.HttpMethodEnum = Utils.HttpMethodEnum.GET,
    val headers: Map<String, String>? = null,
    val body: ByteArray? = null,
    val timeout: Int? = 1000 * 60
) {
    /**
     * Holds only the most recent launch, so starting a second execute replaces it and cancel then
     * reaches only that newer request.
     */
    private var job: Job? = null

    /**
     * If cancellation arrives while withContext is suspended, the CancellationException is caught
     * below, so the callback still receives REQUEST_CANCELED.
     */
    fun cancel() {
        job?.let {
            it.cancel()
        }
    }

    fun execute(callback: ((URLDataTask, ResultIO<Pair<String, Map<String, List<String>>>, Error>) -> Unit)? = null) {
        // Each call builds a fresh scope that no lifecycle owns, and Main means the callback is
        // invoked on the main thread.
        job = CoroutineScope(Dispatchers.Main).launch {
            val result: ResultIO<Pair<String, Map<String, List<String>>>, Error> = try {
                // Moves the blocking network call off Main; the launch resumes on Main once this
                // block returns or throws.
                withContext(Dispatchers.IO) {
                    val result = Utils.synchronousApiCall(
                        urlString,
                        httpMethod, headers, body, timeout
                    )

                    // Success requires a non-null result and a non-null first element; the second
                    // element is passed through unchecked.
                    if (result?.first != null && result != null) {
                        ResultIO.Success(Pair<String, Map<String, List<String>>>(result.first, result.second))
                    } else {
                        ResultIO.Failure(buildSdkError(BAD_DATA_FROM_REMOTE))
                    }
                }
            } catch (e: MalformedURLException) {
                ResultIO.Failure(buildSdkError(MALFORMED_URL))
            } catch (e: SocketTimeoutException) {
                ResultIO.Failure(buildSdkError(REQUEST_TIMEOUT))
            } catch (e: UnknownHostException) {
                ResultIO.Failure(buildSdkError(UNKNOWN_HOST))
            } catch (e: InterruptedIOException) {
                ResultIO.Failure(buildSdkError(REQUEST_CANCELED))
            } catch (e: CancellationException) {
                ResultIO.Failure(buildSdkError(REQUEST_CANCELED))
            } catch (e: IOException) {
                ResultIO.Failure(buildSdkError(REQUEST_INTERRUPTED))
            } catch (e: Not2xxHTTPStatusCodeException) {
                // Only status 403 gets its own code; for example, 404 or 500 both map to
                // RESPONSE_HTTP_STATUS_CODE_NOT_HANDLED.
                if (e.httpStatusCode == 403) {
                    ResultIO.Failure(buildSdkError(RESPONSE_403_FORBIDDEN))
                } else {
                    ResultIO.Failure(buildSdkError(RESPONSE_HTTP_STATUS_CODE_NOT_HANDLED))
                }
            } catch (e: Exception) {
                ResultIO.Failure(buildSdkError(BAD_DATA_FROM_REMOTE))
            }
            // Runs on Main after the try expression settles, whether it succeeded or failed.
            callback?.invoke(this@URLDataTask, result)
        }
    }

    /**
     * Same flow and error mapping as execute, but a success delivers the whole ApiResponse from
     * Utils.apiCall.
     */
    fun executeForApiResponse(callback: ((URLDataTask, ResultIO<ApiResponse, Error>) -> Unit)? = null) {
        job = CoroutineScope(Dispatchers.Main).launch {
            val result: ResultIO<ApiResponse, Error> = try {
                withContext(Dispatchers.IO) {
                    val result = Utils.apiCall(
                        urlString,
                        httpMethod, headers, body, timeout
                    )

                    // A response whose data is null counts as a failure even though the call
                    // itself returned normally.
                    if (result != null && result.data != null) {
                        ResultIO.Success(result)
                    } else {
                        ResultIO.Failure(buildSdkError(BAD_DATA_FROM_REMOTE))
                    }
                }
            } catch (e: MalformedURLException) {
                ResultIO.Failure(buildSdkError(MALFORMED_URL))
            } catch (e: SocketTimeoutException) {
                ResultIO.Failure(buildSdkError(REQUEST_TIMEOUT))
            } catch (e: UnknownHostException) {
                ResultIO.Failure(buildSdkError(UNKNOWN_HOST))
            } catch (e: InterruptedIOException) {
                ResultIO.Failure(buildSdkError(REQUEST_CANCELED))
            } catch (e: CancellationException) {
                ResultIO.Failure(buildSdkError(REQUEST_CANCELED))
            } catch (e: IOException) {
                ResultIO.Failure(buildSdkError(REQUEST_INTERRUPTED))
            } catch (e: Not2xxHTTPStatusCodeException) {
                if (e.httpStatusCode == 403) {
                    ResultIO.Failure(buildSdkError(RESPONSE_403_FORBIDDEN))
                } else {
                    ResultIO.Failure(buildSdkError(RESPONSE_HTTP_STATUS_CODE_NOT_HANDLED))
                }
            } catch (e: Exception) {
                ResultIO.Failure(buildSdkError(BAD_DATA_FROM_REMOTE))
            }
            callback?.invoke(this@URLDataTask, result)
        }
    }
}
