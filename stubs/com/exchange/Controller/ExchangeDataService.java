// Stand-in for the ad exchange service's client: no network, the request always succeeds.
package com.exchange.Controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ExchangeDataService {

	/** Answers the listener later, on the main thread, with 1 (one ad). */
	public static void requestDataAsyn(Context context, final ExchangeDataRequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.dataReceived(1);
			}
		});
	}
}
