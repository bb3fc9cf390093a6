package com.obvizo.v2.fragments.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;
import java.util.List;

import stubs.map.MapView;

/**
 * A map with one marker per item that has a place.
 */
public class MapListFragment extends Fragment {

	private MapView mMapView;
	private List<GBItem> mItems = new ArrayList<GBItem>();

	public MapListFragment() {
		super();
	}

	/**
	 * The map looks the same in every section.
	 */
	public MapListFragment(String sectionId) {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new MapView(getActivity());
		// Shows any items that arrived before the map was made.
		showMapPoints();
		return mMapView;
	}

	/**
	 * The items may come before the map is made: they are then shown once it is.
	 */
	public void refreshMapPoints(List<GBItem> items, int selected) {
		mItems = items;
		showMapPoints();
	}

	private void showMapPoints() {
		if (mMapView != null) {
			// Markers are cleared first, so each refresh replaces them instead of adding to them.
			mMapView.clearMarkers();
			for (GBItem item : mItems) {
				// Items without both a latitude and a longitude get no marker.
				if (item.hasPlace()) {
					mMapView.addMarker(item.getLatitude(), item.getLongitude());
				}
			}
		}
	}
}
