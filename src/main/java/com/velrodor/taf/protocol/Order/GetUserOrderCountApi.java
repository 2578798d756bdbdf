/*
 * Builds calls for the "getUserOrderCount" operation. The API object holds an application context
 * and an app key, and createTask wraps each request in a task. Through Call2, the task writes the
 * request under "req" and reads a return code and a "rsp" struct back into a result holder.
 */
package com.velrodor.taf.protocol.Order;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

public final class GetUserOrderCountApi {

	private final Context context;
	private final String appKey;

	public GetUserOrderCountApi(Context context, String appKey) {
		// Keeps the application context rather than the one passed in, so every task created later
		// receives the application context.
		this.context = context.getApplicationContext();
		this.appKey = appKey;
	}

	public GetUserOrderCountTask createTask(GetUserOrderCountReq req) {
		return new GetUserOrderCountTask(context, appKey, req);
	}

	public static final class GetUserOrderCountResult {
		public final int returnCode;
		public final GetUserOrderCountRsp response;

		public GetUserOrderCountResult(int returnCode, GetUserOrderCountRsp response) {
			this.returnCode = returnCode;
			this.response = response;
		}
	}

	public static final class GetUserOrderCountTask extends Call2<GetUserOrderCountResult>  {
		private final GetUserOrderCountReq request;

		public GetUserOrderCountTask(Context context, String appKey, GetUserOrderCountReq request) {
			super(context, appKey, "getUserOrderCount");
			this.request = request;
		}

		@Override
		public void writeRequest(WupDataMap wupDataMap) {
			wupDataMap.put("req", request);
		}

		@Override
		public GetUserOrderCountResult readResponse(WupDataMap wupDataMap) {
			// Passes 0 and a new empty GetUserOrderCountRsp as the fallbacks for the return code
			// and the response.
			return new GetUserOrderCountResult(
					wupDataMap.getInt("", 0),
					wupDataMap.get("rsp", new GetUserOrderCountRsp())
			);
		}
	}
}
