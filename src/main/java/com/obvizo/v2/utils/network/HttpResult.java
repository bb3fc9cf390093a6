package com.obvizo.v2.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * An HTTP status and the response body as bytes. Each getDownloadStream call gives a new stream
 * over the same bytes.
 */
public class HttpResult {

	private final int mStatus;
	private final byte[] mContent;

	public HttpResult(int status, byte[] content) {
		mStatus = status;
		mContent = content;
	}

	public boolean is2XX() {
		return mStatus >= 200 && mStatus < 300;
	}

	public InputStream getDownloadStream() {
		return new ByteArrayInputStream(mContent);
	}
}
