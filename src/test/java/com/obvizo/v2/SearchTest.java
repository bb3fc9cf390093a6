/*
 * Runs searches by launching MainActivity with "sectionIndex" and "query" extras, then waiting
 * until the results list has more than its leading row or the no-result text is shown. The tests
 * expect "paris" in "news" to give two items, "zzz" to give none and a search in "profile" to
 * fail. They cover the list contents, recreation, empty and failed searches, taps on rows and on
 * the leading row, and the navbar toggle between the list and the map.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.MainActivity;
import com.obvizo.v2.fragments.search.ResultSearchListWithMap;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.CommonNavbarButton;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stubs.map.MapView;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;
	private ListView mList;

	@Before
	public void setUp() {
		TestSupport.setUp();
	}

	/**
	 * The controller is kept so that a test can recreate the activity, then find its views again
	 * through awaitResults.
	 */
	private void search(String query, String sectionId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("sectionIndex", sectionId).putExtra("query", query);
		mController = Robolectric.buildActivity(MainActivity.class, intent).setup();
		awaitResults();
	}

	private void awaitResults() throws Exception {
		mActivity = mController.get();
		mList = (ListView) mActivity.findViewById(R.id.search_list);
		// Even with no result the list holds one leading row, as the empty-search test shows
		// (count 1). A count above 1 therefore means that items have arrived; otherwise the wait
		// ends once the no-result text is shown.
		TestSupport.await(() -> mList.getCount() > 1 || mActivity.findViewById(R.id.search_noresult).isShown());
	}

	@Test
	public void listsTheMatchingItemsAfterTheLeadingRow() throws Exception {
		search("paris", "news");
		// The three rows are the leading row plus two matches, so the results sit at positions 1
		// and 2.
		assertEquals(3, mList.getCount());
		assertEquals("Night trains return to Paris", ((GBItem) mList.getItemAtPosition(1)).getTitle());
		assertEquals("River festival opens", ((TextView) mList.getAdapter().getView(2, null, mList)).getText().toString());
	}

	@Test
	public void theResultsStayAfterTheActivityIsRecreated() throws Exception {
		search("paris", "news");
		// recreate destroys the activity and builds a new one, so awaitResults must look up the
		// activity and list again. The old fields would still point at the destroyed views.
		mController.recreate();
		awaitResults();
		assertEquals(3, mList.getCount());
	}

	@Test
	public void aQueryMatchingNothingShowsTheNoResultText() throws Exception {
		search("zzz", "news");
		assertEquals(1, mList.getCount());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.search_noresult).getVisibility());
	}

	@Test
	public void aSearchThatFailsShowsTheNoResultText() throws Exception {
		search("paris", "profile");
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.search_noresult).getVisibility());
	}

	@Test
	public void tappingAResultOfASectionWithoutDetailScreenOpensNothing() throws Exception {
		search("paris", "profile");
		ResultSearchListWithMap results = (ResultSearchListWithMap) mActivity.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// The failed search leaves no items, so an item holding only an id is added to the
		// fragment's list to give position 1 something to tap.
		results.getmItemsList().add(new GBItem(new JSONObject().put("id", "1")));
		mList.performItemClick(null, 1, 1);
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void navbarToggleScrollsToTheMapOfTheItemsAndBack() throws Exception {
		search("paris", "news");
		View container = mActivity.findViewById(R.id.horizontal_scroll_content);
		View toggle = TestSupport.find(mActivity.getWindow().getDecorView(), CommonNavbarButton.class);
		toggle.performClick();
		// The scroll is animated; idling the main looper for a second lets it finish before
		// scrollX is read. A scroll of one screen width means the map page is showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(mActivity.getResources().getDisplayMetrics().widthPixels, container.getScrollX());
		// Two markers, as many as the two items found for "paris".
		assertEquals(2, TestSupport.find(container, MapView.class).getMarkers().size());
		toggle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, container.getScrollX());
	}

	@Test
	public void tappingARowOpensTheDetailScreenOfItsItem() throws Exception {
		search("paris", "news");
		mList.performItemClick(null, 2, 2);
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ArticleDetailToolbarUpActivity.class.getName(), started.getComponent().getClassName());
		// Row 2 is the second result. Because the leading row is not counted, the selected item
		// index is 1.
		assertEquals(1, started.getIntExtra("selectedItem", -1));
		assertEquals("news", started.getStringExtra("sectionIndex"));
		Activity detail = Robolectric.buildActivity(ArticleDetailToolbarUpActivity.class, started).setup().get();
		assertEquals("River festival opens", TestSupport.find(detail.getWindow().getDecorView(), TextView.class).getText().toString());
	}

	@Test
	public void tappingTheLeadingRowOpensNothing() throws Exception {
		search("paris", "news");
		// Idling lets the list lay out its rows, so its width and first child's height are known
		// before the touch point is computed.
		shadowOf(Looper.getMainLooper()).idle();
		float x = mList.getWidth() / 2f, y = mList.getChildAt(0).getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A real down/up pair in the middle of the first child goes through the list's own touch
		// handling, unlike performItemClick. This shows what a tap on the leading row actually
		// does.
		mList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}
}
