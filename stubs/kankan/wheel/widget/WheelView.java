/*
 * Stand-in for the android-wheel library's WheelView, which no registry here serves. Written from
 * its callers in ScoreA and ScoreB, with only the members they call: it shows the adapter's item
 * views for the visible items around the current one, a vertical drag moves the current item by
 * one per item height (up for the next item), and its listeners hear when a drag starts and ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

	private Adapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private float dragStartY;
	private int dragStartItem;
	private boolean dragging;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(Adapter adapter) {
		this.adapter = adapter;
		showItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	/** The top and bottom shadows fade from the first colour through the second to the third. */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Kept within the adapter's items. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getCount();
		// An index past either end is clamped to the nearest item here, while the library's
		// WheelView ignores an out-of-range index on a non-cyclic wheel and keeps its item.
		currentItem = Math.max(0, Math.min(index, count - 1));
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void showItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item = i >= 0 && i < adapter.getCount() ? adapter.getView(i, null, this) : new View(getContext());
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragStartItem = currentItem;
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = Math.max(1, getHeight() / visibleItems);
			int moved = (int) ((dragStartY - event.getY()) / itemHeight);
			// The item changes at once for each whole item height dragged, with none of the
			// library's smooth scrolling, and releasing brings no fling or settling.
			if (dragStartItem + moved != currentItem) {
				setCurrentItem(dragStartItem + moved);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (topShadow != null) {
			int shadowHeight = getHeight() / Math.max(1, visibleItems) / 2;
			topShadow.setBounds(0, 0, getWidth(), shadowHeight);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}
}
