/*
 * Defines one TafCall task class and one result class for each of many remote operations, all with
 * the same shape. Each constructor passes the Context, appId and a fixed operation-name string to
 * TafCall. writeRequest stores the request struct under "req", and readResponse pairs the int
 * under the empty key with the struct under "rsp". A CrmApi instance holds an application Context
 * and appId and has factory methods for four of the tasks; callers build the other tasks directly
 * and supply the Context and appId themselves. Several operations share a response struct type, so
 * the result class, not the struct, tells their replies apart.
 */
package com.velrodor.taf.protocol.CRM;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;

public final class CrmApi {
    /**
     * Set from getApplicationContext so that instances kept across screens do not pin an Activity.
     * Every factory method hands this context to the task it builds.
     */
    private final Context context;
    private final String appId;

    public CrmApi(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public static final class GetUserRegClientInfoTask extends tafcall.TafCall<GetUserRegClientInfoResult> {
        /**
         * The request is kept by reference, so edits made to it after construction but before
         * writeRequest runs are what gets written.
         */
        private final GetUserRegClientInfoReq request;

        public GetUserRegClientInfoTask(Context context, String appId, GetUserRegClientInfoReq request) {
            // The operation name is the only per-call string given to TafCall here. Changing it
            // changes what TafCall receives, while the request and response types stay the same.
            super(context, appId, "getUserRegClientInfo");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            // Every task in this class uses the key "req". Requests differ by operation name and
            // struct type, not by key.
            wupDataMap.put("req", request);
        }

        @Override
        public GetUserRegClientInfoResult readResponse(WupDataMap wupDataMap) {
            // A new GetUserRegClientInfoRsp is created on every call rather than reused. The int
            // read with the empty key becomes the result's code.
            return new GetUserRegClientInfoResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new GetUserRegClientInfoRsp()));
        }
    }

    /**
     * Returned by readResponse. Both fields are public final; rsp is whatever getStruct returned
     * for "rsp".
     */
    public static final class GetUserRegClientInfoResult {
        public final int code;
        public final GetUserRegClientInfoRsp rsp;

        public GetUserRegClientInfoResult(int code, GetUserRegClientInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Follows the same pattern as GetUserRegClientInfoTask, with EditUserRegClientInfoReq going
     * out and its own EditUserRegClientInfoRsp coming back.
     */
    public static final class EditUserRegClientInfoTask extends tafcall.TafCall<EditUserRegClientInfoResult> {
        private final EditUserRegClientInfoReq request;

        public EditUserRegClientInfoTask(Context context, String appId, EditUserRegClientInfoReq request) {
            super(context, appId, "editUserRegClientInfo");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public EditUserRegClientInfoResult readResponse(WupDataMap wupDataMap) {
            // Reads the code and body exactly as the other tasks do; only the struct type supplied
            // for "rsp" differs.
            return new EditUserRegClientInfoResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new EditUserRegClientInfoRsp()));
        }
    }

    public static final class EditUserRegClientInfoResult {
        public final int code;
        public final EditUserRegClientInfoRsp rsp;

        public EditUserRegClientInfoResult(int code, EditUserRegClientInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Decodes into its own ResetPassWordAndBindRsp, while ResetPassWordTask further down decodes
     * into the shared CommonRsp.
     */
    public static final class ResetPassWordAndBindTask extends tafcall.TafCall<ResetPassWordAndBindResult> {
        private final ResetPassWordAndBindReq request;

        public ResetPassWordAndBindTask(Context context, String appId, ResetPassWordAndBindReq request) {
            super(context, appId, "resetPassWordAndBind");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public ResetPassWordAndBindResult readResponse(WupDataMap wupDataMap) {
            return new ResetPassWordAndBindResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new ResetPassWordAndBindRsp()));
        }
    }

    /**
     * Shaped like every other result class here, but a distinct type, so a caller moving between
     * resetPassWord and resetPassWordAndBind must change the result type it handles.
     */
    public static final class ResetPassWordAndBindResult {
        public final int code;
        public final ResetPassWordAndBindRsp rsp;

        public ResetPassWordAndBindResult(int code, ResetPassWordAndBindRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * The operation name "frozenUser" is paired with the request type FrozenReq. The reply decodes
     * into ResultRsp, the same type that UnbindOpenUserTask and BindOpenUserTask use.
     */
    public static final class FrozenUserTask extends tafcall.TafCall<FrozenUserResult> {
        private final FrozenReq request;

        public FrozenUserTask(Context context, String appId, FrozenReq request) {
            super(context, appId, "frozenUser");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public FrozenUserResult readResponse(WupDataMap wupDataMap) {
            // Because ResultRsp is shared, code that inspects rsp alone cannot tell a frozenUser
            // reply from a bind or unbind reply; the result class carries that distinction.
            return new FrozenUserResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new ResultRsp()));
        }
    }

    public static final class FrozenUserResult {
        public final int code;
        public final ResultRsp rsp;

        public FrozenUserResult(int code, ResultRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Pairs GetUserRiskAndContractReq with "getUserRiskAndContract" and decodes into its own
     * GetUserRiskAndContractRsp.
     */
    public static final class GetUserRiskAndContractTask extends tafcall.TafCall<GetUserRiskAndContractResult> {
        private final GetUserRiskAndContractReq request;

        public GetUserRiskAndContractTask(Context context, String appId, GetUserRiskAndContractReq request) {
            super(context, appId, "getUserRiskAndContract");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public GetUserRiskAndContractResult readResponse(WupDataMap wupDataMap) {
            return new GetUserRiskAndContractResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new GetUserRiskAndContractRsp()));
        }
    }

    public static final class GetUserRiskAndContractResult {
        public final int code;
        public final GetUserRiskAndContractRsp rsp;

        public GetUserRiskAndContractResult(int code, GetUserRiskAndContractRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Decodes into CommonRsp like UpdateMobileTask. The two differ only in request type and
     * operation name.
     */
    public static final class UpdateMobileByPassTask extends tafcall.TafCall<UpdateMobileByPassResult> {
        private final UpdateMobileByPassReq request;

        public UpdateMobileByPassTask(Context context, String appId, UpdateMobileByPassReq request) {
            super(context, appId, "updateMobileByPass");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public UpdateMobileByPassResult readResponse(WupDataMap wupDataMap) {
            // The struct supplied for "rsp" is a plain CommonRsp, so nothing in the body marks it
            // as an updateMobileByPass reply.
            return new UpdateMobileByPassResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    public static final class UpdateMobileByPassResult {
        public final int code;
        public final CommonRsp rsp;

        public UpdateMobileByPassResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Takes UpdateMobileReq and sends it under "updateMobile". Its reply type matches
     * UpdateMobileByPassTask.
     */
    public static final class UpdateMobileTask extends tafcall.TafCall<UpdateMobileResult> {
        private final UpdateMobileReq request;

        public UpdateMobileTask(Context context, String appId, UpdateMobileReq request) {
            super(context, appId, "updateMobile");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public UpdateMobileResult readResponse(WupDataMap wupDataMap) {
            return new UpdateMobileResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    /**
     * Holds the same field types as UpdateMobileByPassResult but is a separate class, so the two
     * cannot be used in place of each other.
     */
    public static final class UpdateMobileResult {
        public final int code;
        public final CommonRsp rsp;

        public UpdateMobileResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends ResetPassWordReq as "resetPassWord" and, unlike ResetPassWordAndBindTask, reads the
     * reply as CommonRsp.
     */
    public static final class ResetPassWordTask extends tafcall.TafCall<ResetPassWordResult> {
        private final ResetPassWordReq request;

        public ResetPassWordTask(Context context, String appId, ResetPassWordReq request) {
            super(context, appId, "resetPassWord");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public ResetPassWordResult readResponse(WupDataMap wupDataMap) {
            return new ResetPassWordResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    public static final class ResetPassWordResult {
        public final int code;
        public final CommonRsp rsp;

        public ResetPassWordResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends ConfirmCodeReq as "confirmCode" and reads the reply into CommonRsp.
     */
    public static final class ConfirmCodeTask extends tafcall.TafCall<ConfirmCodeResult> {
        private final ConfirmCodeReq request;

        public ConfirmCodeTask(Context context, String appId, ConfirmCodeReq request) {
            super(context, appId, "confirmCode");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public ConfirmCodeResult readResponse(WupDataMap wupDataMap) {
            return new ConfirmCodeResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    public static final class ConfirmCodeResult {
        public final int code;
        public final CommonRsp rsp;

        public ConfirmCodeResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * The unbind counterpart of BindMobileTask. Both send their own request type and read
     * CommonRsp.
     */
    public static final class UnbindMobileTask extends tafcall.TafCall<UnbindMobileResult> {
        private final UnbindMobileReq request;

        public UnbindMobileTask(Context context, String appId, UnbindMobileReq request) {
            super(context, appId, "unbindMobile");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public UnbindMobileResult readResponse(WupDataMap wupDataMap) {
            return new UnbindMobileResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    public static final class UnbindMobileResult {
        public final int code;
        public final CommonRsp rsp;

        public UnbindMobileResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends BindMobileReq as "bindMobile". The reply shape matches UnbindMobileTask.
     */
    public static final class BindMobileTask extends tafcall.TafCall<BindMobileResult> {
        private final BindMobileReq request;

        public BindMobileTask(Context context, String appId, BindMobileReq request) {
            super(context, appId, "bindMobile");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public BindMobileResult readResponse(WupDataMap wupDataMap) {
            return new BindMobileResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    public static final class BindMobileResult {
        public final int code;
        public final CommonRsp rsp;

        public BindMobileResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends SendCodeByTokenReq and decodes into SendCodeRsp, the same response type as
     * SendCodeTask.
     */
    public static final class SendCodeByTokenTask extends tafcall.TafCall<SendCodeByTokenResult> {
        private final SendCodeByTokenReq request;

        public SendCodeByTokenTask(Context context, String appId, SendCodeByTokenReq request) {
            super(context, appId, "sendCodeByToken");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public SendCodeByTokenResult readResponse(WupDataMap wupDataMap) {
            return new SendCodeByTokenResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new SendCodeRsp()));
        }
    }

    public static final class SendCodeByTokenResult {
        public final int code;
        public final SendCodeRsp rsp;

        public SendCodeByTokenResult(int code, SendCodeRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * The request type is SendByMobileReq, not a type named after the operation "sendCode". The
     * reply uses SendCodeRsp, shared with SendCodeByTokenTask.
     */
    public static final class SendCodeTask extends tafcall.TafCall<SendCodeResult> {
        private final SendByMobileReq request;

        public SendCodeTask(Context context, String appId, SendByMobileReq request) {
            super(context, appId, "sendCode");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public SendCodeResult readResponse(WupDataMap wupDataMap) {
            // Builds a new SendCodeRsp for each read, as every readResponse here does with its own
            // response type.
            return new SendCodeResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new SendCodeRsp()));
        }
    }

    public static final class SendCodeResult {
        public final int code;
        public final SendCodeRsp rsp;

        public SendCodeResult(int code, SendCodeRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends ModPassWordReq as "modPassWord" and reads CommonRsp.
     */
    public static final class ModPassWordTask extends tafcall.TafCall<ModPassWordResult> {
        private final ModPassWordReq request;

        public ModPassWordTask(Context context, String appId, ModPassWordReq request) {
            super(context, appId, "modPassWord");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public ModPassWordResult readResponse(WupDataMap wupDataMap) {
            return new ModPassWordResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    public static final class ModPassWordResult {
        public final int code;
        public final CommonRsp rsp;

        public ModPassWordResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends UpdateHeadUrlReq as "updateHeadUrl" and decodes into its own UpdateHeadUrlRsp rather
     * than a shared type.
     */
    public static final class UpdateHeadUrlTask extends tafcall.TafCall<UpdateHeadUrlResult> {
        private final UpdateHeadUrlReq request;

        public UpdateHeadUrlTask(Context context, String appId, UpdateHeadUrlReq request) {
            super(context, appId, "updateHeadUrl");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public UpdateHeadUrlResult readResponse(WupDataMap wupDataMap) {
            return new UpdateHeadUrlResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new UpdateHeadUrlRsp()));
        }
    }

    public static final class UpdateHeadUrlResult {
        public final int code;
        public final UpdateHeadUrlRsp rsp;

        public UpdateHeadUrlResult(int code, UpdateHeadUrlRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends UpdateExInfoReq as "updateExInfo" and reads the reply into CommonRsp.
     */
    public static final class UpdateExInfoTask extends tafcall.TafCall<UpdateExInfoResult> {
        private final UpdateExInfoReq request;

        public UpdateExInfoTask(Context context, String appId, UpdateExInfoReq request) {
            super(context, appId, "updateExInfo");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public UpdateExInfoResult readResponse(WupDataMap wupDataMap) {
            return new UpdateExInfoResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new CommonRsp()));
        }
    }

    public static final class UpdateExInfoResult {
        public final int code;
        public final CommonRsp rsp;

        public UpdateExInfoResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * The request type is UnbindUserReq and the operation name is "unbindOpenUser". The reply uses
     * the shared ResultRsp.
     */
    public static final class UnbindOpenUserTask extends tafcall.TafCall<UnbindOpenUserResult> {
        private final UnbindUserReq request;

        public UnbindOpenUserTask(Context context, String appId, UnbindUserReq request) {
            super(context, appId, "unbindOpenUser");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public UnbindOpenUserResult readResponse(WupDataMap wupDataMap) {
            return new UnbindOpenUserResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new ResultRsp()));
        }
    }

    public static final class UnbindOpenUserResult {
        public final int code;
        public final ResultRsp rsp;

        public UnbindOpenUserResult(int code, ResultRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * One of four factory methods. It fills in this instance's context and appId and only
     * constructs the task.
     */
    public UnbindOpenUserTask unbindOpenUser(UnbindUserReq request) {
        return new UnbindOpenUserTask(context, appId, request);
    }

    /**
     * Sends RegUserByMobileReq as "regUserByMobile" and decodes into RegUserByMobileRsp.
     */
    public static final class RegUserByMobileTask extends tafcall.TafCall<RegUserByMobileResult> {
        private final RegUserByMobileReq request;

        public RegUserByMobileTask(Context context, String appId, RegUserByMobileReq request) {
            super(context, appId, "regUserByMobile");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public RegUserByMobileResult readResponse(WupDataMap wupDataMap) {
            return new RegUserByMobileResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new RegUserByMobileRsp()));
        }
    }

    public static final class RegUserByMobileResult {
        public final int code;
        public final RegUserByMobileRsp rsp;

        public RegUserByMobileResult(int code, RegUserByMobileRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Builds the task with the stored application context, so callers never pass a Context
     * themselves.
     */
    public RegUserByMobileTask regUserByMobile(RegUserByMobileReq request) {
        return new RegUserByMobileTask(context, appId, request);
    }

    /**
     * Sends isFollowWXReq, whose two fields are written under tags 0 and 1, and reads
     * isFollowWXRsp, whose readFrom marks all three tags required.
     */
    public static final class IsFollowWXTask extends tafcall.TafCall<IsFollowWXResult> {
        private final isFollowWXReq request;

        public IsFollowWXTask(Context context, String appId, isFollowWXReq request) {
            super(context, appId, "isFollowWX");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public IsFollowWXResult readResponse(WupDataMap wupDataMap) {
            // The isFollowWXRsp passed alongside "rsp" starts from its field initialisers: iRet 0,
            // empty sMsg and iStatus 0.
            return new IsFollowWXResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new isFollowWXRsp()));
        }
    }

    public static final class IsFollowWXResult {
        public final int code;
        public final isFollowWXRsp rsp;

        public IsFollowWXResult(int code, isFollowWXRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Constructs the task only; the caller decides when and how it runs.
     */
    public IsFollowWXTask isFollowWX(isFollowWXReq request) {
        return new IsFollowWXTask(context, appId, request);
    }

    /**
     * Sends BindUserReq as "bindOpenUser" and reads the reply into ResultRsp, the same type as the
     * unbind and frozen-user tasks.
     */
    public static final class BindOpenUserTask extends tafcall.TafCall<BindOpenUserResult> {
        private final BindUserReq request;

        public BindOpenUserTask(Context context, String appId, BindUserReq request) {
            super(context, appId, "bindOpenUser");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public BindOpenUserResult readResponse(WupDataMap wupDataMap) {
            return new BindOpenUserResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new ResultRsp()));
        }
    }

    public static final class BindOpenUserResult {
        public final int code;
        public final ResultRsp rsp;

        public BindOpenUserResult(int code, ResultRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Like unbindOpenUser, this factory gives the task this instance's context and appId.
     */
    public BindOpenUserTask bindOpenUser(BindUserReq request) {
        return new BindOpenUserTask(context, appId, request);
    }
}
