/*
 * Defines a fixed catalogue of analytics event points, one constant per page entry, button tap or
 * outcome across the ID card, bank card, video witness, liveness and one-way video flows. Each
 * constant carries a Chinese display label that the constructor stores once and getName() returns.
 * The label is separate from the built-in name(), which returns the constant's identifier.
 * Constants are grouped by flow, and within a group the labels share a prefix followed by
 * underscore-separated step segments. Several labels are used by more than one constant, so a
 * label alone does not identify a single event.
 */
package com.jalvirex.fxc.open.base.common;

/**
 * Callers pick a constant and read getName() for the readable label, or name() for the identifier;
 * for IDCARD_FRONT_TAKE_PHOTO these give "上传身份证_正面_拍照" and "IDCARD_FRONT_TAKE_PHOTO" respectively.
 */
public enum StatisticEvent {

    //证件拍照-时间点说明

    @Deprecated
    IDCARD_FRONT_START("上传身份证_正面"), //弃用
    /**
     * Has the same label as the deprecated IDCARD_FRONT_START above, so anything keyed on
     * getName() cannot tell the two apart, while the constants themselves stay distinct for
     * equality and switch.
     */
    IDCARD_FRONT_TAKE_START("上传身份证_正面"),         //打开拍照页面
    IDCARD_FRONT_TAKE_PHOTO("上传身份证_正面_拍照"),    //点击拍照按钮
    IDCARD_FRONT_TAKE_COMMIT("上传身份证_正面_拍照确认"),    //确认照片
    IDCARD_FRONT_TAKE_RELOAD("上传身份证_正面_重试"),    //点击重试按钮
    IDCARD_FRONT_TAKE_ALBUM("上传身份证_正面_相册"),    //点击相册按钮
    IDCARD_FRONT_TAKE_CANCEL("上传身份证_正面_返回"),    //点击取消按钮
    IDCARD_FRONT_TAKE_GO_SCAN("上传身份证_正面_切换扫描"),    //点击前往扫描按钮
    IDCARD_FRONT_TAKE_PREVIEW_START("上传身份证_正面_预览"), //打开拍照预览页面
    IDCARD_FRONT_TAKE_PREVIEW_RELOAD("上传身份证_正面_预览_重拍"),//点击重拍
    IDCARD_FRONT_TAKE_PREVIEW_COMMIT("上传身份证_正面_预览_提交"),//点击提交
    @Deprecated
    IDCARD_FRONT_UPLOAD_RESULT("上传身份证_正面_提交结果"), //弃用
    /**
     * The photo flow records the recognition outcome as an event of its own, separate from the
     * submit outcome on the next line.
     */
    IDCARD_FRONT_TAKE_IDENTIFY_RESULT("上传身份证_正面_识别结果"),
    IDCARD_FRONT_TAKE_RESULT("上传身份证_正面_提交结果"),

    @Deprecated
    IDCARD_BACK_START("上传身份证_反面"), //弃用
    IDCARD_BACK_TAKE_START("上传身份证_反面"), //打开拍照页面
    IDCARD_BACK_TAKE_PHOTO("上传身份证_反面_拍照"), //点击拍照按钮
    /**
     * The back-side confirm constant is named IDCARD_BACK_COMMIT, without the TAKE_ segment that
     * IDCARD_FRONT_TAKE_COMMIT has, so code that builds or searches constant names from a
     * front/back pattern has to allow for it.
     */
    IDCARD_BACK_COMMIT("上传身份证_反面_拍照确认"), //确认照片
    IDCARD_BACK_TAKE_RELOAD("上传身份证_反面_重试"), //点击重试
    IDCARD_BACK_TAKE_ALBUM("上传身份证_反面_相册"), //点击相册按钮
    IDCARD_BACK_TAKE_CANCEL("上传身份证_反面_返回"), //点击取消按钮
    IDCARD_BACK_TAKE_GO_SCAN("上传身份证_反面_切换扫描"), //点击前往扫描按钮
    IDCARD_BACK_TAKE_PREVIEW_START("上传身份证_反面_预览"), //打开拍照预览页面
    IDCARD_BACK_TAKE_PREVIEW_RELOAD("上传身份证_反面_预览_重拍"),//点击重拍
    IDCARD_BACK_TAKE_PREVIEW_COMMIT("上传身份证_反面_预览_提交"),//点击提交
    @Deprecated
    IDCARD_BACK_UPLOAD_RESULT("上传身份证_反面_提交结果"), //弃用
    IDCARD_BACK_TAKE_IDENTIFY_RESULT("上传身份证_反面_识别结果"),
    IDCARD_BACK_TAKE_RESULT("上传身份证_反面_提交结果"),


    /**
     * The scan flow has no capture-tap event, unlike the photo flow, and it ends with both an
     * identify result and a scan result.
     */
    IDCARD_FRONT_SCAN_START("扫描身份证_正面"),               //打开扫描页面
    IDCARD_FRONT_SCAN_CANCEL("扫描身份证_正面_取消"),          //点击取消
    IDCARD_FRONT_SCAN_GO_TAKE("扫描身份证_正面_切换拍照"),     //点击前往拍照按钮
    IDCARD_FRONT_SCAN_ALBUM("扫描身份证_正面_相册"),          //点击选取相册按钮
    IDCARD_FRONT_SCAN_IDENTIFY_RESULT("扫描身份证_正面_识别结果"),     //识别结果
    IDCARD_FRONT_SCAN_PREVIEW_START("扫描身份证_正面_预览"),            //打开预览页面
    /**
     * Unlike the album preview labels, this label has no 预览 segment, so matching preview steps by
     * that segment misses the scan re-scan and submit events.
     */
    IDCARD_FRONT_SCAN_PREVIEW_RELOAD("扫描身份证_正面_重扫"),   //点击重扫按钮
    IDCARD_FRONT_SCAN_PREVIEW_COMMIT("扫描身份证_正面_提交"),   //点击提交
    IDCARD_FRONT_SCAN_RESULT("扫描身份证_正面_扫描结果"),                    //扫描结果

    IDCARD_BACK_SCAN_START("扫描身份证_反面"),               //打开扫描页面
    IDCARD_BACK_SCAN_CANCEL("扫描身份证_反面_取消"),          //点击取消
    IDCARD_BACK_SCAN_GO_TAKE("扫描身份证_反面_切换拍照"),     //点击前往拍照按钮
    IDCARD_BACK_SCAN_ALBUM("扫描身份证_反面_相册"),          //点击选取相册按钮
    IDCARD_BACK_SCAN_IDENTIFY_RESULT("扫描身份证_反面_识别结果"),     //识别结果
    IDCARD_BACK_SCAN_PREVIEW_START("扫描身份证_反面_预览"),            //打开预览页面
    IDCARD_BACK_SCAN_PREVIEW_RELOAD("扫描身份证_反面_重扫"),   //点击重扫按钮
    IDCARD_BACK_SCAN_PREVIEW_COMMIT("扫描身份证_反面_提交"),   //点击提交
    IDCARD_BACK_SCAN_RESULT("扫描身份证_反面_扫描结果"),                    //扫描结果

    /**
     * Album labels begin with the photo flow's prefix 上传身份证_正面 and add 相册, so a prefix match on
     * 上传身份证_正面 also catches this whole group.
     */
    IDCARD_FRONT_ALBUM_START("上传身份证_正面_相册_打开"),  //进入页面
    IDCARD_FRONT_ALBUM_CANCEL("上传身份证_正面_相册_取消"),        //点击返回
    IDCARD_FRONT_ALBUM_IDENTIFY_RESULT("上传身份证_正面_相册_识别结果"), //识别结果
    IDCARD_FRONT_ALBUM_PREVIEW_START("上传身份证_正面_相册_预览"),            //进入预览页面
    IDCARD_FRONT_ALBUM_PREVIEW_RELOAD("上传身份证_正面_相册_预览_重选"),  //点击重选按钮
    IDCARD_FRONT_ALBUM_PREVIEW_COMMIT("上传身份证_正面_相册_预览_提交"),    //点击提交
    IDCARD_FRONT_ALBUM_RESULT("上传身份证_正面_相册_预览_结果"),  //预览结果

    IDCARD_BACK_ALBUM_START("上传身份证_反面_相册_打开"), //进入页面
    IDCARD_BACK_ALBUM_CANCEL("上传身份证_反面_相册_取消"),       //点击返回
    IDCARD_BACK_ALBUM_IDENTIFY_RESULT("上传身份证_反面_相册_识别结果"),//识别结果
    IDCARD_BACK_ALBUM_PREVIEW_START("上传身份证_反面_相册_预览"),            //进入预览页面
    IDCARD_BACK_ALBUM_PREVIEW_RELOAD("上传身份证_反面_相册_预览_重选"), //点击重选按钮
    IDCARD_BACK_ALBUM_PREVIEW_COMMIT("上传身份证_反面_相册_预览_提交"),   //点击提交
    IDCARD_BACK_ALBUM_RESULT("上传身份证_反面_相册_预览_结果"),         //预览结果

    //银行卡扫描-时间点说明

    BANKCARD_SCAN_START("银行卡扫描_打开"),               //进入页面
    /**
     * The bank card scan and photo groups have no preview or identify steps, only open, cancel,
     * album, a switch to the other mode, and one result.
     */
    BANKCARD_SCAN_CANCEL("银行卡扫描_取消"),        //点击取消按钮
    BANKCARD_SCAN_ALBUM("银行卡扫描_相册"),           //点击相册按钮
    BANKCARD_SCAN_GO_TAKE("银行卡扫描_切换拍照"),       //点击前往拍照按钮
    BANKCARD_SCAN_RESULT("银行卡扫描_结果"),           //结果

    BANKCARD_TAKE_START("银行卡拍照_打开"),          //进入页面
    BANKCARD_TAKE_CANCEL("银行卡拍照_取消"),        //点击取消按钮
    BANKCARD_TAKE_ALBUM("银行卡拍照_相册"),         //点击相册按钮
    BANKCARD_TAKE_PHOTO("银行卡拍照_拍照"),         //点击拍照按钮
    BANKCARD_TAKE_GO_SCAN("银行卡拍照_切换扫描"),     //点击前往扫描按钮
    BANKCARD_TAKE_RESULT("银行卡拍照_结果"),           //结果


    //视频见证-时间点说明
    @Deprecated
    VIDEO_WITNESS_START("视频见证_打开"),                    //打开视频见证
    /**
     * Video witness runs through three phases (queue, connect, room), and each phase has its own
     * hang-up and error event; because VIDEO_WITNESS_START is deprecated, queue start is the first
     * non-deprecated point.
     */
    VIDEO_WITNESS_QUEUE_START("视频见证_开始排队"),               //开始排队
    VIDEO_WITNESS_QUEUE_HOLD_DOWN("视频见证_排队_用户挂断"),             //挂断
    VIDEO_WITNESS_QUEUE_ERROR("视频见证_排队_异常"),                  //异常
    VIDEO_WITNESS_QUEUE_SUCCEED("视频见证_排队_成功"),                    //排队成功

    VIDEO_WITNESS_CONNECT_HOLD_DOWN("视频见证_连接_用户挂断"),             //挂断
    VIDEO_WITNESS_CONNECT_ERROR("视频见证_连接_异常"),                  //异常
    VIDEO_WITNESS_CONNECT_SUCCESS("视频见证_连接_成功"),                    //连接成功

    VIDEO_WITNESS_ROOM_START("视频见证_开始见证"),                  // 进入见证
    VIDEO_WITNESS_ROOM_HOLD_DOWN("视频见证_见证_用户挂断"),                //挂断
    VIDEO_WITNESS_ROOM_ERROR("视频见证_见证_异常断开"),                     //异常
    /**
     * Stands beside the separate SUCCESS and REJECT constants below, whose labels name the pass
     * and fail outcomes.
     */
    VIDEO_WITNESS_ROOM_RESULT("视频见证_见证_视频见证结果"),                  //见证结果

    VIDEO_WITNESS_ROOM_SUCCESS("视频见证_见证_成功"),               //成功
    VIDEO_WITNESS_ROOM_REJECT("视频见证_见证_失败"),                   //失败


    //活体识别-时间点说明
    TK_LIVE_DETECT_START("活体识别_开始"),               //进入页面
    /**
     * Local liveness detection has only start, back and result, while the server group below adds
     * apply-success and connect-success between start and result.
     */
    TK_LIVE_DETECT_CANCEL("活体识别_返回"),          //点击返回
    TK_LIVE_DETECT_RESULT("活体识别_结果"),             //结果

    //TK-SERVER活体识别-时间点说明
    TK_SERVER_LIVE_DETECT_START("服务器活体识别_开始"),
    TK_SERVER_LIVE_DETECT_APPLY_SUCCESS("服务器活体识别_申请成功"),
    TK_SERVER_LIVE_DETECT_CONNECT_SUCCESS("服务器活体识别_连接成功"),
    TK_SERVER_LIVE_DETECT_CANCEL("服务器活体识别_返回"),

    TK_SERVER_LIVE_DETECT_RESULT("服务器活体识别_结果"),

    //朗读单向视频-时间点说明
    TK_NORMAL_ONE_WAY_VIDEO_START("朗读单向视频_开始"), //录制页面
    TK_NORMAL_ONE_WAY_VIDEO_CANCEL("朗读单向视频_返回"),            //点击返回按钮
    TK_NORMAL_ONE_WAY_VIDEO_RECORD_START("朗读单向视频_开始录制"),   //点击开始录制按钮
    TK_NORMAL_ONE_WAY_VIDEO_RECORD_END("朗读单向视频_结束录制"),     //点击结束按钮
    TK_NORMAL_ONE_WAY_VIDEO_PREVIEW_START("朗读单向视频_预览_开始"),   //进入预览页面
    TK_NORMAL_ONE_WAY_VIDEO_PREVIEW_CANCEL("朗读单向视频_预览_返回"),      //点击预览页面返回按钮
    TK_NORMAL_ONE_WAY_VIDEO_PREVIEW_RERECORD("朗读单向视频_预览_重录"),       //点击重录按钮
    TK_NORMAL_ONE_WAY_VIDEO_PREVIEW_COMMIT("朗读单向视频_预览_提交"),          //点击预览页面提交按钮
    TK_NORMAL_ONE_WAY_VIDEO_FAIL_START("朗读单向视频_错误_开始"),              //进入错误页面
    TK_NORMAL_ONE_WAY_VIDEO_FAIL_CANCEL("朗读单向视频_错误_返回"),       //点击错误页面返回按钮
    TK_NORMAL_ONE_WAY_VIDEO_FAIL_RERECORD("朗读单向视频_错误_重录"),                     //点击错误页面重录按钮
    TK_NORMAL_ONE_WAY_VIDEO_RESULT("朗读单向视频_结果"),              //结果

    //TK智能单向视频 统计时间点
    TK_SMART_ONE_WAY_VIDEO_START("智能单向视频_开始"), //录制页面
    /**
     * Repeats the read-aloud steps one for one under its own prefix, with no apply, connect or
     * submit-result events.
     */
    TK_SMART_ONE_WAY_VIDEO_CANCEL("智能单向视频_返回"),  //点击返回按钮
    TK_SMART_ONE_WAY_VIDEO_RECORD_START("智能单向视频_开始录制"),   //点击开始录制按钮
    TK_SMART_ONE_WAY_VIDEO_RECORD_END("智能单向视频_结束录制"),  //点击结束按钮

    TK_SMART_ONE_WAY_VIDEO_PREVIEW_START("智能单向视频_预览_开始"),  //进入预览页面
    TK_SMART_ONE_WAY_VIDEO_PREVIEW_CANCEL("智能单向视频_预览_返回"), //点击预览页面返回按钮
    TK_SMART_ONE_WAY_VIDEO_PREVIEW_RERECORD("智能单向视频_预览_重录"), //点击重录按钮
    TK_SMART_ONE_WAY_VIDEO_PREVIEW_COMMIT("智能单向视频_预览_提交"),  //点击预览页面提交按钮

    TK_SMART_ONE_WAY_VIDEO_FAIL_START("智能单向视频_错误_开始"), //进入错误页面
    TK_SMART_ONE_WAY_VIDEO_FAIL_CANCEL("智能单向视频_错误_返回"),  //点击错误页面返回按钮
    TK_SMART_ONE_WAY_VIDEO_FAIL_RERECORD("智能单向视频_错误_重录"),  //点击错误页面重录按钮
    TK_SMART_ONE_WAY_VIDEO_RESULT("智能单向视频_结果"), //结果


    //tchat 智能单向视频统计时间点
    TK_TCHAT_ONE_WAY_VIDEO_START("Tchat智能单向视频_开始"), //录制页面
    /**
     * Unlike the read-aloud and smart groups, the Tchat group adds apply and connect success
     * events before recording and a submit-result event after preview submit.
     */
    TK_TCHAT_ONE_WAY_VIDEO_CANCEL("Tchat智能单向视频_返回"),  //点击返回按钮
    TK_TCHAT_ONE_WAY_VIDEO_APPLY_SUCCESS("Tchat智能单向视频_申请成功"), //申请成功
    TK_TCHAT_ONE_WAY_VIDEO_CONNECT_SUCCESS("Tchat智能单向视频_连接成功"), //连接成功

    TK_TCHAT_ONE_WAY_VIDEO_RECORD_START("Tchat智能单向视频_开始录制"),   //点击开始录制按钮
    TK_TCHAT_ONE_WAY_VIDEO_RECORD_END("Tchat智能单向视频_结束录制"),  //点击结束按钮

    TK_TCHAT_ONE_WAY_VIDEO_PREVIEW_START("Tchat智能单向视频_预览_开始"),  //进入预览页面
    TK_TCHAT_ONE_WAY_VIDEO_PREVIEW_CANCEL("Tchat智能单向视频_预览_返回"), //点击预览页面返回按钮
    TK_TCHAT_ONE_WAY_VIDEO_PREVIEW_RERECORD("Tchat智能单向视频_预览_重录"), //点击重录按钮
    TK_TCHAT_ONE_WAY_VIDEO_PREVIEW_COMMIT("Tchat智能单向视频_预览_提交"),  //点击预览页面提交按钮
    TK_TCHAT_ONE_WAY_VIDEO_PREVIEW_COMMIT_RESULT("Tchat智能单向视频_预览_提交结果"),//预览页面提交结果

    TK_TCHAT_ONE_WAY_VIDEO_FAIL_START("Tchat智能单向视频_错误_开始"), //进入错误页面
    TK_TCHAT_ONE_WAY_VIDEO_FAIL_CANCEL("Tchat智能单向视频_错误_返回"),  //点击错误页面返回按钮
    TK_TCHAT_ONE_WAY_VIDEO_FAIL_RERECORD("Tchat智能单向视频_错误_重录"),  //点击错误页面重录按钮
    TK_TCHAT_ONE_WAY_VIDEO_RESULT("Tchat智能单向视频_结果"), //结果

    //弹窗相关Tchat
    TK_TCHAT_ONE_WAY_VIDEO_PREVIEW_UPLOAD_COMMIT("Tchat智能单向视频_弹窗提交_确认"), //提交弹窗点击确认
    TK_TCHAT_ONE_WAY_VIDEO_PREVIEW_UPLOAD_CANCEL("Tchat智能单向视频_弹窗提交_取消"), //提交弹窗点击取消


    //虚拟人智能单向视频 统计时间点
    TK_VH_ONE_WAY_VIDEO_START("虚拟人智能单向视频_开始"), //录制页面
    /**
     * Follows the Tchat group step for step, including apply, connect and submit-result, but has
     * no dialog events.
     */
    TK_VH_ONE_WAY_VIDEO_CANCEL("虚拟人智能单向视频_返回"),  //点击返回按钮
    TK_VH_ONE_WAY_VIDEO_APPLY_SUCCESS("虚拟人智能单向视频_申请成功"), //申请成功
    TK_VH_ONE_WAY_VIDEO_CONNECT_SUCCESS("虚拟人智能单向视频_连接成功"), //连接成功

    TK_VH_ONE_WAY_VIDEO_RECORD_START("虚拟人智能单向视频_开始录制"),   //点击开始录制按钮
    TK_VH_ONE_WAY_VIDEO_RECORD_END("虚拟人智能单向视频_结束录制"),  //点击结束按钮

    TK_VH_ONE_WAY_VIDEO_PREVIEW_START("虚拟人智能单向视频_预览_开始"),  //进入预览页面
    TK_VH_ONE_WAY_VIDEO_PREVIEW_CANCEL("虚拟人智能单向视频_预览_返回"), //点击预览页面返回按钮
    TK_VH_ONE_WAY_VIDEO_PREVIEW_RERECORD("虚拟人智能单向视频_预览_重录"), //点击重录按钮
    TK_VH_ONE_WAY_VIDEO_PREVIEW_COMMIT("虚拟人智能单向视频_预览_提交"),  //点击预览页面提交按钮
    TK_VH_ONE_WAY_VIDEO_PREVIEW_COMMIT_RESULT("虚拟人智能单向视频_预览_提交结果"),//预览页面提交结果

    TK_VH_ONE_WAY_VIDEO_FAIL_START("虚拟人智能单向视频_错误_开始"), //进入错误页面
    TK_VH_ONE_WAY_VIDEO_FAIL_CANCEL("虚拟人智能单向视频_错误_返回"),  //点击错误页面返回按钮
    TK_VH_ONE_WAY_VIDEO_FAIL_RERECORD("虚拟人智能单向视频_错误_重录"),  //点击错误页面重录按钮
    TK_VH_ONE_WAY_VIDEO_RESULT("虚拟人智能单向视频_结果"), //结果



    //TK横屏朗读单向视频-时间点说明
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_START("横屏朗读单向视频_开始"), //录制页面
    /**
     * Landscape groups reuse the portrait constant names with LANDS_ inserted after TK_, and their
     * labels start with 横屏.
     */
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_CANCEL("横屏朗读单向视频_返回"),            //点击返回按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_RECORD_START("横屏朗读单向视频_开始录制"),   //点击开始录制按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_RECORD_END("横屏朗读单向视频_结束录制"),     //点击结束按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_PREVIEW_START("横屏朗读单向视频_预览_开始"),   //进入预览页面
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_PREVIEW_CANCEL("横屏朗读单向视频_预览_返回"),      //点击预览页面返回按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_PREVIEW_RERECORD("横屏朗读单向视频_预览_重录"),       //点击重录按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_PREVIEW_COMMIT("横屏朗读单向视频_预览_提交"),          //点击预览页面提交按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_FAIL_START("横屏朗读单向视频_错误_开始"),              //进入错误页面
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_FAIL_CANCEL("横屏朗读单向视频_错误_返回"),              //点击错误页面返回按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_FAIL_RERECORD("横屏朗读单向视频_错误_重录"),                     //点击错误页面重录按钮
    TK_LANDS_NORMAL_ONE_WAY_VIDEO_RESULT("横屏朗读单向视频_结果"),              //结果

    //TK横屏智能单向视频 统计时间点
    TK_LANDS_SMART_ONE_WAY_VIDEO_START("横屏智能单向视频_开始"), //录制页面
    TK_LANDS_SMART_ONE_WAY_VIDEO_CANCEL("横屏智能单向视频_返回"),  //点击返回按钮
    TK_LANDS_SMART_ONE_WAY_VIDEO_RECORD_START("横屏智能单向视频_开始录制"),   //点击开始录制按钮
    TK_LANDS_SMART_ONE_WAY_VIDEO_RECORD_END("横屏智能单向视频_结束录制"),  //点击结束按钮
    /**
     * A camera-switch event appears only in the landscape smart and landscape Tchat groups.
     */
    TK_LANDS_SMART_ONE_WAY_VIDEO_RECORD_SWAP("横屏智能单向视频_切换摄像头"),  //切换摄像头

    TK_LANDS_SMART_ONE_WAY_VIDEO_PREVIEW_START("横屏智能单向视频_预览_开始"),  //进入预览页面
    TK_LANDS_SMART_ONE_WAY_VIDEO_PREVIEW_CANCEL("横屏智能单向视频_预览_返回"), //点击预览页面返回按钮
    TK_LANDS_SMART_ONE_WAY_VIDEO_PREVIEW_RERECORD("横屏智能单向视频_预览_重录"), //点击重录按钮
    TK_LANDS_SMART_ONE_WAY_VIDEO_PREVIEW_COMMIT("横屏智能单向视频_预览_提交"),  //点击预览页面提交按钮
    TK_LANDS_SMART_ONE_WAY_VIDEO_FAIL_START("横屏智能单向视频_错误_开始"), //进入错误页面
    TK_LANDS_SMART_ONE_WAY_VIDEO_FAIL_CANCEL("横屏智能单向视频_错误_返回"),  //点击错误页面返回按钮
    TK_LANDS_SMART_ONE_WAY_VIDEO_FAIL_RERECORD("横屏智能单向视频_错误_重录"),  //点击错误页面重录按钮
    TK_LANDS_SMART_ONE_WAY_VIDEO_RESULT("横屏智能单向视频_结果"), //结果

    //横屏tchat 智能单向视频统计时间点
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_START("横屏Tchat智能单向视频_开始"), //录制页面
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_CANCEL("横屏Tchat智能单向视频_返回"),  //点击返回按钮
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_APPLY_SUCCESS("横屏Tchat智能单向视频_申请成功"), //申请成功
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_CONNECT_SUCCESS("横屏Tchat智能单向视频_连接成功"), //连接成功

    TK_LANDS_TCHAT_ONE_WAY_VIDEO_RECORD_START("横屏Tchat智能单向视频_开始录制"),   //点击开始录制按钮
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_RECORD_END("横屏Tchat智能单向视频_结束录制"),  //点击结束按钮
    /**
     * Same camera-switch step as in the landscape smart group, under the Tchat prefix.
     */
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_RECORD_SWAP("横屏Tchat智能单向视频_切换摄像头"),  //翻转-切换摄像头

    TK_LANDS_TCHAT_ONE_WAY_VIDEO_PREVIEW_START("横屏Tchat智能单向视频_预览_开始"),  //进入预览页面
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_PREVIEW_CANCEL("横屏Tchat智能单向视频_预览_返回"), //点击预览页面返回按钮
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_PREVIEW_RERECORD("横屏Tchat智能单向视频_预览_重录"), //点击重录按钮
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_PREVIEW_COMMIT("横屏Tchat智能单向视频_预览_提交"),  //点击预览页面提交按钮
    /**
     * This label ends 预览_提交_结果, with an extra underscore, while the portrait Tchat submit result
     * ends 预览_提交结果, so adding the 横屏 prefix alone does not turn one label into the other.
     */
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_PREVIEW_COMMIT_RESULT("横屏Tchat智能单向视频_预览_提交_结果"),//预览页面提交结果

    TK_LANDS_TCHAT_ONE_WAY_VIDEO_FAIL_START("横屏Tchat智能单向视频_错误_开始"), //进入错误页面
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_FAIL_CANCEL("横屏Tchat智能单向视频_错误_返回"),  //点击错误页面返回按钮
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_FAIL_RERECORD("横屏Tchat智能单向视频_错误_重录"),  //点击错误页面重录按钮
    TK_LANDS_TCHAT_ONE_WAY_VIDEO_RESULT("横屏Tchat智能单向视频_结果"), //结果
    /**
     * Ends the constant list, so new constants go above it; ordinal() follows declaration order,
     * so inserting a constant mid-list shifts the ordinals of every constant after it.
     */
    ;


    /**
     * Holds the display label, apart from the identifier that Enum.name() returns; it is set once
     * per constant and never reassigned.
     */
    private final String name;

    /**
     * Enum constructors are implicitly private, so the only labels are the literals in the list
     * above, each a non-empty string.
     */
    StatisticEvent(String name) {
        this.name = name;
    }

    /**
     * Returns the label exactly as given; to compare against constant identifiers, callers need
     * name() instead.
     */
    public String getName() {
        return this.name;
    }
}
