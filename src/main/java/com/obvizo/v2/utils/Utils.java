/*
 * Static helpers that check the API level, test for blank strings, read whole streams and show a
 * toast for features turned off in the sandbox.
 */
package com.obvizo.v2.utils;

import android.os.Build;
import android.widget.Toast;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	public static boolean hasJellyBean_API16() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isStringValid(String s) {
		// Null, empty and whitespace-only strings are all invalid.
		return s != null && s.trim().length() > 0;
	}

	public static String getTextFromStream(InputStream in) throws IOException {
		// Decodes the bytes as UTF-8.
		return new String(readBytes(in), "UTF-8");
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		// The stream passed in is closed here once it has been read to the end.
		in.close();
		return out.toByteArray();
	}

	public static void showSandboxDisableFeatureToast() {
		Toast.makeText(GBApplication.getAppContext(), R.string.sandbox_feature_disabled, Toast.LENGTH_SHORT).show();
	}
}
