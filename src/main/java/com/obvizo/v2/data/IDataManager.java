package com.obvizo.v2.data;

import com.obvizo.v2.models.GBItem;

import java.util.List;

public interface IDataManager {

	/**
	 * Holds the fetched list. Listeners read items directly.
	 */
	public static class ItemsContainer {
		public final List<GBItem> items;

		public ItemsContainer(List<GBItem> items) {
			this.items = items;
		}
	}

	/**
	 * Each getItems call ends in exactly one of these.
	 */
	public static interface ItemsListener {
		void itemsRetrieved(ItemsContainer container);

		void itemsNotRetrieved();
	}

	/**
	 * Only keepItems is followed: the items are fetched every time, never appended to a page already
	 * had, and given to the listener on the main thread.
	 */
	void getItems(ItemsListener listener, String url, String sectionId, int subsectionIndex,
			boolean fromCacheOnly, boolean loadMore, boolean forceRefresh, boolean keepItems);
}
