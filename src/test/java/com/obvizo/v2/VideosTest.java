/*
 * Launches MainActivity on the "videos" section and checks its grid, where each ListView row is a
 * VideoListGridCell2 that holds two cells. setUp waits until the grid has rows. cell() asks the
 * adapter for a freshly built row view and picks one cell from it, and title() reads that cell's
 * article_title. The tests check how three videos are laid out, the thumbnail download, the
 * duration badge and the intent that a tap starts.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.MainActivity;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.views.cells.VideoListGridCell2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	private MainActivity mActivity;
	private ListView mGrid;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("sectionIndex", "videos");
		mActivity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		mGrid = TestSupport.find(mActivity.getWindow().getDecorView(), ListView.class);
		TestSupport.await(() -> mGrid.getCount() > 0);
	}

	/** The left (0) or right (1) cell of a row. */
	private View cell(int row, int side) {
		VideoListGridCell2 cells = (VideoListGridCell2) mGrid.getAdapter().getView(row, null, mGrid);
		// The side is doubled to get the child index, so side 1 reads child 2 rather than child 1.
		return cells.getChildAt(2 * side);
	}

	private String title(View cell) {
		return ((TextView) cell.findViewById(R.id.article_title)).getText().toString();
	}

	@Test
	public void threeVideosMakeTwoRowsWithTheLastOneOnTheLeft() {
		// Three videos at two per row give two rows. The second row's right cell has no video and
		// is expected to be INVISIBLE rather than GONE.
		assertEquals(2, mGrid.getCount());
		assertEquals("Making bread at home", title(cell(0, 0)));
		assertEquals("Cycling along the coast", title(cell(0, 1)));
		assertEquals("Planting a small garden", title(cell(1, 0)));
		assertEquals(View.INVISIBLE, cell(1, 1).getVisibility());
	}

	@Test
	public void eachThumbnailArrivesFromTheContentServer() throws Exception {
		ImageView icon = (ImageView) cell(0, 1).findViewById(R.id.article_icon);
		// The thumbnail loads in the background, so await polls until the drawable's bitmap is the
		// 32-pixel-wide image.
		TestSupport.await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32);
	}

	@Test
	public void theBadgeFollowsTheSectionSetting() {
		View cell = cell(0, 0);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.duration).getVisibility());
		assertEquals("3:12", ((TextView) cell.findViewById(R.id.duration)).getText().toString());
		assertEquals(View.GONE, cell.findViewById(R.id.icon_play).getVisibility());
	}

	@Test
	public void tappingTheSecondVideoOpensItsDetailScreen() {
		cell(0, 1).performClick();
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(VideoDetailClassicActivity.class.getName(), started.getComponent().getClassName());
		// Cells count across rows two at a time: row 0, side 1 is the second video, so its index
		// is 1. By the same count, row 1, side 0 would be index 2.
		assertEquals(1, started.getIntExtra("selectedItem", -1));
		Activity detail = Robolectric.buildActivity(VideoDetailClassicActivity.class, started).setup().get();
		assertEquals("Cycling along the coast", TestSupport.find(detail.getWindow().getDecorView(), TextView.class).getText().toString());
	}
}
