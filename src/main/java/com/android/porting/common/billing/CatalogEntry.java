package com.android.porting.common.billing;

/**
 * One item that can be bought, named by its store product id in catalogId.
 */
public class CatalogEntry {

	public final String name;
	public final String catalogId;
	public final Managed managed;

	public CatalogEntry(String name, String catalogId, Managed managed) {
		this.name = name;
		this.catalogId = catalogId;
		this.managed = managed;
	}
}
