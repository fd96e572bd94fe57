/*
 * Public fields with getters for a banner image and its link target.
 */
package com.lenovo.pay.mobile.protocol.bean;

public class AdBanner {
	public String imageUrl;
	public String linkUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
