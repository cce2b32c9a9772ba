/*
 * Logs each HTTP exchange through Timber, passing request and response through unchanged. The
 * request line, headers and readable body are logged first. The call proceeds while being timed,
 * then the status, headers and a text response body are logged. Bodies with a non-identity
 * Content-Encoding or ones isPlaintext judges binary are not printed. The response body is
 * buffered in full but read from a clone, so the caller can still consume it.
 */
package de.dalvivan.android.utils.network;

import de.dalvivan.android.utils.Timber;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public final class TimberLogInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        Connection connection = chain.connection();
        // chain.connection() is null for an application interceptor, so the label then falls back
        // to HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        Timber.i(false, "REQUEST %1s --> %2s | %3s", request.method(), request.url(), protocol);

        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                Timber.v(false, "requestBody.Content-Type: " + requestBody.contentType());
            }

            if (requestBody.contentLength() != -1L) {
                Timber.v(false, "requestBody.Content-Length: " + requestBody.contentLength());
            }
        }

        Headers headers = request.headers();
        int headerCount = headers.size();

        String headerName;
        for(int i = 0; i < headerCount; ++i) {
            headerName = headers.name(i);
            // Content-Type and Content-Length were already logged from the body, so they are
            // skipped here to avoid duplicates.
            if (!"Content-Type".equalsIgnoreCase(headerName) && !"Content-Length".equalsIgnoreCase(headerName)) {
                Timber.v(false, "Request.Header.%1s : %2s", headerName, headers.value(i));
            }
        }

        if (this.bodyEncoded(request.headers())) {
            Timber.v(false, "REQUEST --> END INFO (encoded body omitted)");
        } else if (hasRequestBody) {
            Buffer buffer = new Buffer();
            // The body is serialized into a local buffer only for logging; the request object sent
            // on is not changed.
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // A charset parameter in the content type overrides UTF-8; without one, UTF-8 is
                // used.
                charset = contentType.charset(charset);
            }

            Timber.v(false, "");
            if (isPlaintext(buffer)) {
                Timber.v(false, buffer.readString(charset));
                // contentLength() may be -1 when the length is unknown, and that value is printed
                // as is.
                Timber.v(false, "REQUEST --> END INFO (%1d-byte body)", Long.valueOf(requestBody.contentLength()));
            } else {
                Timber.v(false, "REQUEST --> END INFO (%1d-byte binary body)", Long.valueOf(requestBody.contentLength()));
            }
        }

        Timber.d(false, "Executing request...");
        long startNs = System.nanoTime();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Timber.e("<-- HTTP FAILED: " + e);
            // The failure is rethrown so the caller still sees the exception.
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // For example, a length of 512 gives "512-byte" and -1 gives "unknown-length".
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        Timber.i(false, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request()
                .url() + " (" + tookMs + "ms" + bodySize + " body)");
        Headers responseHeaders = response.headers();
        int responseHeaderCount = responseHeaders.size();

        for(int i = 0; i < responseHeaderCount; ++i) {
            String name = responseHeaders.name(i);
            // Header names containing "warning", in any case, are raised to warn level; all others
            // are verbose.
            if (name != null && name.toLowerCase() .contains("warning")) {
                Timber.w(false, name + ": " + responseHeaders.value(i));
            } else {
                Timber.v(false, name + ": " + responseHeaders.value(i));
            }
        }

        // Responses that by HTTP rules carry no body, such as HEAD or 204, end logging here
        // without touching the source.
        if (!HttpHeaders.hasBody(response)) {
            Timber.v(false, "<-- END HTTP");
        } else if (this.bodyEncoded(response.headers())) {
            Timber.v(false, "<-- END HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer
            // without consuming it.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(charset);
                } catch (Exception e) {
                    Timber.w(false, "");
                    Timber.w(false, "Couldn't decode the response body; charset is likely malformed.");
                    Timber.w(false, "<-- END HTTP");
                    // Returns the response untouched when the charset cannot be resolved.
                    return response;
                }
            }

            if (!isPlaintext(buffer)) {
                Timber.v(false, "");
                Timber.v(false, "<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                return response;
            }

            if (contentLength != 0L) {
                Timber.d(false, "--- BODY HOME ---");
                // Reading a clone leaves the source's buffer intact for the caller that later
                // reads the body.
                Timber.d(false, buffer.clone().readString(charset));
                Timber.d(false, "--- BODY END ---");
            }

            Timber.v(false, "<-- END HTTP (" + buffer.size() + "-byte body)");
        }

        return response;
    }

    /**
     * Copies at most the first 64 bytes and decodes up to 16 UTF-8 code points from them. Any
     * control character other than whitespace means binary; tab or newline is allowed. An empty
     * buffer counts as plain text. A multi-byte character cut off by the 64-byte limit throws
     * EOFException, which counts as binary.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);

            for(int i = 0; i < 16; ++i) {
                if (prefix.exhausted()) {
                    break;
                }

                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or "identity" means the body is not encoded and may be printed.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
