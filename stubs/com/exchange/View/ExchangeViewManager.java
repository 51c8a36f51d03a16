// Stand-in for the ad exchange service's view: a plain banner with a word on it.
package com.exchange.View;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ExchangeViewManager {

	public void addView(Activity activity, ViewGroup layout, int type) {
		TextView banner = new TextView(activity);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 8, 0, 8);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
		layout.addView(banner, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
