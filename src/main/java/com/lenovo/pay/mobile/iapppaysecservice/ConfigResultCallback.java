/*
 * Turns the config request's reply into a status for a PayStarter.ConfigCallback. A null or
 * non-zero reply is reported to statistics and gives 1. A good reply first stores the config
 * version and cost data, then gives 0.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import java.util.Map;

import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ConfigResponse;
import com.lenovo.statistics.StatisticsLogger;

final class ConfigResultCallback implements TaskCallback {
  final PayStarter session;
  final PayStarter.ConfigCallback callback;
  
  ConfigResultCallback(PayStarter session, PayStarter.ConfigCallback callback) {
	super();
	this.session = session;
	this.callback = callback;
}

  @Override
  public final void onPreExecute() {}

  @Override
  public final void onPostExecute(BaseResponse result) {
    if (result == null || result.getResultCode() != 0) {

      String status = "error";
      if (result != null) {
        status = result.getResultCode() + "";
      }
      // The detail is "6#" plus the result code, so code 3 gives "6#3", or "6#error" when no reply
      // came back.
      StatisticsLogger.getInstance(session.activity).report(1104, "6#"
          + status);

      callback.onConfigLoaded(1);

    } else {
      Logger.log("StartTask", "getConfig()", "getConfig success");
      ConfigResponse configResponse = (ConfigResponse) result;
      PreferenceStore feeStore = new PreferenceStore(session.activity);
      // Written to the single-argument PreferenceStore, which is where SessionCallback reads
      // CfgVersion from. The next session then compares against this version and skips the fetch
      // while the server's version is unchanged.
      feeStore.putString("CfgVersion", configResponse.cfgVersion);
      
      Map costInfoTab = configResponse.getCostInfo();
      // A null or empty cost table leaves earlier entries and client_version as they were.
      if (null != costInfoTab && costInfoTab.size() > 0) {
          feeStore.putAll(costInfoTab);
          feeStore.putString("client_version", "3.4.0");
      }
      callback.onConfigLoaded(0);
    }
  }

}
