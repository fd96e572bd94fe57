/*
 * Handles the reply to silent registration. On success it resets the cached user to an inactive
 * account with zero balance, no name and no ST, keeping only the new user id, so a later authUser
 * sends type 2 with that id. On failure it reports a statistic and shows the server's message.
 * Either way the outer callback gets the result.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.UserIdResponse;
import com.lenovo.statistics.StatisticsLogger;

final class RegisterCallback implements TaskCallback {
	final PayStarter session;
	final PayStarter.Callback callback;

	RegisterCallback(PayStarter session, PayStarter.Callback callback) {
		super();
		this.session = session;
		this.callback = callback;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onPostExecute(BaseResponse rsp) {
		String status = null;
		if (rsp != null && rsp.getResultCode() == 0) {
			Logger.log("StartTask", "userRegisterByIApppay()", "userRegister SUCCESS");
			UserIdResponse userIdResponse = (UserIdResponse) rsp;
			UserInfoManager.getInstance().setIfActive(false);
			UserInfoManager.getInstance().setBalance(0);
			UserInfoManager.getInstance().setUserName("");
			UserInfoManager.getInstance().setSt("");
			UserInfoManager.getInstance().setmIAppUserID(userIdResponse.userId);
		} else {
			{
				status = "error";
				if (rsp != null) {
					status =  rsp.getResultCode() + "";
				}
				// The detail is "3#" plus the result code, or "3#error" for a null reply.
				StatisticsLogger.getInstance(session.activity).report(1104, "3#" + status);
				if (rsp != null) {
					Toast.makeText(session.activity, rsp.getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		if (this.callback != null) {
			// Runs on success and failure alike, passing 0, the failing code, or -1 when no reply
			// arrived.
			callback.onResult(rsp != null ? rsp.getResultCode() : -1, null, null);
		}
	}

}
