// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls. There is no map service here: the map is a plain drawing (a grid, the
// markers and the own-position dot) that turns a tap into the point under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * The view that shows a BaiduMap: a grid that moves with the map's centre, the markers, and the
 * device's own position with its accuracy circle. A tap (a touch that does not move) is reported to
 * the map's OnMapClickListener as the point under the finger.
 */
public class MapView extends View {

	private static final double METRES_PER_DEGREE = 111320.0;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();
	private final int touchSlop;
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
				performClick();
				map.tap(event.getX(), event.getY(), getWidth(), getHeight());
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawColor(Color.rgb(0xF1, 0xEF, 0xE8));

		// Grid lines every 0.001 degree (about 100 m), fixed to the ground so they move with the map.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xD6, 0xD2, 0xC4));
		double step = 0.001;
		double ppd = map.pixelsPerDegree();
		while (step * ppd < 24) {
			step *= 10;
		}
		LatLng topLeft = map.fromScreen(0, 0, w, h);
		LatLng bottomRight = map.fromScreen(w, h, w, h);
		for (double lng = Math.floor(topLeft.longitude / step) * step; lng <= bottomRight.longitude; lng += step) {
			float x = map.toScreen(0, lng, w, h).x;
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (double lat = Math.floor(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
			float y = map.toScreen(lat, 0, w, h).y;
			canvas.drawLine(0, y, w, y, paint);
		}

		MyLocationData me = map.shownLocation();
		if (me != null) {
			PointF p = map.toScreen(me.latitude, me.longitude, w, h);
			float r = (float) Math.max(me.accuracy / METRES_PER_DEGREE * ppd, 0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x40, 0x1E, 0x7C, 0xD6));
			canvas.drawCircle(p.x, p.y, r, paint);
			paint.setColor(Color.rgb(0x1E, 0x7C, 0xD6));
			canvas.drawCircle(p.x, p.y, 8, paint);
		}

		for (MarkerOptions m : map.markers) {
			if (m.position == null) {
				continue;
			}
			PointF p = map.toScreen(m.position.latitude, m.position.longitude, w, h);
			Bitmap icon = m.icon != null ? icon(m.icon.resourceId) : null;
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.RED);
				canvas.drawCircle(p.x, p.y, 10, paint);
			}
		}
	}

	/** The host's onDestroy calls this; the drawing holds nothing to release. */
	public void onDestroy() {
	}

	private Bitmap icon(int resourceId) {
		Bitmap b = icons.get(resourceId);
		if (b == null) {
			b = BitmapFactory.decodeResource(getResources(), resourceId);
			if (b != null) {
				icons.put(resourceId, b);
			}
		}
		return b;
	}
}
