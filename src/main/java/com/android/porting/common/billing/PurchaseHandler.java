package com.android.porting.common.billing;

import java.util.List;

/**
 * Receives the results of Purchase: the bought items, or an error code.
 */
public interface PurchaseHandler {

	public void pruchaseResponse(List<CatalogEntry> data);

	public void errorResponse(String catalogId, Consts.ResponseCode errorCode);
}
