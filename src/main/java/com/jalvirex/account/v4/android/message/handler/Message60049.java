/*
 * Reports, in a synchronous reply, which optional SDK features are packaged in the app. Most
 * features are probed by loading a class with Class.forName or by reading a static field of a
 * class, and any Throwable counts as absent. Two system config values choose the live-detection
 * and speech types. Flags are "0" or "1", and type fields join several detected SDKs with "|",
 * e.g. "1|2". All values go into one JSON object, placed in a one-element array and returned with
 * code 1.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.content.Context;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.account.support.v3.video.activities.ApplyVideoActivityNew;
import com.jalvirex.fxc.anychat.activities.AnyChatApplyWitnessActivity;
import com.jalvirex.fxc.anychat.activities.AnyChatApplyWitnessActivityNew;
import com.jalvirex.fxc.anychat.activities.AnyChatVideoWitnessCommonAct;
import com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity;
import com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivityNew;
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessCommonAct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取SDK能力
 *
 */
public class Message60049 extends BaseMessageHandler {

    @Override
    public String handlerMessageSync(Context context,
                                     AppMessage appMessage) {
        ConfigManager configManager;
        // The share and pay flags are never reassigned, so they are reported as "0".
        String canTKShare="0",canSharePlatform="0",canTKPay="0",canPayPlatform="0";
        String canIDCardOcr="0",IDCardOSDKType="0";
        String canBankCardOcr="0",bankCardSDKType="0";
        String canLiveDetect="0",liveDetectSDKType="0";
        String canChat="0",chatSDKType="0";
        String canSpeech="0",speechSDKType="0";
        // canUSeTChatLiveDetect starts at "1" and is cleared only if its class fails to load.
        // Every other flag starts at "0" and is set when found.
        String canUseTwoWayVideo="0",canUseIntelligentOneWayVideo="0",canUseNewOneWayVideo="0",canUseNewTwoWayVideo="0",canUSeTChatOneWayVideo="0",canUSeTChatLiveDetect="1",canUseDigitalOpen="0";

        // Throwable is caught because a missing or unlinkable class can raise an Error such as
        // NoClassDefFoundError rather than an Exception.
        try {
            Class.forName("com.jalvirex.mobile.account.idscaner.activity.TKIDScannerMainActivity");
            canIDCardOcr = "1";
        }catch (Throwable t){
            canIDCardOcr="0";
        }

        try{
            Class.forName("com.pelrofen.idcardscan.sdk.IDCardScanSDK");
            IDCardOSDKType="1";
        }catch (Throwable t){

        }

        // The second OCR SDK either sets the type alone ("2") or is appended after the first
        // ("1|2").
        try{
            Class.forName("exocr.idcard.IDCardManager");
            if("0".equals(IDCardOSDKType)){
                IDCardOSDKType="2";
            }else{
                IDCardOSDKType+="|2";
            }
        }catch (Throwable t){
        }

        try {
            Class.forName("com.jalvirex.mobile.account.idscaner.activity.TKBankScannerMainActivity");
            canBankCardOcr="1";
        }catch (Throwable t){
            canBankCardOcr="0";
        }

        try{
            Class.forName("com.pelrofen.ccrengine.CCREngine");
            bankCardSDKType="1";
        }catch (Throwable t){

        }

        // Same joining rule for bank-card SDK types: "2" alone, or "1|2" when both are found.
        try{
            Class.forName("exocr.bankcard.BankManager");
            if("0".equals(bankCardSDKType)){
                bankCardSDKType="2";
            }else{
                bankCardSDKType+="|2";
            }
        }catch (Throwable t){
        }


        try {
            Class.forName("com.jalvirex.faceliveness.FaceLivenessActivity");
            canLiveDetect="1";
        }catch (Throwable t){
            canLiveDetect="0";
        }


        try{
            configManager = ConfigManager.getInstance();
            // "10" maps to "2" and "11" to "3". Anything else, including a missing value, maps to
            // "0". An error here leaves the initial "0".
            String linvessType = configManager.getSystemConfigValue("FXC.InteractiveLiveType");
            if("10".equals(linvessType)){
                liveDetectSDKType="2";
            }else if("11".equals(linvessType)){
                liveDetectSDKType="3";
            }else {
                liveDetectSDKType="0";
            }
        }catch (Throwable t){

        }


        //判断anychat
        try {
            // The three classes are tried in turn. The first whose static field can be read sets
            // chatSDKType to "1"; if none can, it is "0".
            int waitSeatTimeout = AnyChatApplyWitnessActivityNew.WAIT_SEAT_TIMEOUT;
            chatSDKType = "1";
        }catch (Throwable t){
            try {
                int waitSeatTimeout = AnyChatApplyWitnessActivity.WAIT_SEAT_TIMEOUT;
                chatSDKType = "1";
            }catch (Throwable t2){
                try {
                    int msgGetRoom = ApplyVideoActivityNew.MSG_GET_ROOM;
                    chatSDKType = "1";
                } catch (Throwable t3) {
                    chatSDKType = "0";
                }

            }
        }
        // Both flags copy chatSDKType before the second video SDK check, which may append to it.
        canChat = chatSDKType;
        canUseTwoWayVideo = chatSDKType;

        //判断腾讯
        boolean hasTChat;
        try {
            int flag = TChatQueueWitnessActivityNew.SDK_FLAG;
            hasTChat = true;
        }catch (Throwable t){
            //腾讯旧的通道
            try {
                int flag = TChatQueueWitnessActivity.SDK_FLAG;
                hasTChat = true;
            } catch (Throwable t2) {
                hasTChat = false;
            }
        }

        // If only the second SDK is found, chatSDKType becomes "2"; if both are found, it becomes
        // "1|2". Either way both flags become "1".
        if(hasTChat){
            if("0".equals(chatSDKType)){
                chatSDKType="2";
            }else{
                chatSDKType+="|2";

            }
            canChat = "1";
            canUseTwoWayVideo = "1";
        }



        try{
            Class.forName("com.jalvirex.onewayvideo.SmartVideoActivity");
            canSpeech = "1";
        }catch (Throwable t){
            canSpeech = "0";

                    }
        // The same presence result backs both canSpeech and canUseIntelligentOneWayVideo.
        canUseIntelligentOneWayVideo = canSpeech;
        try{
            configManager = ConfigManager.getInstance();
            String speechType = configManager.getSystemConfigValue("FXC.SpeechSynthesisType");

            // Config values "0" and "3" both map to "2", "1" maps to "1", and "2" maps to "5". Any
            // other value or an error gives "0".
            if("0".equals(speechType)){
                speechSDKType="2";
            }else if("1".equals(speechType)){
                speechSDKType="1";
            }else if("2".equals(speechType)){
                speechSDKType="5";
            }else if("3".equals(speechType)){
                speechSDKType="2";
            }else{
                speechSDKType="0";
            }
        }catch (Throwable t){
            speechSDKType="0";
        }

        //是否支持新版本的录制视频
        try {
            Class.forName("com.jalvirex.account.v4.mobile.account.activitys.RecordVideoActivity");
            canUseNewOneWayVideo="1";
        } catch (Throwable t) {

        }

        //是否支持新版本的双录视频
        try {
            // Reading SDK_FLAG from either of the two activity classes sets the flag. If both
            // fail, it stays "0".
            int flag = AnyChatVideoWitnessCommonAct.SDK_FLAG;
            canUseNewTwoWayVideo="1";
        } catch (Throwable t) {
            try {
                int flag = TChatVideoWitnessCommonAct.SDK_FLAG;
                canUseNewTwoWayVideo="1";
            } catch (Throwable t2) {

            }
        }

        //是否支持腾讯单向视频
        try{
            Class.forName("com.jalvirex.fxc.tchatrecord.video.witness.TChatVideoRecordActivity");
            canUSeTChatOneWayVideo = "1";
        }catch (Throwable t){
            canUSeTChatOneWayVideo = "0";
        }

        //是否支持腾讯的人脸识别
        try {
            Class.forName("com.jalvirex.fxc.tchatliveness.activity.TChatFaceLivenessActivity");
        }catch (Throwable t){
            canUSeTChatLiveDetect = "0";
        }

        //是否支持电子开户
        try {
            Class.forName("com.jalvirex.account.vhopen.core.TKVHOpenSDK");
            canUseDigitalOpen="1";
        }catch (Throwable t){

        }


        // The result object is wrapped in a single-element array and passed as the data of the
        // reply.
        JSONArray retArray = new JSONArray();

        JSONObject retObj = new JSONObject();
        try {
            retObj.put("canTKShare", canTKShare);
            retObj.put("canSharePlatform", canSharePlatform);
            retObj.put("canTKPay", canTKPay);
            retObj.put("canPayPlatform", canPayPlatform);

            retObj.put("canIDCardOcr",canIDCardOcr);
            retObj.put("IDCardOSDKType",IDCardOSDKType);


            retObj.put("canBankCardOcr",canBankCardOcr);
            retObj.put("bankCardSDKType",bankCardSDKType);


            retObj.put("canLiveDetect",canLiveDetect);
            retObj.put("liveDetectSDKType",liveDetectSDKType);

            retObj.put("canChat",canChat);
            retObj.put("chatSDKType",chatSDKType);

            retObj.put("canSpeech",canSpeech);
            retObj.put("speechSDKType",speechSDKType);

            retObj.put("canUseTwoWayVideo",canUseTwoWayVideo);

            retObj.put("canUseIntelligentOneWayVideo",canUseIntelligentOneWayVideo);//TK的智能单向视频

            retObj.put("canUseNewOneWayVideo",canUseNewOneWayVideo);//新版本单向视频
            retObj.put("canUseNewTwoWayVideo",canUseNewTwoWayVideo);//新版本双向视频

            retObj.put("canUseTChatOneWayVideo",canUSeTChatOneWayVideo);
            retObj.put("canUseTChatLiveDetect",canUSeTChatLiveDetect);
            retObj.put("canUseDigitalOpen",canUseDigitalOpen);
        } catch (JSONException e) {
            // A failed put is only logged. The object is still returned with the keys added before
            // the failure.
            e.printStackTrace();
        }
        retArray.put(retObj);
        return MessageManager.getInstance().buildMessageReturn(
                1, null, retArray);
    }


    @Override
    protected boolean isSyncCallBack() {
        return true; // 返回值是同步的
    }
}
