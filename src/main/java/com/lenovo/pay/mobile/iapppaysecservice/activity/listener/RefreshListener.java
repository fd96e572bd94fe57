/*
 * Callback with one no-argument method, refresh, for implementers to act on.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.listener;

public interface RefreshListener {

    public void refresh();

}
