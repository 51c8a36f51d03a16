package com.dalbetix.jiawu.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

/** Lets a test read text: each line drawn on a bitmap is added to that bitmap's description. */
@Implements(Canvas.class)
public class ShadowTextCanvas extends ShadowLegacyCanvas {

	@Implementation
	@Override
	protected void drawText(String text, float x, float y, Paint paint) {
		super.drawText(text, x, y, paint);
		Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
		shadowOf(target).appendDescription("\n" + text);
	}
}
