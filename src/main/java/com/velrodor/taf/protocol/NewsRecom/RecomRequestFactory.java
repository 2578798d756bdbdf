/*
 * Builds remote-call tasks for getUserRecom, notifyUserOp and pullDynamicData, all sharing the
 * application context and key given to the factory. Each task stores its request and writes it
 * under "req" in buildRequest. In parseResponse it turns the reply map into a small immutable
 * result holding an int code and the typed response. It follows the same pattern as
 * FocusRequestFactory, but its NotifyUserOpTask and NotifyUserOpResult are separate nested types,
 * so the two factories' tasks are not interchangeable.
 */
package com.velrodor.taf.protocol.NewsRecom;

import android.content.Context;

import com.velrodor.taf.protocol.NewsRecom.NewsIdListReq;
import com.velrodor.taf.protocol.NewsRecom.NewsListRsp;
import com.velrodor.taf.wup.WupDataMap;

import tafcall.TafCall;

public final class RecomRequestFactory {
   private final Context appContext;
   private final String appKey;

   public RecomRequestFactory(Context context, String appKey) {
      // Holds the application context so that tasks created later do not keep a shorter-lived
      // context alive.
      this.appContext = context.getApplicationContext();
      this.appKey = appKey;
   }

   /**
    * This operation takes a NewsIdListReq and yields a RecomListResult, which is declared at the
    * end of the class.
    */
   public RecomRequestFactory.GetUserRecomTask newGetUserRecomTask(NewsIdListReq request) {
      return new RecomRequestFactory.GetUserRecomTask(this.appContext, this.appKey, request);
   }

   public RecomRequestFactory.NotifyUserOpTask newNotifyUserOpTask(NotifyUserOpReq request) {
      return new RecomRequestFactory.NotifyUserOpTask(this.appContext, this.appKey, request);
   }

   public RecomRequestFactory.PullDynamicDataTask newPullDynamicDataTask(PullDynamicDataReq request) {
      return new RecomRequestFactory.PullDynamicDataTask(this.appContext, this.appKey, request);
   }

   public static final class GetUserRecomTask extends TafCall<RecomRequestFactory.RecomListResult> {
      private final NewsIdListReq request;

      public GetUserRecomTask(Context context, String appKey, NewsIdListReq request) {
         // The operation name string passed to TafCall selects the remote method that is called.
         super(context, appKey, "getUserRecom");
         this.request = request;
      }

      @Override
      public void buildRequest(WupDataMap data) {
         data.put("req", this.request);
      }

      @Override
      public RecomRequestFactory.RecomListResult parseResponse(WupDataMap data) {
         // The code falls back to 0 and the response to a new empty NewsListRsp.
         int code = data.getInt("", 0);
         NewsListRsp response = data.get("res", new NewsListRsp());
         return new RecomRequestFactory.RecomListResult(code, response);
      }
   }

   public static final class NotifyUserOpResult {
      public final int resultCode;
      public final NotifyUserOpRes response;

      public NotifyUserOpResult(int resultCode, NotifyUserOpRes response) {
         this.resultCode = resultCode;
         this.response = response;
      }
   }

   /**
    * A distinct type from FocusRequestFactory.NotifyUserOpTask, even though it calls the same
    * operation name and reads the same "res" key.
    */
   public static final class NotifyUserOpTask extends TafCall<RecomRequestFactory.NotifyUserOpResult> {
      private final NotifyUserOpReq request;

      public NotifyUserOpTask(Context context, String appKey, NotifyUserOpReq request) {
         super(context, appKey, "notifyUserOp");
         this.request = request;
      }

      @Override
      public void buildRequest(WupDataMap data) {
         data.put("req", this.request);
      }

      @Override
      public RecomRequestFactory.NotifyUserOpResult parseResponse(WupDataMap data) {
         int code = data.getInt("", 0);
         NotifyUserOpRes response = data.get("res", new NotifyUserOpRes());
         return new RecomRequestFactory.NotifyUserOpResult(code, response);
      }
   }

   public static final class PullDynamicDataResult {
      public final int resultCode;
      public final PullDynamicDataRsp response;

      public PullDynamicDataResult(int resultCode, PullDynamicDataRsp response) {
         this.resultCode = resultCode;
         this.response = response;
      }
   }

   public static final class PullDynamicDataTask extends TafCall<RecomRequestFactory.PullDynamicDataResult> {
      private final PullDynamicDataReq request;

      public PullDynamicDataTask(Context context, String appKey, PullDynamicDataReq request) {
         super(context, appKey, "pullDynamicData");
         this.request = request;
      }

      @Override
      public void buildRequest(WupDataMap data) {
         data.put("req", this.request);
      }

      @Override
      public RecomRequestFactory.PullDynamicDataResult parseResponse(WupDataMap data) {
         int code = data.getInt("", 0);
         // pullDynamicData's reply is read under "rsp", unlike the other two tasks in this class,
         // which read "res".
         PullDynamicDataRsp response = data.get("rsp", new PullDynamicDataRsp());
         return new RecomRequestFactory.PullDynamicDataResult(code, response);
      }
   }

   /**
    * Result of GetUserRecomTask: the reply code plus a NewsListRsp.
    */
   public static final class RecomListResult {
      public final int resultCode;
      public final NewsListRsp response;

      public RecomListResult(int resultCode, NewsListRsp response) {
         this.resultCode = resultCode;
         this.response = response;
      }
   }
}
