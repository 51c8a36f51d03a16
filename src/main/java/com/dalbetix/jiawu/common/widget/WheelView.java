/*
 * Vertical picker wheel drawn by hand. scroll starts a Scroller and posts scrollStep, which every
 * 20 ms passes the pixel delta to doScroll. doScroll turns whole 60-pixel items into changes of
 * currentItem, tells the changed listeners and keeps the remainder in scrollingOffset, which
 * onDraw uses to shift the rows. Scroll listeners hear when a scroll begins and when the Scroller
 * finishes; past either end the wheel wraps or clamps, depending on isCyclic.
 */
package com.dalbetix.jiawu.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚轮:显示adapter的若干项,当前项在中间
 */
public class WheelView extends View {

	/** 每项的高度 */
	private static final int ITEM_HEIGHT = 60;
	private static final int TEXT_SIZE = 30;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	/** 还不满一项的滚动距离 */
	private int scrollingOffset;
	/**
	 * Scroller position already passed on; reset to 0 at each scroll start because startScroll
	 * begins at 0.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private Handler handler = new Handler();
	private Paint textPaint;
	private Paint centerPaint;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
		textPaint.setTextSize(TEXT_SIZE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint = new Paint();
		centerPaint.setColor(Color.rgb(0xFF, 0xE0, 0xB2));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * 在time毫秒内滚动itemsToScroll项
	 */
	public void scroll(int itemsToScroll, int time) {
		// Stopping the old Scroller and removing the pending step keeps two runnables from driving
		// the wheel at once.
		scroller.forceFinished(true);
		handler.removeCallbacks(scrollStep);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, itemsToScroll * ITEM_HEIGHT, time);
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
		handler.post(scrollStep);
	}

	private Runnable scrollStep = new Runnable() {
		public void run() {
			// Only the change since the last step is passed on, so the deltas add up to the full
			// scroll distance.
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (!scroller.isFinished()) {
				handler.postDelayed(this, 20);
			} else {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		}
	};

	/**
	 * 滚过整项时换当前项;循环时越过末项从头开始
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero: offset 130 gives 2 items and leaves 10; offset
		// -70 gives -1 and leaves -10.
		int count = scrollingOffset / ITEM_HEIGHT;
		if (count != 0) {
			int itemsCount = adapter.getItemsCount();
			int pos = currentItem + count;
			if (isCyclic) {
				pos = wrap(pos, itemsCount);
			} else {
				// Clamped to the ends, yet the whole items are still taken off the offset, so
				// scrolling past an end is dropped.
				pos = Math.max(0, Math.min(itemsCount - 1, pos));
			}
			scrollingOffset -= count * ITEM_HEIGHT;
			if (pos != currentItem) {
				int old = currentItem;
				currentItem = pos;
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(this, old, currentItem);
				}
			}
		}
		invalidate();
	}

	/** 循环时的序号:越过末项从头开始,越过首项从末项开始 */
	private static int wrap(int index, int itemsCount) {
		// Adding itemsCount before the second modulo makes negatives wrap: index -1 of 6 gives (-1
		// + 6) % 6 = 5; index 8 gives 2.
		return (index % itemsCount + itemsCount) % itemsCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 200 px wide and one item height per visible item, 300 px for 5, within the
		// parent's limits.
		setMeasuredDimension(resolveSize(200, widthMeasureSpec),
				resolveSize(visibleItems * ITEM_HEIGHT, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemsCount = adapter.getItemsCount();
		int center = getHeight() / 2;
		canvas.drawRect(0, center - ITEM_HEIGHT / 2, getWidth(), center + ITEM_HEIGHT / 2, centerPaint);
		// 上下各多画一项,滚动时露出一部分
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			// With 5 visible items i runs from -3 to 3, seven rows, the middle one being
			// currentItem.
			int index = currentItem + i;
			if (isCyclic) {
				index = wrap(index, itemsCount);
			} else if (index < 0 || index >= itemsCount) {
				continue;
			}
			// Baseline is the center plus i rows, minus the partial scroll so rows rise as the
			// offset grows, plus a third of the text size so the glyphs sit centered.
			canvas.drawText(adapter.getItem(index), getWidth() / 2,
					center + i * ITEM_HEIGHT - scrollingOffset + TEXT_SIZE / 3, textPaint);
		}
	}
}
