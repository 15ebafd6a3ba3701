// Stand-in for the outside library "android-lockpattern" (haibison.android.lockpattern), which no
// registry serves: only the members that the app calls (comparing a drawn pattern).
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user to draw a pattern on a 3x3 grid of dots and compares it with the pattern given
 * in the intent.
 * <p>
 * Pattern encoding: the dots are numbered 0 to 8 row by row from the top left, and a pattern is
 * the numbers of the dots in the order they were joined, each as the character '0' + number
 * (e.g. an "L" down the left column and along the bottom row is "03678").
 * <p>
 * Results: {@link Activity#RESULT_OK} when the drawn pattern matches; {@link #RESULT_FAILED}
 * after {@link #MAX_RETRIES} wrong patterns; {@link Activity#RESULT_CANCELED} when the user
 * leaves with Back.
 */
public class LockPatternActivity extends Activity {

	public static final String ACTION_COMPARE_PATTERN = "haibison.android.lockpattern.COMPARE_PATTERN";
	/** The pattern to compare with (char[]). */
	public static final String EXTRA_PATTERN = "haibison.android.lockpattern.PATTERN";
	/** Result code when the user drew a wrong pattern {@link #MAX_RETRIES} times. */
	public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;
	/** Wrong patterns allowed before the comparison fails. */
	public static final int MAX_RETRIES = 5;

	private char[] pattern;
	private int retryCount = 0;
	private TextView tvInfo;
	private PatternView patternView;

	public static Intent newIntentToComparePattern(Context context, char[] pattern) {
		Intent intent = new Intent(ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
		intent.putExtra(EXTRA_PATTERN, pattern);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pattern = getIntent().getCharArrayExtra(EXTRA_PATTERN);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = (int) (24 * getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		tvInfo = new TextView(this);
		tvInfo.setGravity(Gravity.CENTER);
		tvInfo.setTextSize(18);
		tvInfo.setTextColor(Color.DKGRAY);
		tvInfo.setText("请绘制手势密码");
		root.addView(tvInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		patternView = new PatternView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		root.addView(patternView, lp);
		setContentView(root);
	}

	/** Called with the dots of a finished drawing. */
	void onPatternDetected(List<Integer> cells) {
		StringBuilder drawn = new StringBuilder();
		for (int cell : cells) {
			drawn.append((char) ('0' + cell));
		}
		if (pattern != null && drawn.toString().equals(new String(pattern))) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		retryCount++;
		if (retryCount >= MAX_RETRIES) {
			setResult(RESULT_FAILED);
			finish();
			return;
		}
		patternView.setWrong(true);
		tvInfo.setTextColor(Color.RED);
		tvInfo.setText("手势密码错误，还可以再试" + (MAX_RETRIES - retryCount) + "次");
	}

	/**
	 * The 3x3 grid. A drawing starts when the finger goes down, joins each dot it passes over
	 * (once), and ends when the finger lifts. Joined dots are blue, or red after a wrong pattern
	 * until the next drawing starts.
	 */
	class PatternView extends View {

		private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final List<Integer> cells = new ArrayList<Integer>();
		private boolean wrong;
		private float fingerX;
		private float fingerY;
		private boolean drawing;

		PatternView(Context context) {
			super(context);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeCap(Paint.Cap.ROUND);
		}

		void setWrong(boolean wrong) {
			this.wrong = wrong;
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			if (width == 0) {
				width = (int) (300 * getResources().getDisplayMetrics().density);
			}
			setMeasuredDimension(width, width);
		}

		private float cellSize() {
			return Math.min(getWidth(), getHeight()) / 3f;
		}

		private float centerX(int cell) {
			return cellSize() * (cell % 3 + 0.5f);
		}

		private float centerY(int cell) {
			return cellSize() * (cell / 3 + 0.5f);
		}

		/** The dot under (x, y), or -1: the finger must be within a third of a cell of its centre. */
		private int cellAt(float x, float y) {
			float size = cellSize();
			for (int i = 0; i < 9; i++) {
				float dx = x - centerX(i);
				float dy = y - centerY(i);
				if (dx * dx + dy * dy <= (size / 3) * (size / 3)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			fingerX = event.getX();
			fingerY = event.getY();
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					cells.clear();
					wrong = false;
					drawing = true;
					addCellAt(fingerX, fingerY);
					break;
				case MotionEvent.ACTION_MOVE:
					for (int h = 0; h < event.getHistorySize(); h++) {
						addCellAt(event.getHistoricalX(h), event.getHistoricalY(h));
					}
					addCellAt(fingerX, fingerY);
					break;
				case MotionEvent.ACTION_UP:
					drawing = false;
					if (!cells.isEmpty()) {
						onPatternDetected(new ArrayList<Integer>(cells));
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					drawing = false;
					cells.clear();
					break;
			}
			invalidate();
			return true;
		}

		private void addCellAt(float x, float y) {
			int cell = cellAt(x, y);
			if (cell >= 0 && !cells.contains(cell)) {
				cells.add(cell);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float size = cellSize();
			int mark = wrong ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5);
			linePaint.setStrokeWidth(size / 12);
			linePaint.setColor(mark);
			for (int i = 1; i < cells.size(); i++) {
				canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
						centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
			}
			if (drawing && !cells.isEmpty()) {
				int last = cells.get(cells.size() - 1);
				canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
			}
			for (int i = 0; i < 9; i++) {
				dotPaint.setColor(cells.contains(i) ? mark : Color.LTGRAY);
				canvas.drawCircle(centerX(i), centerY(i), size / 6, dotPaint);
			}
		}
	}
}
