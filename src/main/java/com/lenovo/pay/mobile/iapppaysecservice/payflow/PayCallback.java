/*
 * Receives a payment response, typed as Object, that a result callback passes on.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

public interface PayCallback {
	void onResponse(Object ret);
}
