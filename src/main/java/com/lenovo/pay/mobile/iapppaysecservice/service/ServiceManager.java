package com.lenovo.pay.mobile.iapppaysecservice.service;

/** Reaches PayService's session token. */
public final class ServiceManager {
	private static final ServiceManager INSTANCE = new ServiceManager();

	public static ServiceManager getInstance() {
		return INSTANCE;
	}

	public void setToken(String token) {
		PayService.getInstance().setTokenId(token);
	}
}
