/*
 * Turns a failure from an API call into either a ZentalioException or a log entry. Known network
 * failures are matched first by exception type, then by text in the message. Each match is written
 * to the crash log together with the calling function's name, then rethrown with a prefix naming
 * the failure kind. Anything else is reported through ErrorReporter at error level and the method
 * returns normally, so a normal return means the throwable matched no known case.
 */
package zentalio.kajabiapp.networking;

import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import analytics.ErrorReporter;

import zentalio.kajabiapp.misc.ZentalioException;
import zentalio.kajabiapp.misc.MyApplication;

import app.util.StringUtils;

public class ApiErrorHandler {

	/**
	 * Null returns silently. Matched failures are sent to the crash log and rethrown as ZentalioException.
	 * Anything unmatched is only logged and the method returns normally.
	 */
	public static void handleError(String functionName, Throwable t) throws ZentalioException {
		//nothing to report without a throwable
		if (t == null) return;

		// The order of the checks matters. UnknownHostException, SocketTimeoutException,
		// SSLException and NoRouteToHostException are all IOException subclasses, so they must be
		// tested before the IOException branch or they would get the generic prefix.
		// TimeoutException comes from java.util.concurrent and is not an IOException.
		if (t instanceof TimeoutException) {
			MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
			throw new ZentalioException("concurrent.TimeoutException: " + t.getMessage());
		}
		else if (t instanceof UnknownHostException) {
			MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
			throw new ZentalioException("UnknownHostException: " + t.getMessage());
		} else if (t instanceof SocketTimeoutException) {
			MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
			throw new ZentalioException("SocketTimeoutException: " + t.getMessage());
		} else if (t instanceof SSLException) {
			MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
			throw new ZentalioException("SSLException: " + t.getMessage());
		} else if (t instanceof NoRouteToHostException) {
			MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
			throw new ZentalioException("NoRouteToHostException: " + t.getMessage());
		} else if(t instanceof IOException) {
			MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
			throw new ZentalioException("IOException: " + t.getMessage());
		} else {
			// A throwable that is not an IOException can still describe a network failure in its
			// message. For example, a RuntimeException with the message "Unable to resolve host x"
			// is rethrown with the UnknownHostException prefix.
			String exceptionMessage = t.getMessage();

			// A null or empty message skips the text checks and falls through to the report below.
			if (!StringUtils.isNullOrEmpty(exceptionMessage)) {
				if (exceptionMessage.contains("Unable to resolve host ")) {
					MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
					throw new ZentalioException("UnknownHostException: " + t.getMessage());
				} else if (exceptionMessage.contains("No address associated with hostname")) {
					MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
					throw new ZentalioException("UnknownHostException: " + t.getMessage());
				} else if (exceptionMessage.contains("Failed to connect to")) {
					MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
					// A "Failed to connect to" message gets the TimeoutException prefix, not a
					// connection-specific one.
					throw new ZentalioException("TimeoutException: " + t.getMessage());
				} else if (exceptionMessage.contains("SSL handshake timed out")) {
					MyApplication.logCrashString(functionName); MyApplication.logCrash(t);
					throw new ZentalioException("SSLHandshakeTimeout: " + t.getMessage());
				}
			}

			// If ErrorReporter itself fails, that exception is caught and passed to logCrash
			// instead of reaching the caller.
			try {
				// For example, functionName "fetch" gives "API Call exception originating from
				// APICalls.fetch()".
				String message = "API Call exception originating from APICalls." + functionName + "()";
				ErrorReporter.log(ErrorReporter.LogLevel.ERROR, message, t, null);
			} catch (Exception e) {
				MyApplication.logCrash(e);
			}
		}
	}
}
