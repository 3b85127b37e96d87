/*
 * Lays its children out as pages one view-width apart and moves between them by drag and fling.
 * onInterceptTouchEvent takes the gesture away from the children once the finger has moved past
 * the touch slop. onTouchEvent then moves the content with the finger, and on release it picks the
 * target page and hands it to scrollToScreen. scrollToScreen starts the Scroller animation, which
 * computeScroll plays out frame by frame. currentScreenIndex is the page the view is on or heading
 * to.
 */
package cn.com.mivevan.zzjs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 分页滑动组件: one page a child, laid side by side. A swipe to the left shows the next page and a
 * swipe to the right the previous one; the callback is told the new page index.
 */
public class MyViewGroup extends ViewGroup {

	private Scroller scroller;
	private VelocityTracker velocityTracker;

	private int currentScreenIndex = 0;
	private float lastMotionX;
	private float downMotionX;
	private int touchSlop;
	private boolean isMoving = false;

	// 超过此速度或半屏距离即翻页
	private static final int SNAP_VELOCITY = 600;

	private ScrollToScreenCallback scrollToScreenCallback;

	public interface ScrollToScreenCallback {
		public void callback(int currentIndex);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback scrollToScreenCallback) {
		this.scrollToScreenCallback = scrollToScreenCallback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// 每页与本组件同宽，页内容不宽于一页
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			// 第i页从i倍宽处开始，内容居中
			int childLeft = i * width + (width - childWidth) / 2;
			child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
		}
		if (changed) {
			// After a size change the scroll position is reset to the current page's new offset,
			// so the view stays on the same page.
			scrollTo(currentScreenIndex * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			downMotionX = ev.getX();
			// A down event during a running snap animation is intercepted at once, so the user can
			// catch the page in flight.
			isMoving = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downMotionX) > touchSlop) {
				isMoving = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isMoving = false;
			break;
		}
		return isMoving;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			downMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, which scrolls toward later pages.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			// 页面跟手移动，首页和末页之外不移
			int maxScrollX = (getChildCount() - 1) * getWidth();
			// The scroll is clamped to 0..(pages-1)*width. With 3 pages 480 wide, it scrolls at
			// most to 960.
			int scrollX = Math.max(0, Math.min(maxScrollX, getScrollX() + deltaX));
			scrollTo(scrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			float distance = downMotionX - x;
			// A positive velocity, or a drag of more than half a width to the right, goes back one
			// page. For example, with width 480, down at 100 and up at 350, distance is -250,
			// which is less than -240. The index checks keep the view from passing the first or
			// last page.
			if ((velocityX > SNAP_VELOCITY || distance < -getWidth() / 2)
					&& currentScreenIndex > 0) {
				// 向右滑：上一页
				scrollToScreen(currentScreenIndex - 1);
			} else if ((velocityX < -SNAP_VELOCITY || distance > getWidth() / 2)
					&& currentScreenIndex < getChildCount() - 1) {
				// 向左滑：下一页
				scrollToScreen(currentScreenIndex + 1);
			} else {
				scrollToScreen(currentScreenIndex);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			isMoving = false;
			break;
		}
		return true;
	}

	private void scrollToScreen(int whichScreen) {
		int delta = whichScreen * getWidth() - getScrollX();
		// The animation takes two milliseconds per pixel left to travel, so 240 pixels take 480
		// ms. Settling back onto the same page still animates but does not call the callback.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		if (whichScreen != currentScreenIndex) {
			currentScreenIndex = whichScreen;
			if (scrollToScreenCallback != null) {
				scrollToScreenCallback.callback(currentScreenIndex);
			}
		}
	}
}
