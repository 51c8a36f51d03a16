/*
 * Static helpers for activities: open a URL in whichever app handles viewing it, show the share
 * dialog with given text, and give the ad-strip flag, which is true unless Contants.DEBUG is set.
 */
package com.dalbetix.jiawu.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.ShareDialog;

public class ActivityUtil {

	public static void openBrowser(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ctx.startActivity(intent);
	}

	public static void share(Context ctx, String shareContent) {
		new ShareDialog(ctx, R.style.noTitleTheme, shareContent).show();
	}

	/**
	 * 是否显示交换广告条,调试版本不显示
	 */
	public static boolean getAdFlag() {
		return !Contants.DEBUG;
	}
}
