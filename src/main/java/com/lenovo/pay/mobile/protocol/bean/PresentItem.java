/*
 * A public-field holder with getters for a present's title, detail and claim sequence.
 */
package com.lenovo.pay.mobile.protocol.bean;

/** A present the user may claim; an empty presentSeq cannot be claimed. */
public class PresentItem {
	public String title;
	public String detail;
	public String presentSeq;

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public String getPresentSeq() {
		return presentSeq;
	}
}
