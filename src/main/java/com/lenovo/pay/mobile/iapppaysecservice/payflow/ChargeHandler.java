/*
 * Handler for CardCharger: on message 1 it submits the owner's request and task through
 * PayService, unless the owner's finished flag is set.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;

final class ChargeHandler extends Handler {

    ChargeHandler(CardCharger chargeMonitor) {
        this.owner = chargeMonitor;
    }
    
	final CardCharger owner;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!this.owner.finished) {
				PayService.getInstance().submit(
						this.owner.activity, this.owner.request,
						this.owner.task);
			}
		// Any other message code is ignored.
		default:
		}
	}
}
