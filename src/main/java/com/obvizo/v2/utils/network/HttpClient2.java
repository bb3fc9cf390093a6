/*
 * Sends GET or POST requests over HttpURLConnection through one shared instance and returns the
 * status with the whole body read into memory. IOExceptions from connecting or reading reach the
 * caller.
 */
package com.obvizo.v2.utils.network;

import com.obvizo.v2.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class HttpClient2 {

	/**
	 * In milliseconds, used for both the connect and the read timeout unless a caller passes its
	 * own.
	 */
	private static final int TIMEOUT = 5000;

	private static HttpClient2 mInstance = null;

	public static synchronized HttpClient2 instance() {
		if (mInstance == null) {
			mInstance = new HttpClient2();
		}
		return mInstance;
	}

	public HttpResult get(String url) throws IOException {
		return execute(url, null, TIMEOUT);
	}

	public HttpResult post(String url, HttpEntity entity) throws IOException {
		return execute(url, entity, TIMEOUT);
	}

	public HttpResult postWithExtendedTimeout(String url, HttpEntity entity, int timeout) throws IOException {
		return execute(url, entity, timeout);
	}

	/**
	 * A GET without an entity, else a POST of the entity with its content type.
	 */
	private HttpResult execute(String url, HttpEntity entity, int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		try {
			if (entity != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = connection.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int status = connection.getResponseCode();
			// Statuses of 400 and up carry their body on the error stream, which may be null. A
			// 404 therefore still yields its error body, or an empty array.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			return new HttpResult(status, in == null ? new byte[0] : Utils.readBytes(in));
		} finally {
			connection.disconnect();
		}
	}
}
