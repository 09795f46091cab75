/*
 * Plain value holder for one list entry. toString returns only the label, so an ArrayAdapter,
 * which renders items with toString, shows exactly that text.
 */
package com.solleza.AR1.dialog;

import android.graphics.drawable.Drawable;

/**
 * One row of a ListDialog: the label the adapter shows, its icon and the action run when the row
 * is picked.
 */
public class FileRow {
	/**
	 * Package-private, unlike icon and action; outside the package it is read through toString.
	 */
	final String label;
	public final Drawable icon;
	public final ListItemAction action;

	public FileRow(ListDialog owner, String label, Drawable icon, ListItemAction action) {
		this.label = label;
		this.icon = icon;
		this.action = action;
	}

	@Override
	public String toString() {
		return label;
	}
}
