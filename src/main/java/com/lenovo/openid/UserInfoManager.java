/*
 * Holds one shared UserInfoManager, returned by getInstance, whose public fields carry the user's
 * balance, active flag, name, ST and user id. Other code reads and writes these fields directly;
 * for example, PresentDialog.closePresent adds claimed amounts to balance.
 */
package com.lenovo.openid;

/**
 * The signed-in user's state for the running payment. Each setter writes the field of the same
 * name, which callers also read and write directly.
 */
public class UserInfoManager {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final UserInfoManager instance = new UserInfoManager();
	public int balance;
	public boolean ifActive;
	public String userName;
	public String mSt;
	public String mIAppUserID;

	public static UserInfoManager getInstance() {
		return instance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setIfActive(boolean ifActive) {
		this.ifActive = ifActive;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSt(String st) {
		this.mSt = st;
	}

	public void setmIAppUserID(String userId) {
		this.mIAppUserID = userId;
	}
}
