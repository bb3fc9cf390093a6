/*
 * Stores each object with Java serialization in a file named by its key. A read gives null and a
 * write only logs when anything fails.
 */
package com.obvizo.v2.utils;

import com.obvizo.v2.GBApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialized objects, one file each, in a folder of the app's files dir.
 */
public class DiskCache {

	private static final String TAG = DiskCache.class.getSimpleName();

	private final String mDirName;

	public DiskCache(String dirName) {
		mDirName = dirName;
	}

	private File getFile(String key) {
		File dir = new File(GBApplication.getAppContext().getFilesDir(), mDirName);
		// Creating the folder on every lookup lets the first save work without setup; mkdirs does
		// nothing when the folder already exists.
		dir.mkdirs();
		return new File(dir, key);
	}

	public Object getObject(String key) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile(key)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including a missing file or a class that no longer matches, gives null,
			// so null also means "not cached".
			return null;
		}
	}

	public void saveObject(Object object, String key) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			GBLog.e(TAG, "can't save " + key, e);
		}
	}
}
