/*
 * Builds and decodes calls to the remote operation named getGeneralCoreBatch. The outer api keeps
 * an application context and a bid, and createRequest wraps each GeneralCoreReq in a new request
 * object carrying both. The request writes the struct under the key stReq and turns the reply into
 * an immutable result made of a return code and a GeneralCoreRsp.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;
import request.TafRequest;

public final class GeneralCoreBatchApi {
	public static final class GeneralCoreBatchRequest extends TafRequest<GeneralCoreBatchResult> {
		private final GeneralCoreReq req;

		public GeneralCoreBatchRequest(Context context, String bid, GeneralCoreReq req) {
			super(context, bid, "getGeneralCoreBatch");
			this.req = req;
		}

		@Override
		public void writeRequest(WupDataMap map) {
			map.put("stReq", req);
		}

		@Override
		public GeneralCoreBatchResult readResponse(WupDataMap map) {
			// A missing stRsp entry falls back to a fresh empty GeneralCoreRsp, and the return
			// code defaults to 0.
			return new GeneralCoreBatchResult(map.getInt("", 0), map.get("stRsp", new GeneralCoreRsp()));
		}
	}

	public static final class GeneralCoreBatchResult {
		public final int ret;
		public final GeneralCoreRsp rsp;

		public GeneralCoreBatchResult(int ret, GeneralCoreRsp rsp) {
			this.ret = ret;
			this.rsp = rsp;
		}
	}

	private final Context context;
	private final String bid;

	public GeneralCoreBatchApi(Context context, String bid) {
		// Keeps the application context rather than the caller's, so a long-lived api object does
		// not hold on to a shorter-lived context.
		this.context = context.getApplicationContext();
		this.bid = bid;
	}

	public GeneralCoreBatchRequest createRequest(GeneralCoreReq req) {
		return new GeneralCoreBatchRequest(context, bid, req);
	}
}
