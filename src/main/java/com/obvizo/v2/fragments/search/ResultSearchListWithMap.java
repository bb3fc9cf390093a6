/*
 * Shows search results as a list and a map in one container that slides sideways by a screen
 * width, with a navbar button that switches between them. onCreateView builds the list, adds a map
 * child fragment and asks DataManager for items at mSearchUrl; each batch that arrives is appended
 * to the shared item list, shown in the list and handed to the map, while an empty batch or a
 * failure shows the no-result text. Tapping a row opens the detail activity matching the section's
 * module type and detail template. While the list scrolls, onScroll ties the band under the
 * navbar, and with the hide effect the navbar itself, to the bottom of the first cell.
 */
package com.obvizo.v2.fragments.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.MapsDetailClassicActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ResultSearchListAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.fragments.map.MapListFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.CommonNavbarButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Results search list
 *
 */
public class ResultSearchListWithMap extends SearchNavbarListFragment implements AbsListView.OnScrollListener {

	private static final String TAG = ResultSearchListWithMap.class.getSimpleName();
	private ListView searchList;
	private TextView noResult;
	/**
	 * Display width in pixels; it is both the map container's width and the distance the container
	 * slides.
	 */
	private int screenWidth;
	private MapListFragment mMapClassicFragment;
	private LinearLayout mFragmentContainer;
	/**
	 * Navbar height in pixels, the upper bound for every bottom edge computed in onScroll.
	 */
	private int navBarHeight;
	/**
	 * Last scale given to the navbar animation, used as the starting scale of the next one; it
	 * starts at 0.
	 */
	private float previousUnderNavBarScaleY;
	/**
	 * True when the section's navbar effect is HIDE, which lets onScroll move and scale the navbar
	 * as well as the band beneath it.
	 */
	private boolean navBarDisparition;
	
	public ResultSearchListWithMap() {
		super();
	}
	
	public ResultSearchListWithMap(String pSectionIndex, int pSubSectionIndex) {
		super(pSectionIndex, pSubSectionIndex);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.result_search_list_with_map, getContentView(), true);
		mCircleBand.setVisibility(View.GONE);

		Resources res = getResources();
		screenWidth = res.getDisplayMetrics().widthPixels;
		navBarHeight = res.getDimensionPixelOffset(R.dimen.navbar_height);
		navBarDisparition = mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;
		
		noResult = (TextView) v.findViewById(R.id.search_noresult);
		noResult.setText(Languages.getSearchNoresult());
		noResult.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));

		mFragmentContainer = (LinearLayout) v.findViewById(R.id.horizontal_scroll_content);
		
		// Left and right margins go on the list's layout params, while top and bottom become list
		// padding.
		final int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		final int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		final int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		mNavbar.addRightButton(CommonNavbarButton.createTwoStatesButton(getActivity(), mSectionId, R.drawable.maps_list_icon, R.drawable.maps_point_icon), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMapAndList();
				// Flipping the selected state on every tap keeps the two-state button's icon in
				// step with whichever view is showing.
				v.setSelected(!v.isSelected());
			}
		});

		searchList = (ListView) v.findViewById(R.id.search_list);
		((RelativeLayout.LayoutParams) searchList.getLayoutParams()).setMargins(marginLeft, 0, marginRight, 0);
		searchList.setPadding(0, marginTop, 0, marginBottom);
		// With clipping off, rows scroll through the top and bottom padding instead of being cut
		// at it, so the padding only adds space before the first row and after the last.
		searchList.setClipToPadding(false);
		searchList.setAdapter(new ResultSearchListAdapter(ResultSearchListWithMap.this, mSectionId));
		searchList.setOnScrollListener(this);

		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = null;
				// The template only matters for article and video sections; any template other
				// than the three toolbar ones falls back to the classic activity.
				final SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
				final SettingsConstants.ModuleType module = Settings.getGbsettingsSectionsType(mSectionId);
				
				// Shifts the row position down by one, so row 1 selects item 0 and row 0 would
				// give -1.
				final int selectedIndexItem = position - 1;
				switch (module) {
					case ARTICLE:
						if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
							i = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);						
						} else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
							i = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
						} else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
							i = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
						} else {
							i = new Intent(getActivity(), ArticleDetailClassicActivity.class);
						}
						break;
					case VIDEO:
						if (type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP) {
							i = new Intent(getActivity(), VideoDetailToolbarUpActivity.class);						
						} else if (type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) {
							i = new Intent(getActivity(), VideoDetailToolbarAndroidActivity.class);
						} else if (type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) {
							i = new Intent(getActivity(), VideoDetailToolbarSwipeActivity.class);
						} else {
							i = new Intent(getActivity(), VideoDetailClassicActivity.class);
						}
						break;
					case SOUND:
						i = new Intent(getActivity(), SoundPodcastDetailActivity.class);
						break;
					case PHOTO:
						i = new Intent(getActivity(), PhotoDetailActivity.class);
						break;
					case MAPS_DISTANT:
						i = new Intent(getActivity(), MapsDetailClassicActivity.class);
						break;
					// Other module types have no detail screen, so the tap opens nothing.
					default:								
						return;
				}
				
				// Article and maps detail pages get item ids, the other detail pages get the items themselves
				if (module == SettingsConstants.ModuleType.ARTICLE || module == SettingsConstants.ModuleType.MAPS_DISTANT) {
					// Builds the ids in the same order as the items, so selectedItem indexes the
					// id list the same way.
					int nbItems = getmItemsList().size();
					ArrayList<String> ids = new ArrayList<String>(nbItems);
					for (int j = 0; j < nbItems; j++) {
						ids.add(((GBItem) getmItemsList().get(j)).getId());
					}
					i.putStringArrayListExtra("items", ids);
					i.putExtra("subsectionIndex", mSubsectionIndex);
					
				} else {
					i.putParcelableArrayListExtra("items", getmItemsList());
				}
				i.putExtra("selectedItem", selectedIndexItem);
				i.putExtra("sectionIndex", mSectionId);
				
				// Starts the detail page from the hosting activity; the log line records which
				// activity class that is.
				Activity a = getActivity();
				GBLog.w(TAG, a.getClass().getName());
				a.startActivity(i);
			}
		});

		FrameLayout mapContainer = (FrameLayout) v.findViewById(R.id.map_container);
		// Sizes the map container to exactly one screen width, the same distance toggleMapAndList
		// slides.
		mapContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));


		mMapClassicFragment = new MapListFragment(mSectionId);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// The tag includes this fragment's hash code, so each results fragment's map child gets
		// its own tag.
		ft.add(mapContainer.getId(), mMapClassicFragment, "map" + this.hashCode());
		ft.commit();
		
		// Launch DataManager
		DataManager.instance().getItems(this, mSearchUrl, mSectionId, mSubsectionIndex, false, false, false, true);

		return v;
	}

	@Override
	public void itemsNotRetrieved() {
		noResult.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {

		// Batches are appended, not replaced, and the map is redrawn with the whole list each
		// time. An empty batch shows the no-result text even when earlier batches already filled
		// the list.
		if (container.items.size() > 0) {
			getmItemsList().addAll(container.items);
			((BaseAdapter)searchList.getAdapter()).notifyDataSetChanged();
			mMapClassicFragment.refreshMapPoints((List) getmItemsList(), -1);
		} else {
			noResult.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Nothing moves until items exist. When the first cell is off screen, the band under the
		// navbar collapses to zero size and, with the hide effect, the navbar is laid out one
		// navbar height above the top and hidden.
		if (!getmItemsList().isEmpty()){

			int refBottom = mFirstCell.getBottom();

			if (!mFirstCell.isShown()) {
				mUnderNavbar.layout(0, 0, 0, 0);
				mUnderNavbar.setVisibility(View.INVISIBLE);
				if(navBarDisparition) {
					mNavbar.layout(0, -navBarHeight, 0, 0);
					mNavbar.setVisibility(View.INVISIBLE);
					GBLog.d(TAG, "mNavbar CACHEE / "+mNavbar.getBottom());
				}
			} else {

				// The band's height follows the first cell's bottom clamped to 0..navBarHeight;
				// with a 48 px navbar, a bottom at 30 gives a 30 px band and a bottom at 60 gives
				// 48.
				int underNavBarBottom = refBottom;    

				if (underNavBarBottom  > navBarHeight)
					underNavBarBottom = navBarHeight;
				if (underNavBarBottom  < 0)
					underNavBarBottom = 0;

				mUnderNavbar.layout(0, 0, screenWidth, underNavBarBottom);

				if(navBarDisparition) {

					// The scale is the first cell's bottom as a share of the navbar height, capped
					// at 1: a bottom at 30 with a 48 px navbar gives 0.625, one at 60 gives 1.25
					// and then 1.
					float scaleY = ((float)Math.abs(refBottom)) / ((float)navBarHeight);
					int navBarBottom = refBottom;         

					if (navBarBottom  < 0){
						navBarBottom = 0;
					}

					if (navBarBottom  > navBarHeight){
						navBarBottom = navBarHeight;
					}

					GBLog.d(TAG, "navBarBottom = "+navBarBottom);

					if (scaleY > 1)
						scaleY = 1;                

					// The container and background are placed with their bottom edge at
					// navBarBottom; with 30 and 48 they span -18 to 30, so the top 18 px sit above
					// the screen.
					mNavbar.getContainer().layout(0, navBarBottom - navBarHeight, screenWidth, navBarBottom);
					mNavbar.getBackgroundImage().layout(0, navBarBottom - navBarHeight, screenWidth, navBarBottom);


					mNavbar.checkNavBarLayout(navBarBottom);


					// Rescale the navbar according to scaleY

					mNavbar.setAspectScaleAnim(previousUnderNavBarScaleY, scaleY);
					// Keeping this scale lets the next scroll event animate on from where this one
					// ended.
					previousUnderNavBarScaleY = scaleY;       
				}

				// Both views are made visible again here because the off-screen branch may have
				// hidden them.
				mUnderNavbar.setVisibility(View.VISIBLE);
				mNavbar.setVisibility(View.VISIBLE);
				GBLog.d(TAG, "mNavbar VISIBLE / "+mNavbar.getBottom());
			}
		}
	}

	private void toggleMapAndList() {
		Animation ani;
		// A container scrolled away from 0 returns to 0, otherwise it slides one screen width, so
		// successive taps alternate between the two positions over 300 ms.
		if (mFragmentContainer.getScrollX() != 0)
			ani = new ScrollAnim(mFragmentContainer.getScrollX(), 0);
		else
			ani = new ScrollAnim(0, screenWidth);
		ani.setDuration(300);
		ani.setInterpolator(new DecelerateInterpolator());
		ani.setStartOffset(0);

		mFragmentContainer.startAnimation(ani);
	}

	/**
	 * Animation that drives the container's horizontal scroll offset instead of transforming its
	 * drawing.
	 */
	private class ScrollAnim extends Animation {
		private int mInitialX;
		private int mTargetedX;

		public ScrollAnim(int initialX, int targetedX) {
			mInitialX = initialX;
			mTargetedX = targetedX;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Interpolates linearly between the two offsets: from 0 to 1080 at interpolatedTime
			// 0.5 the container scrolls to 540, and the decelerating interpolator makes the steps
			// shrink toward the end.
			final int newScrollX = (int) (mInitialX + (mTargetedX - mInitialX) * interpolatedTime);
			mFragmentContainer.scrollTo(newScrollX, 0);
		}
	}

	/**
	 * Must be called before onCreateView, which passes mSearchUrl to the item request.
	 */
	public void setSearchUrl(String url) {
		mSearchUrl = url;
	}
}
