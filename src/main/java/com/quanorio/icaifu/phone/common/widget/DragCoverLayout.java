/*
 * Frame layout whose topmost child is a cover that starts one width to the right and is pulled in
 * with a leftward swipe, then settles at one of two scroll positions. For each gesture,
 * onInterceptTouchEvent decides who owns it. A leftward horizontal move past the touch slop that
 * no child under the finger can scroll sets dragDirection to -1 and scrolling. A rightward or
 * mainly vertical move leaves the rest of the gesture to the children. onTouchEvent then moves the
 * cover by scrolling its content and, on release, picks a page from drag distance and fling
 * velocity for smoothScrollToPage, whose Scroller computeScroll steps on each draw until
 * completeScroll ends the settle.
 */
package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Scroller;
import com.quanorio.icaifu.phone.common.util.Logger;

public class DragCoverLayout extends FrameLayout {
    String logTag = "tag";
    DragCoverListener pageListener;
    private Scroller scroller;
    /**
     * True while this layout owns the gesture: onInterceptTouchEvent then takes every following
     * event, and onTouchEvent may move the cover.
     */
    boolean scrolling;
    /**
     * True once the gesture is left to the children; onInterceptTouchEvent then declines every
     * event until the up or cancel.
     */
    boolean dragging;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * lastX and lastY are the reference point for slop checks and move deltas; downX is where the
     * gesture began and is compared with dragThreshold on release.
     */
    private float lastX;
    private float lastY;
    private float downX;
    private int initialPage = -1;
    /**
     * The content's scrollX for a page is page * width, so -1 is the cover one width aside and 0
     * is the cover in place.
     */
    private int currentPage;
    /**
     * -1 means no pointer is tracked; the move branches and the velocity lookup use this id.
     */
    private int activePointerId;
    private boolean drawingCache;
    /**
     * True while the Scroller is animating toward a page; completeScroll does its finishing work
     * only when this is set.
     */
    private boolean settling;
    View contentView;
    private VelocityTracker velocityTracker;
    /**
     * Holds ViewPager scroll-state constants; the only reader is the down branch of
     * onInterceptTouchEvent, which uses SETTLING to catch a moving cover.
     */
    private int scrollState;
    private int dragThreshold;
    /**
     * 0 means unset, 1 means a rightward move left to the children, and -1 means a leftward drag
     * of the cover; only -1 lets onTouchEvent move the cover and settle it.
     */
    int dragDirection;
    private boolean dragStartNotified;
    public final void setPageListener(DragCoverListener listener) {
        this.pageListener = listener;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    public DragCoverLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.activePointerId = -1;
        this.scrollState = ViewPager.SCROLL_STATE_IDLE;
        this.scroller = new Scroller(this.getContext());
        this.currentPage = this.initialPage;
        ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        // Uses the paging touch slop, which ViewConfigurationCompat gives for pager-style swipes.
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        // The minimum finger travel for a fling to count, 25dp in pixels; for example, density 2
        // gives 50 px.
        this.dragThreshold = (int) (displayMetrics.density * 25.0F);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The last child is drawn on top in a FrameLayout, so it is the cover.
        this.contentView = this.getChildAt(this.getChildCount() - 1);
        // A negative scrollX shows the content shifted right; scrolling to -w puts it at page -1,
        // so any size change puts the cover back aside.
        this.contentView.scrollTo(-w, 0);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    public void computeScroll() {
        // Called on each draw. While the Scroller runs, this moves the content to its position and
        // requests another frame; once it is done, every later draw calls completeScroll, whose
        // work is guarded by settling and dragDirection.
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            int scrollX = this.contentView.getScrollX();
            int scrollY = this.contentView.getScrollY();
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            if (scrollX != currX || scrollY != currY) {
                this.contentView.scrollTo(currX, currY);
                this.getWidth();
            }
            this.postInvalidate();
            return;
        }
        this.completeScroll();
    }

    /**
     * Only records the state; nothing is notified.
     */
    private void setScrollState(int scrollState) {
        if (this.scrollState != scrollState) {
            this.scrollState = scrollState;
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.error(logTag, "onInterceptTouchEvent " + dragDirection);
        // Masking drops the pointer-index bits so multi-touch actions compare equal to the plain
        // constants.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // The gesture is over, so all per-gesture flags and the tracker are cleared and the event
        // passes on.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.scrolling = false;
            this.dragging = false;
            this.activePointerId = -1;
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
            return false;
        }
        // Once a gesture is decided, later events short-circuit: owned ones are intercepted, ones
        // left to children are not.
        if (action != MotionEvent.ACTION_DOWN) {
            if (this.scrolling) {
                return true;
            }
            if (this.dragging) {
                return false;
            }
        }
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = ev.getX();
                lastY = ev.getY();
                this.activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // A down during a settle catches the cover: intercepting right away gives
                // onTouchEvent the down with scrolling set, and it stops the Scroller there.
                if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    this.scrolling = true;
                    this.dragging = false;
                    this.setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                }
                else {
                    // Otherwise any unfinished settle jumps to its target before a new gesture
                    // starts.
                    this.completeScroll();
                    this.scrolling = false;
                    this.dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:{
                int pointerId =  activePointerId;
                if(pointerId != -1){
                    // 活动触点的索引
                    int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
                    // 事件在X方向上的位置
                    float xPosition = MotionEventCompat.getX(ev, pointerIndex);
                    float dx = xPosition - lastX;
                    float adx = Math.abs(dx);
                    float yPosition = MotionEventCompat.getY(ev, pointerIndex);
                    float ady = Math.abs(yPosition - lastY);
                    // If a child under the finger can scroll this way, the reference points move
                    // here so the slop is measured afresh, and this event stays with the children.
                    if(canScrollChild(this, false, (int) dx, (int) xPosition, (int) yPosition)){
                        lastX = xPosition;
                        downX = xPosition;
                        lastY = yPosition;
                        return false;
                    }
                    // lastX is not updated below the slop, so travel adds up from the down point;
                    // for example, with slop 16, moves of 10 then 20 px left with little vertical
                    // motion reach adx 20 and trigger the leftward case.
                    if (adx > this.touchSlop && adx > ady) {
                        // A rightward move leaves the gesture to the children; a leftward one
                        // makes this layout intercept and drag the cover.
                        if(xPosition > lastX){
                            dragDirection = 1;
                            this.dragging = true;
                        }else{
                            this.scrolling = true;
                            this.setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                            this.setChildrenDrawingCache(true);
                            dragDirection = -1;
                        }
                        lastX = xPosition;
                    }
                    else if (ady > touchSlop) {
                        dragging = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                this.handlePointerUp(ev);
                break;
        }

        // Movement is tracked until interception; onTouchEvent keeps feeding the same tracker so
        // the release velocity covers the whole gesture.
        if (!this.scrolling) {
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(ev);
        }
        return this.scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.error(logTag, "onTouchEvent " + dragDirection);
        // A down on a screen edge is refused, which ends this layout's part in the gesture.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0){
            return false;
        }
        if(this.velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int needsInvalidate =0;
        switch (ev.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:{
                // A cover caught during a settle (scrolling set by onInterceptTouchEvent) stops
                // where it is and is dragged on; otherwise any settle ends at its target.
                if(this.scrolling){
                    this.scroller.abortAnimation();
                    this.settling = false;
                }
                else {
                    completeScroll();
                }
                lastX = downX = ev.getX();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // With a single child there is no cover to drag.
                if(getChildCount() == 1){
                    this.scrolling = false;
                }
                if(!this.scrolling){
                    // This slop check serves moves that reach onTouchEvent without prior
                    // interception; lastY still comes from onInterceptTouchEvent.
                    int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    float xPos = MotionEventCompat.getX(ev, pointerIndex);
                    float dx = xPos - lastX;
                    float adx = Math.abs(dx);
                    float ady = Math.abs(MotionEventCompat.getY(ev, pointerIndex) - lastY);
                    if(adx > touchSlop && adx > ady){
                        this.scrolling = true;
                        this.lastX = xPos;
                        this.setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                        setChildrenDrawingCache(true);
                    }
                }
                if(this.scrolling && this.contentView != null && dragDirection == -1){
                    int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    float xPosition = MotionEventCompat.getX(ev, pointerIndex);
                    float dx = this.lastX - xPosition;
                    this.lastX = xPosition;
                    // The new scroll is the old scroll plus the finger's leftward travel; for
                    // example, scrollX -400 and a 30 px move left give -370. The clamp keeps the
                    // cover from passing page 0.
                    dx += this.contentView.getScrollX();
                    if(dx > 0){
                        dx = 0;
                    }
                    // The sub-pixel remainder lost by the int scroll is carried in lastX; for
                    // example, dx -12.7 scrolls to -12 and shifts lastX by -0.7, so slow moves do
                    // not drift.
                    float fraction = dx - (int) dx;
                    this.lastX += fraction;
                    this.contentView.scrollTo((int) dx, this.getScrollY());
                    this.setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                    this.setChildrenDrawingCache(true);
                    if(dx >= 0){
                        needsInvalidate = 0;
                    }
                    else {
                        // onDragStart fires once per gesture; resetTouch clears the flag.
                        if(!this.dragStartNotified && this.pageListener != null && this.getChildCount() > 1) {
                            this.pageListener.onDragStart();
                            this.dragStartNotified = true;
                        }
                        this.getWidth();
                        needsInvalidate = 0;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                if(this.getChildCount() == 1){
                    this.scrolling = false;
                }

                // A cancelled drag returns the cover to the page it last settled at, with no
                // velocity.
                if(this.scrolling) {
                    this.smoothScrollToPage(this.currentPage, 0);
                    this.activePointerId = -1;
                    this.resetTouch();
                    needsInvalidate = 1;
                }
                else {
                    needsInvalidate = 0;
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                if (this.getChildCount() == 1) {
                    this.scrolling = false;
                }

                // Only a leftward cover drag is settled here; other gestures end without a scroll.
                if(!this.scrolling || this.contentView == null || this.dragDirection != -1) {
                    break;
                }
                VelocityTracker tracker = velocityTracker;
                // Velocity is in pixels per second, capped at the system maximum fling speed.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int)VelocityTrackerCompat.getXVelocity(tracker, this.activePointerId);
                int width = this.getWidth();
                int scrollX = this.contentView.getScrollX();
                // Integer division truncates toward zero, so scrollX between -width and 0 gives
                // page 0 and a negative offset; for example, width 1000 and scrollX -300 give page
                // 0 and offset -0.3.
                int currentPage = scrollX / width;
                float pageOffset = ((float)(scrollX % width)) / width;
                // A short or slow release snaps to the nearer page: with offset -0.3 the result is
                // (int) -0.8 = 0 and the cover completes, while -0.7 gives (int) -1.2 = -1 and it
                // goes back aside.
                if(Math.abs(((int) (MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId)) - this.downX))) <= this.dragThreshold || Math.abs(velocity) <= this.minFlingVelocity) {
                    currentPage = (int) (currentPage + (pageOffset - 0.5f));
                }
                else if(velocity > 0) {
                    --currentPage;
                }

                this.smoothScrollToPage(currentPage, velocity);
                this.activePointerId = -1;
                this.resetTouch();
                needsInvalidate = 1;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:{
                // A new finger becomes the active pointer, and lastX jumps to it so its first move
                // does not count the distance between fingers.
                int actionIndex = MotionEventCompat.getActionIndex(ev);
                float xPosition = MotionEventCompat.getX(ev, actionIndex);
                lastX = xPosition;
                activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:{
                handlePointerUp(ev);
                // After a possible switch, lastX is re-read from whichever pointer is now active.
                int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                float xPosition = MotionEventCompat.getX(ev, pointerIndex);
                lastX = xPosition;
                break;
            }
        }
        if(needsInvalidate == 1){
            invalidate();
        }
        // Events are consumed when the direction is unset or rightward, and while the cover is
        // dragged, so that a cover caught at the touch down keeps the gesture.
        return (dragDirection == 0 || dragDirection == 1 || this.scrolling);
    }

    /**
     * Ends the gesture's ownership and lets onDragStart fire again on the next drag.
     */
    private void resetTouch() {
        this.scrolling = false;
        this.dragging = false;
        this.dragStartNotified = false;
        if(this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    private void handlePointerUp(MotionEvent ev) {
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        // Only lifting the active pointer matters; the other pointer at index 0 or 1 takes over,
        // and the tracker is cleared so the fling ignores the lifted finger's motion.
        if(MotionEventCompat.getPointerId(ev, pointerIndex) == this.activePointerId) {
            // 抬起的是活动触点时，切换到另一个触点
            int newPointerIndex = (pointerIndex == 0? 1: 0);
            this.lastX = MotionEventCompat.getX(ev, newPointerIndex);
            this.activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if(this.velocityTracker != null) {
                this.velocityTracker.clear();
            }
        }
    }

    /**
     * Searches children under (x, y) from topmost to bottom, converting the point into each
     * child's coordinates through scroll offsets and position, and returns true as soon as a
     * descendant can scroll horizontally against dx.
     */
    private boolean canScrollChild(View view, boolean checkV, int dx, int x, int y){
        boolean result = true;
        if((view instanceof ViewGroup)){
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            for (int i = ((ViewGroup) view).getChildCount() -1; i >= 0; i--) {
                View child = ((ViewGroup) view).getChildAt(i);
                if(x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom() && this.canScrollChild(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())){
                    return result;
                }
            }
        }
        // The first call passes checkV false, so the layout itself never counts; a finger moving
        // left (negative dx) asks whether the view can scroll further right.
        if(!checkV || !ViewCompat.canScrollHorizontally(view, -dx)){
            result = false;
        }
        return result;
    }

    private void setChildrenDrawingCache(boolean enabled) {
        // Acts only on a change, and skips GONE children.
        if(this.drawingCache != enabled) {
            this.drawingCache = enabled;
            int childCount = this.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                if(child.getVisibility() != View.GONE) {
                    child.setDrawingCacheEnabled(enabled);
                }
            }
        }
    }

    /**
     * Ends any settle at once: abortAnimation moves the Scroller to its final position, and the
     * content jumps there.
     */
    private void completeScroll() {
        if(this.settling) {
            this.setChildrenDrawingCache(false);
            this.scroller.abortAnimation();
            int scrollX = this.contentView.getScrollX();
            int scrollY = this.contentView.getScrollY();
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            if(scrollX != currX || scrollY != currY) {
                this.contentView.scrollTo(currX, currY);
            }

            this.setScrollState(ViewPager.SCROLL_STATE_IDLE);
        }

        // When a leftward drag has brought the cover fully in at page 0, dragDirection goes back
        // to 0 and a PageResetTask is posted after 100 ms on a Handler for the calling thread's
        // looper.
        if(dragDirection == -1){
            if(currentPage == 0 && contentView.getScrollX() == 0){
                dragDirection = 0;
                new Handler().postDelayed(new PageResetTask(this), 100L);
            }
            Logger.info(logTag, "move stop " + contentView.getScrollX() + " " + currentPage);
        }
        this.settling = false;
    }

    /**
     * Puts the card back at page -1, one width aside, as onSizeChanged places it.
     */
    final void resetPage() {
        this.currentPage = -1;
        if (this.contentView != null) {
            this.contentView.scrollTo(-this.getWidth(), 0);
        }
    }

    private void smoothScrollToPage(int page, int velocity){
        // Only the lower bound is clamped; callers pass pages from -1 to 0.
        if(page < -1){
            page = -1;
        }

        this.currentPage = page;
        int width = this.getWidth();
        int destX = width * page;
        // With no children there is nothing to scroll; currentPage is still updated.
        if(this.getChildCount() == 0) {
            this.setChildrenDrawingCache(false);
        }
        else {
            int scrollX = this.contentView.getScrollX();
            int scrollY = this.contentView.getScrollY();
            int dx = destX - scrollX;
            int dy = 0 - scrollY;
            // Already at the target, so the gesture ends without an animation.
            if(dx == 0 && dy == 0) {
                this.completeScroll();
                this.setScrollState(ViewPager.SCROLL_STATE_IDLE);
                return;
            }
            this.setChildrenDrawingCache(true);
            this.settling = true;
            this.setScrollState(ViewPager.SCROLL_STATE_SETTLING);
            float distanceRatio = Math.min(1f, Math.abs(dx) * 1.0f / width);
            int halfWidth = width / 2;
            // The distance to half a width is eased by a sine of the ratio, so short moves get
            // less than a linear share of the time.
            float distance = halfWidth * (float) Math.sin((float) ((distanceRatio - 0.5f) * 0.4712389167638204)) + halfWidth;
            int absVelocity = Math.abs(velocity);
            int duration;
            // A fling times the eased distance against its speed and multiplies by 4; without
            // velocity, for example, dx 500 in width 1000 gives 100 * 1.5 = 150 ms. Every duration
            // is capped at 600 ms.
            if(absVelocity > 0) {
                duration = Math.round(1000 * Math.abs(distance / absVelocity)) * 4;
            }else{
                duration = (int) (100f * ((float) Math.abs(dx) / width + 1.0f));
            }
            duration = Math.min(duration, 600);
            this.scroller.startScroll(scrollX, scrollY, dx, dy, duration);
            this.invalidate();
        }
    }
    /**
     * Slides the cover up by its own height over 500 ms with a HintAnimationListener;
     * clearAnimation first makes a repeat call start over.
     */
    public final void playHintAnimation() {
        Logger.error(this.logTag, "-----start");
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -this.contentView.getHeight());
        animation.setDuration(500L);
        animation.setAnimationListener(new HintAnimationListener(this));
        this.contentView.clearAnimation();
        this.contentView.startAnimation(animation);
    }
}
