package com.lenovo.pay.mobile.iapppaysecservice.service;

/** Reaches PayService's session key. */
public final class ServiceProvider {
	private static final ServiceProvider INSTANCE = new ServiceProvider();

	public static ServiceProvider getInstance() {
		return INSTANCE;
	}

	public String getDesKey() {
		return PayService.getInstance().key;
	}
}
