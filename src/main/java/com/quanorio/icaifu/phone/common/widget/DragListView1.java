package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List view whose rows are reordered by dragging. A touch on a row the DragListener calls
 * draggable belongs to the list: moving it over another draggable row reports onDrag, so the owner
 * moves the entry and the row follows the finger; near the top or bottom edge the list scrolls.
 * Letting go reports onDrop with the id of the child view first touched (a tap on a row button
 * arrives this way), or onRemove when the row was slid sideways past half the width; then the
 * rows are bound again.
 */
public class DragListView1 extends ListView {

	public interface DragListener {
		/** The entry at from now belongs at to. */
		void onDrag(int from, int to);

		boolean isDraggable(int position);

		/** The row was slid sideways off the list. */
		void onRemove(int position);

		/** The row was let go; viewId is the id of the child view first touched, or View.NO_ID. */
		void onDrop(int position, int viewId);
	}

	private DragListener dragListener;
	private final int touchSlop;
	/** Position of the entry being handled, or INVALID_POSITION when the touch is the list's. */
	private int dragPosition = INVALID_POSITION;
	private int touchedViewId = View.NO_ID;
	private float downX;
	private float downY;
	private boolean dragging;

	public DragListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}

	/**
	 * True while a row is being moved.
	 */
	public final boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only the down decides who owns the touch. Taking it for a draggable row sends the rest
		// of the gesture to onTouchEvent, so the row's own views get no clicks and ListView does
		// not scroll.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && dragListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION && dragListener.isDraggable(position)) {
				View row = getChildAt(position - getFirstVisiblePosition());
				dragPosition = position;
				// The point is made relative to the row, as findTouchedId expects.
				touchedViewId = row == null ? View.NO_ID : findTouchedId(row, x - row.getLeft(), y - row.getTop());
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				return true;
			}
			// This reset leaves a touch outside the draggable rows to ListView.
			dragPosition = INVALID_POSITION;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION || dragListener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// The touch becomes a drag once it moves past the touch slop in either direction.
			// Until then, lifting the finger counts as a tap and reports onDrop.
			if (!dragging && (Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop)) {
				dragging = true;
			}
			if (dragging) {
				// downX is used instead of the current x, so a sideways slide still finds the row
				// under the column where the touch began.
				int to = pointToPosition((int) downX, (int) ev.getY());
				if (to != INVALID_POSITION && to != dragPosition && dragListener.isDraggable(to)) {
					dragListener.onDrag(dragPosition, to);
					// dragPosition follows the entry, so the next onDrag starts from where the
					// owner put it.
					dragPosition = to;
				}
				scrollNearEdge((int) ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
			// For example, on a list 480 px wide, a slide of more than 240 px removes the row.
			if (dragging && Math.abs(ev.getX() - downX) > getWidth() / 2) {
				dragListener.onRemove(dragPosition);
			} else {
				dragListener.onDrop(dragPosition, touchedViewId);
			}
			endDrag();
			// The owner may have changed the rows' state on the drop; they are bound again.
			invalidateViews();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel reports nothing to the listener. The moves already reported by onDrag stay
			// made.
			endDrag();
			break;
		}
		return true;
	}

	private void endDrag() {
		dragging = false;
		dragPosition = INVALID_POSITION;
		touchedViewId = View.NO_ID;
	}

	/**
	 * Scrolls while the finger is within a sixth of the height of the top or bottom edge.
	 */
	private void scrollNearEdge(int y) {
		// For example, on a list 600 px tall the edge zones are 100 px deep, and each move scrolls
		// 50 px over 50 ms.
		int edge = getHeight() / 6;
		int step = getHeight() / 12;
		if (y < edge) {
			smoothScrollBy(-step, 50);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(step, 50);
		}
	}

	/**
	 * The id of the innermost shown view with an id under (x, y), given in view's coordinates.
	 */
	private static int findTouchedId(View view, int x, int y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are searched last first, since those are drawn on top. A child under the
			// point that has no id passes the search on, and the view's own id comes last.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
						&& y >= child.getTop() && y < child.getBottom()) {
					int id = findTouchedId(child, x - child.getLeft(), y - child.getTop());
					if (id != View.NO_ID) {
						return id;
					}
				}
			}
		}
		return view.getId();
	}
}
