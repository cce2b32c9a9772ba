/*
 * Replaces every request with a locally built HTTP 500 response carrying a small JSON-typed body,
 * without calling chain.proceed, so the request never reaches the network. Any exception while
 * building is passed to ExceptionUtils.logAndSend.
 */
package de.dalvivan.android.utils.network;

import de.dalvivan.android.utils.ExceptionUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FaultyServerNetworkInterceptor implements Interceptor {

    /**
     * Returns a synthetic 500 Error with JSON body containing an error message.
     *
     * @param chain the interceptor chain
     * @return the Response to the failed request.
     */
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        try
        {
            Response.Builder responseBuilder = new Response.Builder();
            responseBuilder.protocol(Protocol.HTTP_2);
            responseBuilder.code(500);

            responseBuilder.message("Test error created by interceptor");
            // Attaching the original request ties the fake response to the call that triggered it.
            responseBuilder.request(chain.request());

            MediaType contentType = MediaType.parse("application/json");
            ResponseBody errorBody = ResponseBody.create(contentType, "{There was some error}");
            responseBuilder.body(errorBody);

            // Protocol, code, message, request and body are all set above before build().
            return responseBuilder.build();
        }
        catch (Exception e)
        {
            ExceptionUtils.logAndSend(e);
            return null;
        }
    }
}
