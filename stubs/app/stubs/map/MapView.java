/*
 * Stand-in for a map renderer (not rebuilt here): it keeps the markers it is given and draws each
 * as a dot, placed by its longitude and latitude on a plain background.
 */
package stubs.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<double[]> mMarkers = new ArrayList<double[]>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(232, 228, 216));
		mPaint.setColor(Color.RED);
	}

	public void clearMarkers() {
		mMarkers.clear();
		invalidate();
	}

	public void addMarker(double latitude, double longitude) {
		mMarkers.add(new double[] { latitude, longitude });
		invalidate();
	}

	public List<double[]> getMarkers() {
		return mMarkers;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (double[] marker : mMarkers) {
			canvas.drawCircle((float) (marker[1] + 180) / 360 * getWidth(), (float) (90 - marker[0]) / 180 * getHeight(), 8, mPaint);
		}
	}
}
