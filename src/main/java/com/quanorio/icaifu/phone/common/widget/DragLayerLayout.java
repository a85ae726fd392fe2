/*
 * Stacks full-size layers in a FrameLayout and lets the user drag the topmost one to the right to
 * uncover the layer beneath, dismissing it when it is released far or fast enough.
 * onInterceptTouchEvent decides, per gesture, whether a horizontal move belongs to this layout or
 * to a scrollable descendant. onTouchEvent then moves contentView by scrolling it to negative x.
 * On release, settlePage starts a Scroller that computeScroll steps frame by frame, and
 * completeScroll ends each run, asking the CoverChangeListener to remove the top cover when the
 * target was page -1. contentView, dragState and the touch reference points are shared by all
 * these methods, so a layout pass must set contentView before any drag or settle.
 */
package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.quanorio.aggregate.R;

public class DragLayerLayout extends FrameLayout {

    /**
     * Values of dragState; only a change into SCROLL_STATE_IDLE triggers the listener's
     * refreshTitle.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Set once horizontal travel passes touchSlop and exceeds vertical travel, or when a touch
     * catches a running settle; cleared by resetTouch and by UP or CANCEL during interception.
     */
    boolean isDragging;
    /**
     * Topmost child, reassigned on every layout; drags and settles scroll this view, not the
     * layout itself.
     */
    View contentView;
    /**
     * Marks a gesture that first moved vertically past the slop; interception then declines the
     * rest of that gesture.
     */
    boolean isVerticalDrag;
    private Scroller scroller;
    /**
     * Never assigned, so 0: page 0 is contentView at scrollX 0, and page -1 is scrollX equal to
     * minus the width, with the layer fully off the right edge.
     */
    private int homePage;
    private int currentPage;
    private boolean isAnimating;
    private int touchSlop;
    /**
     * lastTouchX advances with each handled move; downX is where the gesture, or the last yield to
     * a scrollable child, began and feeds the fling distance test; lastTouchY is the vertical
     * reference for the slop tests.
     */
    private float lastTouchX;
    private float downX;
    private float lastTouchY;
    /**
     * -1 means no pointer is tracked, and interception then ignores MOVE events.
     */
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * A release must travel farther than this from downX to count as a fling.
     */
    private int minFlingDistance;
    private int dragState = SCROLL_STATE_IDLE;
    /**
     * Last value pushed to the children, so setChildrenDrawingCache walks them only on a change.
     */
    private boolean drawingCacheEnabled;
    /**
     * Limits showPreviousCover to one call per gesture.
     */
    private boolean closeNotified;
    private CoverChangeListener swipeListener;
    /**
     * Read by removeView to decide whether the slide-out animation plays.
     */
    public boolean animateRemoval = true;

    public DragLayerLayout(Context context) {
        super(context);
        init();
    }

    public DragLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        currentPage = homePage;

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The paging slop is the threshold for both the horizontal and the vertical gesture
        // decisions.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        float density = getContext().getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the minimum fling travel is 50 px.
        minFlingDistance = (int) (25 * density);
    }

    /**
     * Maps a ratio in [0, 1] to sin((f - 0.5) * 0.3 * pi / 2), between about -0.233 and 0.233;
     * settlePage scales it by half the width. Example: f 0.6 gives sin(0.0471), about 0.047.
     */
    private static float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * (float) Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * Only a real change counts, so refreshTitle fires once per return to idle, however often idle
     * is set.
     */
    private void setDragState(int newState) {
        if (dragState != newState) {
            dragState = newState;
            if (swipeListener != null) {
                if (dragState == SCROLL_STATE_IDLE) {
                    swipeListener.refreshTitle();
                }
            }
        }
    }

    /**
     * Animates contentView to newPage, clamped to at least -1, and records the page in currentPage
     * for completeScroll; velocity only shapes the duration.
     */
    private void settlePage(int newPage, int velocity) {
        if (newPage < -1) {
            newPage = -1;
        }
        currentPage = newPage;
        // Page -1 gives an offset of minus the width, sliding the layer fully off to the right;
        // page 0 gives 0, its resting place.
        int newOffset = getWidth() * newPage;
        if (getChildCount() == 0) {
            setChildrenDrawingCache(false);
        }
        else {
            final int sx = contentView.getScrollX();
            final int sy = contentView.getScrollY();
            final int dx = newOffset - sx;
            final int dy = 0 - sy;

            // Already at the target, so it finishes without the Scroller; completeScroll still
            // handles page -1, because that check does not depend on isAnimating.
            if (dx == 0 && dy == 0) {
                completeScroll();
                setDragState(SCROLL_STATE_IDLE);
            }
            else {
                setChildrenDrawingCache(true);
                // Tells completeScroll that there is a Scroller run to finish.
                isAnimating = true;
                setDragState(SCROLL_STATE_SETTLING);

                final int width = getWidth();
                final int halfWidth = width / 2;
                final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
                // Example: width 1000 and dx -600 give distanceRatio 0.6 and distance 500 + 500 *
                // 0.047, about 524 px.
                final float distance =
                                halfWidth + halfWidth
                                                * distanceInfluenceForSnapDuration(distanceRatio);

                int duration;
                velocity = Math.abs(velocity);
                if (velocity > 0) {
                    // With 2000 px/s this is 4 * round(1000 * 524 / 2000) = 4 * 262 = 1048 ms,
                    // which the cap below cuts to 600.
                    duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
                }
                else {
                    final float pageDelta = (float) Math.abs(dx) / width;
                    // Without velocity it is 100 ms plus 100 ms per page of travel; dx -600 on
                    // width 1000 gives 160 ms.
                    duration = (int) ((pageDelta + 1) * 100);
                }
                duration = Math.min(duration, 600);

                // The Scroller only computes positions; computeScroll applies them on each frame
                // after the invalidate below.
                scroller.startScroll(sx, sy, dx, dy, duration);
                invalidate();
            }
        }
    }

    /**
     * When the tracked pointer lifts, tracking moves to index 1 if index 0 lifted, else to index
     * 0. The velocity history is cleared so the new finger's speed is not mixed with the old one.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new active pointer.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = MotionEventCompat.getX(event, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Turns drawing caches on for visible children while a drag or settle runs, and off when it
     * ends.
     */
    private void setChildrenDrawingCache(boolean enabled) {
        if (drawingCacheEnabled != enabled) {
            drawingCacheEnabled = enabled;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    child.setDrawingCacheEnabled(enabled);
                }
            }
        }
    }

    /**
     * True when ViewCompat.canScrollHorizontally(child, -dx) holds for some descendant under (x, y), given in view's
     * local coordinates. With checkV false the test is skipped for view itself, so the root only
     * looks at its children.
     */
    private boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // A child is searched only when (x, y), shifted by this group's scroll, lies inside its
        // bounds; the point is then converted into that child's coordinates for the recursive
        // call.
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int scrollX = view.getScrollX();
            final int scrollY = view.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                                && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                                && canScroll(child, true, dx, x + scrollX - child.getLeft(), y
                                                + scrollY - child.getTop())) { return true; }
            }
        }
        // Negating dx asks whether the view can scroll against the finger: a rightward move (dx >
        // 0) checks whether it can still scroll left.
        return checkV && ViewCompat.canScrollHorizontally(view, -dx);
    }

    /**
     * Ends one gesture. It re-arms the one-time showPreviousCover notice and releases the tracker, which
     * is obtained again on the next event.
     */
    private void resetTouch() {
        isDragging = false;
        isVerticalDrag = false;
        closeNotified = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * newPosition is zero or negative, so value runs from above -1 to 0. Example: width 1000 and
     * position -250 give value -0.25 and alpha (1 - 0.25) * 200 = 150, fading toward 0 as the
     * layer leaves; position 0 gives alpha 0. Without a listener nothing changes.
     */
    private void updateBackgroundAlpha(int newPosition) {
        int width = getWidth();
        float value = newPosition % width;
        value = value / width;
        if (swipeListener != null) {
            int alpha = (int) (value == 0 ? 0 : (1 + value) * 200);
            View child = getChildAt(getChildCount() - 1);
            child.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            // The listener receives the same fraction, going from 0 toward -1.
            swipeListener.onDragOffset(value);
        }
    }

    /**
     * abortAnimation moves the Scroller to its final position, so a running settle snaps
     * contentView to its target before the state returns to idle.
     */
    private void completeScroll() {
        if (isAnimating) {
            setChildrenDrawingCache(false);
            scroller.abortAnimation();
            int oldX = contentView.getScrollX();
            int oldY = contentView.getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                contentView.scrollTo(x, y);
            }
            setDragState(SCROLL_STATE_IDLE);
        }
        // go home
        if (currentPage == -1 && getChildCount() != 1) {
            currentPage = 0;
            if (swipeListener != null) swipeListener.removeTopCover();
        }
        isAnimating = false;
    }

    /**
     * Suppresses the slide-out for this one removal, then restores the default.
     */
    public final void removeViewNoAnimation(View view) {
        animateRemoval = false;
        this.removeView(view);
        animateRemoval = true;
    }

    public final void setSwipeListener(CoverChangeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Only this single-argument overload applies the initial shade of alpha 100; other addView
     * overloads are not overridden.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        child.setBackgroundColor(Color.argb(100, 0, 0, 0));
    }

    /**
     * While the Scroller runs, each frame moves contentView one step and updates the shade.
     * Afterwards every call reaches completeScroll, which does little once isAnimating is false
     * and currentPage is not -1.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = contentView.getScrollX();
                int oldY = contentView.getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                if (oldX != x || oldY != y) {
                    contentView.scrollTo(x, y);
                    updateBackgroundAlpha(x);
                }

                // Keep on drawing until the animation has finished.
                postInvalidate();
                return;
            }
        }

        // Done with scroll, clean up state.
        completeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so multi-touch variants compare as their base
        // action.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // The gesture is over: clear its state and leave the event to children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isDragging = false;
            isVerticalDrag = false;
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            return false;
        }

        // Once a gesture is classified, its remaining events follow that decision without being
        // re-tested.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isDragging) {
                return true;
            }
            else if (isVerticalDrag) {
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float x = MotionEventCompat.getX(event, pointerIndex);
                final float dx = x - lastTouchX;
                final float xDiff = Math.abs(dx);
                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float yDiff = Math.abs(y - lastTouchY);

				// A descendant under the finger can scroll this way, so the move is left to it;
				// resetting the reference points makes any later drag measure from here, not from
				// the original down.
				if (canScroll(this, false, (int) dx, (int) x, (int) y)) { 
					lastTouchX = x; 
					downX = x; 
					lastTouchY = y; 
					return false; 
				}
                
                // Horizontal wins only past the slop and with more travel than vertical. Example
                // with slop 16: 20 px across and 5 down starts a drag, while 10 across and 20 down
                // marks the gesture vertical.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    setDragState(SCROLL_STATE_DRAGGING);
                    lastTouchX = x;
                    setChildrenDrawingCache(true);
                }
                else if (yDiff > touchSlop) {
                    isVerticalDrag = true;
                }

                break;
            }

            case MotionEvent.ACTION_DOWN: {
                lastTouchX = downX = event.getX();
                lastTouchY = event.getY();

                activePointerId = MotionEventCompat.getPointerId(event, 0);
                // A touch during a settle catches the layer and intercepts at once; otherwise a
                // finished settle is cleaned up before children see the gesture.
                if (dragState == SCROLL_STATE_SETTLING) {
                    isDragging = true;
                    isVerticalDrag = false;
                    setDragState(SCROLL_STATE_DRAGGING);
                }
                else {
                    completeScroll();
                    isDragging = false;
                    isVerticalDrag = false;
                }
                break;
            }

                case MotionEvent.ACTION_POINTER_UP :
                    onSecondaryPointerUp(event);
                    break;
        }

        // Feeds the tracker only until a drag starts; from then on onTouchEvent adds the events
        // itself.
        if (!isDragging) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }

        // Returning true takes the rest of the gesture from the children.
        return isDragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The last child is drawn on top, so it becomes the draggable layer.
        contentView = getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A down on a screen edge is declined, so the layout gets no further events of that
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int pointerIndex;
        final int action = event.getAction();
        float x;
        boolean needsInvalidate = false;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Any running settle jumps to its target before the new gesture starts.
                completeScroll();
                lastTouchX = downX = event.getX();
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            case MotionEvent.ACTION_MOVE:
            	// With only one layer the flag is cleared before every move, so the slop test
            	// below measures from lastTouchX anew each time.
            	if(getChildCount() == 1) isDragging = false;
                if (isDragging == false) {
                    pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    x = MotionEventCompat.getX(event, pointerIndex);
                    final float xDiff = Math.abs(x - lastTouchX);
                    final float yDiff =
                                    Math.abs(MotionEventCompat.getY(event, pointerIndex) - lastTouchY);
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        isDragging = true;
                        lastTouchX = x;
                        setDragState(SCROLL_STATE_DRAGGING);
                        setChildrenDrawingCache(true);
                    }
                }
                if (isDragging == true && contentView != null) {
                    pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    x = MotionEventCompat.getX(event, pointerIndex);
                    // deltaX is positive for a leftward move; adding it to scrollX and clamping at
                    // 0 lets the layer go right of home but never left of it.
                    float deltaX = lastTouchX - x;
                    lastTouchX = x;

                    float oldScrollX = contentView.getScrollX();
                    float scrollX = oldScrollX + deltaX;

                    // Don't lose the rounded component
                    float newScrollX = Math.min(0, scrollX);
                    // Example: newScrollX -12.7 scrolls to -12, and the leftover -0.7 moves into
                    // lastTouchX, so the next delta includes it.
                    lastTouchX += newScrollX - (int) newScrollX;
                    contentView.scrollTo((int) newScrollX, getScrollY());
                    setDragState(SCROLL_STATE_DRAGGING);
                    setChildrenDrawingCache(true);

                    if (newScrollX < 0) {
                        // Fires the first time the top layer leaves home in a gesture, and only
                        // while another layer lies below it.
                        if (closeNotified == false
                                        && swipeListener != null
                                        && getChildCount() > 1) {
                            swipeListener.showPreviousCover();
                            closeNotified = true;
                        }
                        updateBackgroundAlpha((int) newScrollX);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            	// A lone layer never settles on release.
            	if(getChildCount() == 1) isDragging = false;
                if (isDragging == true && contentView != null) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity =
                                    (int) VelocityTrackerCompat.getXVelocity(velocityTracker,
                                                    activePointerId);
                    final int width = getWidth();

                    int finalPage;
                    final int scrollX = contentView.getScrollX();
                    // Integer division truncates toward zero, so any scrollX between minus the
                    // width and 0 gives page 0; pageOffset is then the negative fraction of a
                    // width dragged.
                    final int currentPage = scrollX / width;
                    final float pageOffset = (float) (scrollX % width) / width;
                    pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    x = MotionEventCompat.getX(event, pointerIndex);

                    // Positive for a rightward gesture since downX.
                    int totalDelta = (int) (x - downX);

                    // Check for fling velocity.
                    if (Math.abs(totalDelta) > minFlingDistance
                                    && Math.abs(initialVelocity) > minFlingVelocity) {
                        // A rightward fling targets page -1 and dismisses; a leftward one returns
                        // home.
                        if (initialVelocity > 0) {
                            finalPage = currentPage - 1;
                        }
                        else {
                            finalPage = currentPage;
                        }
                    }
                    else {
                        // The cast truncates toward zero: pageOffset -0.6 gives (int) -1.1 = -1
                        // and dismisses, while -0.4 gives (int) -0.9 = 0 and returns, so the layer
                        // must pass half its width.
                        finalPage = (int) (currentPage + (pageOffset - 0.5f));
                    }

                    settlePage(finalPage, initialVelocity);
                    activePointerId = -1;
                    resetTouch();
                    needsInvalidate = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            	if(getChildCount() == 1) isDragging = false;
                if (isDragging == true) {
                    // Settles back to the page last recorded, with no velocity, so the
                    // distance-based duration applies.
                    settlePage(this.currentPage, 0);
                    activePointerId = -1;
                    resetTouch();
                    needsInvalidate = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = MotionEventCompat.getActionIndex(event);
                // The new finger takes over, with lastTouchX moved to it so the layer does not
                // jump.
                lastTouchX = MotionEventCompat.getX(event, index);
                activePointerId = MotionEventCompat.getPointerId(event, index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                // Re-reads the tracked pointer's x after a possible switch, so the next delta
                // starts from its current position.
                lastTouchX =
                                MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event,
                                                activePointerId));
                break;
        }

        if (needsInvalidate) {
            invalidate();
        }
        // Always consumes, so the whole gesture stays with this layout.
        return true;
    }

    @Override
    public void removeView(View view) {
        if (view != null) {
            // Clears the shade and, when animateRemoval is set, starts the slide-out before the
            // framework removal.
            view.setBackgroundColor(Color.argb(0, 0, 0, 0));
            if (animateRemoval) view.startAnimation(AnimationUtils.loadAnimation(getContext(),
                            R.anim.slide_right_out));
        }
        super.removeView(view);
    }

}
