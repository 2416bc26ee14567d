/*
 * Swipe-to-reveal row that works by scrolling the layout itself: the menu child sits just past the
 * right edge, and a scrollX between 0 and the menu width exposes it. onMeasure sizes content to
 * the full width and the row to its tallest content child, then measures the menu to that height.
 * onInterceptTouchEvent claims a gesture once it turns horizontal, or when a press lands on
 * content while the menu is open. onTouchEvent then drags the row and settles it with a Scroller
 * that computeScroll advances. downX, downY, lastX, isDragging and closeOnUp carry state across
 * the events of one gesture.
 */
package com.prisato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑出菜单的列表行：最后一个子 View 是菜单，放在行的右边外侧；前面的子 View 是内容，占满整行。
 * 左滑超过菜单一半宽度就展开，否则收回；展开时点内容区先收回菜单。
 */
public class SwipeMenuLayout extends ViewGroup {
    private boolean swipeEnable = true;
    /**
     * Minimum finger travel before a move can count as a horizontal drag.
     */
    private int touchSlop;
    private Scroller scroller;
    /**
     * downX and downY hold the press point for the slop check; lastX is the previous move point,
     * used for step-by-step scrolling.
     */
    private float downX, downY, lastX;
    private boolean isDragging = false;
    /**
     * 菜单展开时按在内容区：这次触摸只用来收回菜单
     */
    private boolean closeOnUp = false;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 关闭时顺便收回已展开的菜单（列表行被复用时不会带着打开的菜单）
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Aborting first stops a running settle animation from moving the row again on its
            // next frame.
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    private View getMenuView() {
        // With one child there is no menu; with two or more children, the last one is the menu.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // A GONE menu yields 0, which clamps dragging to 0, so the row cannot open.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        View menu = getMenuView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == menu || child.getVisibility() == GONE) {
                continue;
            }
            // Content is forced to the row's exact width; its height follows the parent's height
            // spec.
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        // E.g. content 120 px tall gives 120 under AT_MOST 200, and 80 under EXACTLY 80.
        int height = resolveSize(contentHeight, heightMeasureSpec);
        if (menu != null && menu.getVisibility() != GONE) {
            LayoutParams lp = menu.getLayoutParams();
            // A fixed layout width is used exactly; MATCH_PARENT or WRAP_CONTENT, which are
            // negative values, let the menu pick its own width.
            int menuWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // The menu is forced to the row height so it fills the revealed strip.
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View menu = getMenuView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == menu) {
                // The menu starts at x = width, off-screen, and is exposed only as scrollX grows.
                child.layout(width, 0, width + child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                // Every content child overlaps the others at the same full-row bounds.
                child.layout(0, 0, width, child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                closeOnUp = false;
                // A new press stops any settle in progress, so the row stays where the finger
                // caught it.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // 菜单展开时按在内容区，拦下来收回菜单
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // The visible content ends at getWidth() - scrollX; e.g. with width 1000 and a
                    // 240 px menu open, a press at x < 760 is claimed here, so the content never
                    // receives that tap.
                    closeOnUp = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting during a move sends CANCEL to the child that had the press and
                // routes the rest of the gesture to onTouchEvent.
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A move counts as horizontal when it passes the slop and is more sideways than vertical,
        // e.g. dx 30, dy 10 with slop 16 starts a drag, while dx 30, dy 40 does not.
        if (swipeEnable && !isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            isDragging = true;
            lastX = ev.getX();
            if (getParent() != null) {
                // Stops a parent list from taking over the gesture for vertical scrolling once the
                // swipe has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子 View 接住按下时自己接住，后续才能收到滑动
                if (!closeOnUp) {
                    // When closeOnUp is set, the base handler is skipped, so a closing tap gives
                    // the row no pressed state.
                    super.onTouchEvent(ev);
                }
                // Returning true on down keeps the later move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && startDragIfHorizontal(ev)) {
                    // 开始横滑就取消本行的按下 / 点击状态
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // Working on a copy leaves the original event unchanged for the drag code
                    // below; the copy is recycled after use.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (isDragging) {
                    // A finger moving left (x decreasing) raises scrollX, e.g. scrollX 100, lastX
                    // 500 and x 470 give a target of 130.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    // Clamped to the range 0 to menu width, so the row can neither scroll right of
                    // closed nor past the menu.
                    scrollTo(Math.max(0, Math.min(target, getMenuWidth())), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Settles at half the menu width, e.g. with a 240 px menu a scrollX of 121
                    // opens fully and 120 closes.
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                    return true;
                }
                // A tap on content while the menu is open only closes it, and is consumed so no
                // click reaches the row.
                if (closeOnUp) {
                    closeOnUp = false;
                    smoothScrollTo(0);
                    return true;
                }
                break;
        }
        // Other cases fall through to the base View handling, such as a click on up when no drag
        // happened.
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        // Always a 200 ms animation over the remaining distance; computeScroll applies each step.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        // The redraw calls computeScroll, which drives the first step of the animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Invalidating again keeps frames coming until the Scroller reports that it has
            // finished.
            invalidate();
        }
    }
}
