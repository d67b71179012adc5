package com.drasato.news.hd.parcel;

/**
 * One group of the slide-out menu: its label, and the child labels with their targets in the
 * same order.
 */
public class LeftMenu {
	public String parentName;
	public String[] childNames;
	public String[] childParamIds;
}
