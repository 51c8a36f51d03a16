// Stand-in for the ad exchange service's client: told when the ad data has arrived.
package com.exchange.Controller;

public interface ExchangeDataRequestListener {

	/** ret is 0 when the request failed. */
	void dataReceived(int ret);
}
