package de.dalvivan.android.utils;

/**
 * Numeric HTTP status codes used by the app.
 */
public class ErrorCodes {
	/**
	 * http error 301
	 */
	public static final int MOVED_PERMANENTLY = 301;
	/**
	 * http error 400
	 */
	public static final int BAD_REQUEST = 400;
	/**
	 * http error 403
	 */
	public static final int FORBIDDEN = 403;
	/**
	 * http error 404
	 */
	public static final int NOT_FOUND = 404;
	/**
	 * http error 511
	 */
	public static final int NETWORK_AUTH_REQUIRED = 511;

	/**
	 * Same value as HTTP 503 Service Unavailable.
	 */
	public static final int BACKEND_FETCH_FAILED = 503;
}
