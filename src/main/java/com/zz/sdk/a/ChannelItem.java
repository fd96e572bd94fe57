package com.zz.sdk.a;

/**
 * One pay channel shown as a cell of the channel grid.
 */
public class ChannelItem {
	public String name;

	public ChannelItem(String name) {
		this.name = name;
	}
}
