/*
 * Pairs a storage path with the label shown for it.
 */
package com.solleza.AR1.model;

public class StorageEntry {
	public String path;
	public String label;
	public StorageEntry(String path, String label) {
		this.path = path;
		this.label = label;
	}
}
