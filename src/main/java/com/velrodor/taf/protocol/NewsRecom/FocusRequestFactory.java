/*
 * Builds remote-call tasks for the focus operations addFocusItem, getUserFocus and notifyUserOp,
 * each a TafCall subclass bound to the application context and key given to the factory. A caller
 * gets a task from a new...Task method. The TafCall base then uses buildRequest, which puts the
 * request struct under "req", and parseResponse, which turns the reply map into an immutable
 * result holding an int code and the typed response. The factory keeps no other state, so one
 * instance can hand out any number of tasks.
 */
package com.velrodor.taf.protocol.NewsRecom;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import tafcall.TafCall;

public final class FocusRequestFactory {
   private final Context appContext;
   private final String appKey;

   public FocusRequestFactory(Context context, String appKey) {
      // Keeps the application context rather than the one passed in, so tasks made later do not
      // hold a shorter-lived context such as an activity; the argument must not be null.
      this.appContext = context.getApplicationContext();
      this.appKey = appKey;
   }

   /**
    * Each call makes a fresh task that stores the request by reference, so changes made to the
    * request before buildRequest runs are what gets sent.
    */
   public FocusRequestFactory.AddFocusItemTask newAddFocusItemTask(UserAddFocusReq request) {
      return new FocusRequestFactory.AddFocusItemTask(this.appContext, this.appKey, request);
   }

   public FocusRequestFactory.UserFocusTask newGetUserFocusTask(UserFocusReq request) {
      return new FocusRequestFactory.UserFocusTask(this.appContext, this.appKey, request);
   }

   public FocusRequestFactory.NotifyUserOpTask newNotifyUserOpTask(NotifyUserOpReq request) {
      return new FocusRequestFactory.NotifyUserOpTask(this.appContext, this.appKey, request);
   }

   /**
    * Immutable pair of the reply code and the decoded response, returned by
    * AddFocusItemTask.parseResponse.
    */
   public static final class AddFocusItemResult {
      public final int resultCode;
      public final UserAddFocusRsp response;

      public AddFocusItemResult(int resultCode, UserAddFocusRsp response) {
         this.resultCode = resultCode;
         this.response = response;
      }
   }

   public static final class AddFocusItemTask extends TafCall<FocusRequestFactory.AddFocusItemResult> {
      private final UserAddFocusReq request;

      public AddFocusItemTask(Context context, String appKey, UserAddFocusReq request) {
         // The string passed to the base names the remote operation this task invokes.
         super(context, appKey, "addFocusItem");
         this.request = request;
      }

      @Override
      public void buildRequest(WupDataMap data) {
         data.put("req", this.request);
      }

      @Override
      public FocusRequestFactory.AddFocusItemResult parseResponse(WupDataMap data) {
         // 0 is given as the fallback for the code, and a new empty UserAddFocusRsp as the
         // fallback for the response.
         int code = data.getInt("", 0);
         // This task reads its reply under "rsp", while the other two tasks in this class read
         // "res"; the key must match what the reply carries.
         UserAddFocusRsp response = data.get("rsp", new UserAddFocusRsp());
         return new FocusRequestFactory.AddFocusItemResult(code, response);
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

   public static final class NotifyUserOpTask extends TafCall<FocusRequestFactory.NotifyUserOpResult> {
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
      public FocusRequestFactory.NotifyUserOpResult parseResponse(WupDataMap data) {
         int code = data.getInt("", 0);
         // Reads "res", the same key that RecomRequestFactory's notifyUserOp task uses.
         NotifyUserOpRes response = data.get("res", new NotifyUserOpRes());
         return new FocusRequestFactory.NotifyUserOpResult(code, response);
      }
   }

   public static final class UserFocusResult {
      public final int resultCode;
      public final UserFocusRsp response;

      public UserFocusResult(int resultCode, UserFocusRsp response) {
         this.resultCode = resultCode;
         this.response = response;
      }
   }

   public static final class UserFocusTask extends TafCall<FocusRequestFactory.UserFocusResult> {
      private final UserFocusReq request;

      public UserFocusTask(Context context, String appKey, UserFocusReq request) {
         super(context, appKey, "getUserFocus");
         this.request = request;
      }

      @Override
      public void buildRequest(WupDataMap data) {
         data.put("req", this.request);
      }

      @Override
      public FocusRequestFactory.UserFocusResult parseResponse(WupDataMap data) {
         int code = data.getInt("", 0);
         // The result pairs the code with a UserFocusRsp decoded from "res", with an empty
         // instance as the fallback.
         UserFocusRsp response = data.get("res", new UserFocusRsp());
         return new FocusRequestFactory.UserFocusResult(code, response);
      }
   }
}
