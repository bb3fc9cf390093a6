package com.obvizo.v2.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.utils.network.HttpClient2;
import com.obvizo.v2.utils.network.HttpResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the sections' items, keeping them per section and subsection so that a detail screen
 * finds an item by its id, and the fonts and images of the app, kept on disk once fetched.
 */
public class DataManager implements IDataManager {

	private static final String TAG = DataManager.class.getSimpleName();

	private static DataManager mInstance = null;

	private final Map<String, List<GBItem>> mItems = new HashMap<String, List<GBItem>>();

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized DataManager instance() {
		if (mInstance == null) {
			mInstance = new DataManager();
		}
		return mInstance;
	}

	@Override
	public void getItems(final ItemsListener listener, final String url, final String sectionId, final int subsectionIndex,
			boolean fromCacheOnly, boolean loadMore, boolean forceRefresh, final boolean keepItems) {
		// Decided on the calling thread, before the task runs, whether entries become GBVideo or
		// GBItem.
		final boolean videos = Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.VIDEO;
		new AsyncTask<Void, Void, List<GBItem>>() {

			protected List<GBItem> doInBackground(Void... params) {
				try {
					HttpResult response = HttpClient2.instance().get(url);
					// A non-2xx answer counts as no items and is reported through
					// itemsNotRetrieved.
					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to get items from " + url);
						return null;
					}
					// The body must be a JSON object with an "items" array. Any parse or network
					// error yields null.
					JSONArray json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream())).getJSONArray("items");
					List<GBItem> items = new ArrayList<GBItem>();
					for (int i = 0; i < json.length(); i++) {
						items.add(videos ? new GBVideo(json.getJSONObject(i)) : new GBItem(json.getJSONObject(i)));
					}
					return items;
				} catch (Exception e) {
					GBLog.e(TAG, "Error while getting items from " + url, e);
					return null;
				}
			}

			protected void onPostExecute(List<GBItem> items) {
				// Exactly one listener method runs, on the main thread.
				if (items == null) {
					listener.itemsNotRetrieved();
				} else {
					if (keepItems) {
						// The key is "sectionId/subsectionIndex", for example "news/-1". A later
						// fetch with the same key replaces the list.
						mItems.put(sectionId + "/" + subsectionIndex, items);
					}
					listener.itemsRetrieved(new ItemsContainer(items));
				}
			}
		}.execute();
	}

	/**
	 * @return the kept item of that section and subsection with that id, or null.
	 */
	public GBItem getItem(String sectionId, int subsectionIndex, String id) {
		List<GBItem> items = mItems.get(sectionId + "/" + subsectionIndex);
		if (items != null) {
			for (GBItem item : items) {
				// The first item with a matching id wins.
				if (item.getId().equals(id)) {
					return item;
				}
			}
		}
		return null;
	}

	public Typeface getTypeface(String url) {
		File file = getFile(url);
		try {
			// A file that is not a font makes createFromFile throw, which gives null here.
			return file == null ? null : Typeface.createFromFile(file);
		} catch (Exception e) {
			GBLog.w(TAG, "Not a font: " + url);
			return null;
		}
	}

	public Bitmap getSettingsBitmap(String url) {
		File file = getFile(url);
		return file == null ? null : BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Shows the default image at once, and the image at that URL when it arrives, unless the view
	 * was given another URL meanwhile.
	 */
	public void loadItemImage(final String url, final ImageView imageView, Bitmap defaultImage) {
		imageView.setImageBitmap(defaultImage);
		// The tag marks which URL this view now waits for.
		imageView.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {

			protected Bitmap doInBackground(Void... params) {
				return getSettingsBitmap(url);
			}

			protected void onPostExecute(Bitmap bitmap) {
				// A newer call on the same view changed the tag, so a late bitmap is dropped.
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}

	/**
	 * @return the file kept for that URL, fetched the first time; null when it can't be had.
	 */
	private File getFile(String url) {
		if (!Utils.isStringValid(url)) {
			return null;
		}
		// The name is the URL's hash in hex, so hashCode 255 gives "ff". The sandbox prefix keeps
		// sandbox apps' files apart.
		File file = new File(GBApplication.getAppContext().getCacheDir(), GBApplication.getSandboxDirPrefix() + Integer.toHexString(url.hashCode()));
		// A file already on disk is used as is and never fetched again.
		if (!file.exists()) {
			try {
				HttpResult response = HttpClient2.instance().get(url);
				if (!response.is2XX()) {
					return null;
				}
				FileOutputStream out = new FileOutputStream(file);
				out.write(Utils.readBytes(response.getDownloadStream()));
				out.close();
			} catch (Exception e) {
				GBLog.w(TAG, "Impossible to get " + url);
				return null;
			}
		}
		return file;
	}
}
