/*
 * Gallery subclass that can be set spinning from code: startRandomFling hands the stock fling
 * handler a horizontal speed with no touch events behind it.
 */
package com.dalbetix.jiawu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 模拟手指以velocityX的速度滑动
	 */
	public void startRandomFling(float velocityX) {
		onFling(null, null, velocityX, 0);
	}
}
