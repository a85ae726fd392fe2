package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List view that is pulled down at its top to refresh. Its first header row shows the state and
 * the time of the last update; it is hidden above the list until pulled, and held open while the
 * OnRefreshListener reloads, until onRefreshComplete.
 */
public class RefreshListView extends ListView {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/** The header moves half as far as the finger. */
	private static final int PULL_RATIO = 2;

	private final LinearLayout headerView;
	private final TextView stateText;
	private final TextView timeText;
	private final ProgressBar progressBar;
	private final int headerHeight;
	private int state = STATE_DONE;
	private boolean tracking;
	private float startY;
	private OnRefreshListener refreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headerView.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(padding, 0, 0, 0);
		stateText = new TextView(context);
		timeText = new TextView(context);
		timeText.setTextSize(12);
		texts.addView(stateText);
		texts.addView(timeText);
		headerView.addView(texts, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerView.setPadding(0, padding, 0, padding);
		stateText.setText("下拉刷新");

		// The header is measured unconstrained before it is added, so headerHeight, padding
		// included, is known before the first layout.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		// The header row is not selectable.
		addHeaderView(headerView, null, false);
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public final void setUpdateTime(String time) {
		timeText.setText("最近更新: " + time);
	}

	/**
	 * Ends a refresh and hides the header again.
	 */
	public final void onRefreshComplete() {
		setState(STATE_DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			tracking = isAtTop();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull may also start when a scroll reaches the top.
			if (!tracking && isAtTop()) {
				tracking = true;
				startY = ev.getY();
			}
			if (tracking && state != STATE_REFRESHING) {
				// For example, a finger pull of 150 px moves the header 75 px. With a headerHeight
				// of 60, that passes the release point.
				int pull = (int) (ev.getY() - startY) / PULL_RATIO;
				if (pull > 0 && isAtTop()) {
					// Only the first move of a pull sends the cancel. After that the state is PULL
					// or RELEASE.
					if (state == STATE_DONE) {
						// The list lets go of the touch, so no row is pressed or clicked by a pull.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					setState(pull >= headerHeight ? STATE_RELEASE : STATE_PULL);
					setHeaderTop(pull - headerHeight);
					// The move is consumed, so ListView does not scroll the list while the header
					// is being pulled.
					return true;
				} else if (state == STATE_PULL || state == STATE_RELEASE) {
					setState(STATE_DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			// Without a listener, letting go just hides the header.
			if (state == STATE_RELEASE && refreshListener != null) {
				setState(STATE_REFRESHING);
				refreshListener.onRefresh();
				return true;
			} else if (state == STATE_PULL || state == STATE_RELEASE) {
				setState(STATE_DONE);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// The list counts as at the top when position 0 is shown and its top is not above the
		// list's top. An empty list also counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private void setState(int newState) {
		// Returning early for the same state keeps every move from resetting the texts and the
		// header.
		if (state == newState) {
			return;
		}
		state = newState;
		switch (newState) {
		case STATE_PULL:
			stateText.setText("下拉刷新");
			break;
		case STATE_RELEASE:
			stateText.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			stateText.setText("正在刷新...");
			progressBar.setVisibility(View.VISIBLE);
			setHeaderTop(0);
			break;
		default:
			stateText.setText("下拉刷新");
			progressBar.setVisibility(View.GONE);
			setHeaderTop(-headerHeight);
			break;
		}
	}

	/**
	 * A negative top padding pulls the header up out of sight.
	 */
	private void setHeaderTop(int top) {
		// The bottom padding stays as the constructor set it. The top padding is top plus that
		// value, so a top of 0 shows the header fully with its usual padding.
		int padding = headerView.getPaddingBottom();
		headerView.setPadding(0, top + padding, 0, padding);
	}
}
