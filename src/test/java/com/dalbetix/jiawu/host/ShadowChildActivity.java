/*
 * Robolectric shadow installed for all activities that changes getParent only.
 */
package com.dalbetix.jiawu.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Mends the host: an ActivityGroup child's getParent() answers the real parent. */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

	@RealObject
	private Activity realActivity;

	@Implementation
	@Override
	public Activity getParent() {
		Activity parent = super.getParent();
		// When the stock shadow reports no parent, the real Activity's private mParent field is
		// read by reflection; that can still be null.
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
