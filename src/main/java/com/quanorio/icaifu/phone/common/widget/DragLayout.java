/*
 * Runs a horizontal drag-to-dismiss gesture on a single screen. Interception yields to
 * horizontally scrollable descendants, or to all children while setSwipeDisabled(true) is in
 * effect; otherwise onTouchEvent scrolls the layout itself to negative x. On release the chosen
 * page goes to settlePage, whose Scroller computeScroll steps until completeScroll ends the run.
 * The shade is this view's background colour: set on attach and faded by updateBackgroundAlpha
 * during drags and settles. currentPage, dragState and the touch reference points are shared by
 * these methods; unlike DragLayerLayout there is no listener and no single-child restriction.
 */
package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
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
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * Same drag model as DragLayerLayout, but this view scrolls its own content and shades its own
 * background. Settling on page -1 clears the shade and calls fragmentManager.popBackStack() when a manager is
 * set.
 */
public class DragLayout extends FrameLayout {
    /**
     * Values of dragState; interception reads the state only to catch a running settle.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Set once horizontal travel passes the slop and exceeds vertical travel, or when a touch
     * catches a settle; cleared at the end of a gesture.
     */
    boolean isDragging;
    boolean isVerticalDrag;
    private Scroller scroller;
    /**
     * Never assigned, so 0; completeScroll and a caught settle both reset currentPage to it.
     */
    private int homePage;
    private int currentPage;
    private boolean isAnimating;
    private int touchSlop;
    private float lastTouchX;
    /**
     * Start of the gesture, or of the last yield to children; the fling test measures total travel
     * from here.
     */
    private float downX;
    private float lastTouchY;
    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int minFlingDistance;
    private int dragState = SCROLL_STATE_IDLE;
    private boolean drawingCacheEnabled;
    private ViewGroup parentView;
    /**
     * While true, every intercepted MOVE returns false, so a drag can start only if onTouchEvent
     * receives the events directly.
     */
    private boolean isInterceptDisabled;
    /**
     * Optional; when null a dismissal only clears the shade.
     */
    private FragmentManager fragmentManager;

    public DragLayout(Context context) {
        super(context);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        currentPage = homePage;

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        float density = getContext().getResources().getDisplayMetrics().density;
        // Example: at density 3.0 a fling must travel more than 75 px.
        minFlingDistance = (int) (25 * density);
    }

    /**
     * Gives sin((f - 0.5) * 0.3 * pi / 2), between about -0.233 and 0.233, for f in [0, 1].
     */
    private static float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * (float) Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * Records the state with no side effects.
     */
    private void setDragState(int newState) {
        if (dragState != newState) {
            dragState = newState;
        }
    }

    /**
     * Scrolls this view to newPage, clamped to at least -1, where page -1 means scrollX equals
     * minus the width.
     */
    private void settlePage(int newPage, int velocity) {
        if (newPage < -1) {
            newPage = -1;
        }
        currentPage = newPage;
        int newOffset = getWidth() * newPage;
        if (getChildCount() == 0) {
            setChildrenDrawingCache(false);
        }
        else {
            final int sx = this.getScrollX();
            final int sy = this.getScrollY();
            final int dx = newOffset - sx;
            final int dy = 0 - sy;

            // At the target already, so it finishes without the Scroller, still letting
            // completeScroll handle page -1.
            if (dx == 0 && dy == 0) {
                completeScroll();
                setDragState(SCROLL_STATE_IDLE);
            }
            else {
                setChildrenDrawingCache(true);
                isAnimating = true;
                setDragState(SCROLL_STATE_SETTLING);

                final int width = getWidth();
                final int halfWidth = width / 2;
                final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
                final float distance =
                                halfWidth + halfWidth
                                                * distanceInfluenceForSnapDuration(distanceRatio);

                int duration;
                velocity = Math.abs(velocity);
                // Example: width 720 and dx -720 give ratio 1 and distance 360 + 360 * 0.233,
                // about 444 px; at 3000 px/s this is 4 * round(148) = 592 ms, just under the cap.
                if (velocity > 0) {
                    duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
                }
                else {
                    final float pageDelta = (float) Math.abs(dx) / width;
                    // Example: dx -360 on width 720 gives 150 ms.
                    duration = (int) ((pageDelta + 1) * 100);
                }
                duration = Math.min(duration, 600);

                scroller.startScroll(sx, sy, dx, dy, duration);
                invalidate();
            }
        }
    }

    /**
     * When the tracked pointer lifts, index 1 takes over if index 0 lifted, else index 0; the
     * velocity history is cleared so the speeds of two fingers are not mixed.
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
     * Toggles caches on visible children only when the requested state changes.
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
     * True when ViewCompat.canScrollHorizontally(child, -dx) holds for a descendant under (x, y). With checkV false
     * the root itself is not tested.
     */
    private boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // A child is searched only when the scroll-adjusted point lies within its bounds; the
        // point is then converted into the child's coordinates.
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
        // A rightward move (dx > 0) checks whether the view can still scroll left.
        return checkV && ViewCompat.canScrollHorizontally(view, -dx);
    }

    /**
     * Releases the tracker; the next event obtains a new one.
     */
    private void resetTouch() {
        isDragging = false;
        isVerticalDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * newPosition is zero or negative. Example: width 720 and position -180 give value -0.25 and
     * alpha 150, fading toward 0 as the layer nears -720; position 0 gives alpha 0.
     */
    private void updateBackgroundAlpha(int newPosition) {
        int width = getWidth();
        float value = newPosition % width;
        value = value / width;
        int alpha = (int) (value == 0 ? 0 : (1 + value) * 200);
        setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * Repeated on every computeScroll with no active scroll. The page -1 block moves currentPage
     * home, so it runs once per settle there.
     */
    private void completeScroll() {
        if (isAnimating) {
            setChildrenDrawingCache(false);
            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // abortAnimation moves the Scroller to its final position, so this snaps the view to
            // the settle's target.
            if (oldX != x || oldY != y) {
                this.scrollTo(x, y);
            }
            setDragState(SCROLL_STATE_IDLE);
        }
        // page -1: the layer was dragged off screen
        if (currentPage == -1) {
            currentPage = homePage;
            // The shade is cleared whether or not a FragmentManager is set.
            setBackgroundColor(Color.argb(0, 0, 0, 0));
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
        isAnimating = false;
    }

    /**
     * Enables the back-stack pop on dismissal; passing null turns it off.
     */
    public final void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Takes effect on the next intercepted MOVE.
     */
    public final void setSwipeDisabled(boolean disabled) {
        isInterceptDisabled = disabled;
    }

    @Override
    public void addView(View child) {
    	super.addView(child);
    	// Logs each single-argument add under the tag sd.
    	Logger.error("sd", "addview");
    }

    /**
     * Each frame of a settle scrolls this view one step and fades the shade; after the Scroller
     * finishes, each call reaches completeScroll.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                if (oldX != x || oldY != y) {
                    this.scrollTo(x, y);
                    updateBackgroundAlpha(x);
                }

                // Keep on drawing until the animation has finished.
                invalidate();
                return;
            }
        }

        // Done with scroll, clean up state.
        completeScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires a parent and a grandparent at attach time, and the cast requires the
        // grandparent to be a ViewGroup.
        parentView = (ViewGroup) getParent().getParent();
        // Each attach resets the shade to alpha 100.
        setBackgroundColor(Color.argb(100, 0, 0, 0));
        Logger.error("sd", "onAttachedToWindow");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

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

        // A classified gesture keeps its decision for its remaining events.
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

                // Either condition hands the move to children, and the reference points move here
                // so a later drag measures from this point.
                boolean scrolled = canScroll(this, false, (int) dx, (int) x, (int) y);
                if (isInterceptDisabled || scrolled) {
                	lastTouchX = x; 
					downX = x; 
					lastTouchY = y;
                    return false;
                }
                
                // Example with slop 16: 20 px across and 5 down starts a drag; 10 across and 20
                // down marks the gesture vertical.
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
                // A touch during a settle catches the layer; onTouchEvent's ACTION_DOWN then stops
                // it where it is.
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

        // The tracker is fed only until a drag starts; onTouchEvent adds events after that.
        if (!isDragging) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }

        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
        // A down on a screen edge is declined, so this view gets no further events of that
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
                // A layer caught during a settle (isDragging set by onInterceptTouchEvent) stops
                // where it is, back on its home page; otherwise any settle ends at its target.
                if (isDragging) {
                    scroller.abortAnimation();
                    isAnimating = false;
                    currentPage = homePage;
                }
                else {
                    completeScroll();
                }
                lastTouchX = downX = event.getX();
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // There is no single-child check here, so the content can always be dragged.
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
                if (isDragging == true) {                	
                    pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    x = MotionEventCompat.getX(event, pointerIndex);
                    // deltaX is positive for a leftward move; clamping the sum at 0 lets the view
                    // go right of home but never left of it.
                    float deltaX = lastTouchX - x;
                    lastTouchX = x;

                    float oldScrollX = this.getScrollX();
                    float scrollX = oldScrollX + deltaX;

                    // Don't lose the rounded component
                    float newScrollX = Math.min(0, scrollX);
                    // Example: newScrollX -30.4 scrolls to -30, and the leftover -0.4 moves into
                    // lastTouchX for the next delta.
                    lastTouchX += newScrollX - (int) newScrollX;
                    this.scrollTo((int) newScrollX, getScrollY());
                    setDragState(SCROLL_STATE_DRAGGING);
                    setChildrenDrawingCache(true);

                    // The shade fades only while the view is right of home.
                    if (newScrollX < 0) {
                        updateBackgroundAlpha((int) newScrollX);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging == true) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity =
                                    (int) VelocityTrackerCompat.getXVelocity(velocityTracker,
                                                    activePointerId);
                    final int width = getWidth();

                    int finalPage;
                    final int scrollX = this.getScrollX();
                    // Truncation toward zero gives page 0 for any scrollX between minus the width
                    // and 0, and pageOffset is the negative fraction dragged.
                    final int currentPage = scrollX / width;
                    final float pageOffset = (float) (scrollX % width) / width;
                    pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    x = MotionEventCompat.getX(event, pointerIndex);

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
                        // Example: pageOffset -0.7 gives (int) -1.2 = -1 and dismisses, while -0.3
                        // gives (int) -0.8 = 0 and returns.
                        finalPage = (int) (currentPage + pageOffset - 0.5f);
                    }

                    settlePage(finalPage, initialVelocity);
                    activePointerId = -1;
                    resetTouch();
                    needsInvalidate = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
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
                // The new finger takes over tracking, with lastTouchX moved to it so the view does
                // not jump.
                lastTouchX = MotionEventCompat.getX(event, index);
                activePointerId = MotionEventCompat.getPointerId(event, index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                // Re-reads the tracked pointer's x after a possible switch.
                lastTouchX =
                                MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event,
                                                activePointerId));
                break;
        }

        if (needsInvalidate) {
            invalidate();
        }
        // Always consumes, so the gesture stays with this view.
        return true;
    }

	@Override
	public void removeAllViewsInLayout() {
		super.removeAllViewsInLayout();
		// Logs after the children are removed.
		Logger.error("sd", "removeAllViewsInLayout");
	}

}
