package com.velrodor.sdk.message.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import messagemodel.MessageInfo;
import messagemodel.MessageType;
import app.provider.ChangeUris;

import java.util.ArrayList;
import java.util.Collections;

public class UPMessageProvider extends ContentProvider {
    private MessageDbHelper mHelper;
    private SQLiteDatabase mDatabase;

    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if(TextUtils.equals(method, "queryTypeName")) {
            return queryTypeName(extras);
        } else if(TextUtils.equals(method, "insertTypeList")) {
            insertTypeList(extras);
            notifyChange2(ChangeUris.getTypeReloadUri(getContext()));
        } else if(TextUtils.equals(method, "insertMessage")) {
            insertMessages(extras);
            notifyChange2(ChangeUris.getMessageChangeUri(getContext()));
        } else if(TextUtils.equals(method, "clearTypeCount")) {
            if(clearTypeCount(extras) > 0) {
                notifyChange2(ChangeUris.getTypeReloadUri(getContext()));
            }
        } else if(TextUtils.equals(method, "minusTypeCount")) {
            if(minusTypeCount(extras) > 0) {
                notifyChange2(ChangeUris.getTypeReloadUri(getContext()));
            }
        } else if(TextUtils.equals(method, "clearAllCount")) {
            if(clearAllCount(extras) > 0) {
                notifyChange2(ChangeUris.getTypeReloadUri(getContext()));
            }
        } else if(TextUtils.equals(method, "queryTypeList")) {
            return queryTypeList(extras);
        } else if(TextUtils.equals(method, "queryMessageList")) {
            return queryMessageList(extras);
        } else if(TextUtils.equals(method, "insertType")) {
            insertType(extras);
            notifyChange2(ChangeUris.getTypeReloadUri(getContext()));
        } else if(TextUtils.equals(method, "deleteType")) {
            if(deleteType(extras) > 0) {
                notifyChange2(ChangeUris.getTypeReloadUri(getContext()));
            }
        } else if(TextUtils.equals(method, "insertTypeInfo")) {
            insertTypeInfo(extras);
            notifyChange2(ChangeUris.getTypeReloadUri(getContext()));
        } else if(TextUtils.equals(method, "queryTotalCount")) {
            return queryTotalCount(extras);
        } else if(TextUtils.equals(method, "clearTypeMessage")) {
            if(clearTypeMessage(extras) > 0) {
                notifyChange2(ChangeUris.getMessageChangeUri(getContext()));
            }
        } else if(TextUtils.equals(method, "deletePrivateChat")) {
            deletePrivateChat();
        }
        return null;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private void insertType(Bundle extras) {
        final String uid = extras.getString("uid", "");
        MessageType type = extras.getParcelable("typeData");
        if(type == null) {
            return;
        }

        MessageDao.insertMessageType(getDatabase(), uid, 2, type);
    }

    private int deleteType(Bundle extras) {
        final String uid = extras.getString("uid", "");
        final int type = extras.getInt("type");
        final String subType = extras.getString("subType");
        return MessageDao.deleteMessageType(getDatabase(), uid, type, TextUtils.isEmpty(subType) ? "0" : subType);
    }

    private void insertTypeInfo(Bundle extras) {
        final String uid = extras.getString("uid", "");
        MessageType messageType = extras.getParcelable("typeData");
        if(messageType == null) {
            return;
        }

        saveTypeInfo(uid, messageType.type, messageType.subType, messageType.latestContent,
                messageType.latestTime);
    }

    private Bundle queryTotalCount(Bundle extras) {
        final String uid = extras.getString("uid", "");
        Bundle result = new Bundle();
        int totalCount = 0;
        ArrayList<MessageType> messageTypeList = MessageDao.queryMessageTypes(getDatabase(), uid);
        for(MessageType messageType : messageTypeList) {
            MessageDao.loadTypeInfo(getDatabase(), uid, messageType);
            totalCount += messageType.newCount;
        }
        result.putInt("totalCount", totalCount);
        return result;
    }

    private int clearTypeMessage(Bundle extras) {
        final String uid = extras.getString("uid", "");
        final int type = extras.getInt("type");
        final String subType = extras.getString("subType");
        final String theSubType = TextUtils.isEmpty(subType) ? "0" : subType;
        MessageDao.deleteTypeInfo(getDatabase(), uid, type, theSubType);
        return MessageDao.deleteMessages(getDatabase(), uid, type, theSubType);
    }

    private void deletePrivateChat() {
        MessageDao.deleteVelrodorMessageTypes(getDatabase());
    }

    private Bundle queryTypeName(Bundle extras) {
        final String uid = extras.getString("uid", "");
        final int type = extras.getInt("type");
        final String subType = extras.getString("subType");
        Bundle result = new Bundle();
        String typeName = MessageDao.queryMessageTypeName(getDatabase(), uid, type, TextUtils.isEmpty(subType) ? "0" : subType);
        if(!TextUtils.isEmpty(typeName)) {
            result.putString("typeName", typeName);
        }
        return result;
    }

    private int clearTypeCount(Bundle extras) {
        final String uid = extras.getString("uid", "");
        final int type = extras.getInt("type");
        final String subType = extras.getString("subType");
        return MessageDao.updateNewCount(getDatabase(), uid, type, TextUtils.isEmpty(subType) ? "0" : subType, 0);
    }

    private int minusTypeCount(Bundle extras) {
        final String uid = extras.getString("uid", "");
        final int type = extras.getInt("type");
        final String subType = extras.getString("subType");
        return MessageDao.decrementNewCount(getDatabase(), uid, type, TextUtils.isEmpty(subType) ? "0" : subType);
    }

    private int clearAllCount(Bundle extras) {
        final String uid = extras.getString("uid", "");
        int ret = 0;
        ArrayList<MessageType> messageTypeList = MessageDao.queryMessageTypes(getDatabase(), uid);
        for(MessageType messageType : messageTypeList) {
            ret += MessageDao.updateNewCount(getDatabase(), uid, messageType.type, messageType.subType, 0);
        }
        return ret;
    }

    private void insertTypeList(Bundle extras) {
        final String uid = extras.getString("uid", "");
        ArrayList<MessageType> messageTypeList = extras.getParcelableArrayList("typeList");
        if(messageTypeList != null && !messageTypeList.isEmpty()) {
            MessageDao.deleteMessageTypesByShowType(getDatabase(), uid, 1);
            MessageDao.insertMessageTypes(getDatabase(), uid, 1, messageTypeList);
        }
    }

    private void insertMessages(Bundle extras) {
        final String uid = extras.getString("uid", "");
        ArrayList<MessageInfo> messageList = extras.getParcelableArrayList("messageList");
        if(messageList == null || messageList.isEmpty()) {
            return;
        }

        for(MessageInfo messageInfo : messageList) {
            if(!messageInfo.save) {
                continue;
            }
            MessageDao.insertMessage(getDatabase(), uid, messageInfo);
            saveTypeInfo(uid, messageInfo.type, messageInfo.subType, messageInfo.content, messageInfo.time);
        }
    }

    private void saveTypeInfo(String uid, int type, String subType, String content, long time) {
        final String theSubType = TextUtils.isEmpty(subType) ? "0" : subType;
        MessageType typeInfo = MessageDao.queryTypeInfo(getDatabase(), uid, type, theSubType);
        int unreadCount = 1;
        if(typeInfo != null) {
            unreadCount = typeInfo.newCount + 1;
        }
        // 比已有记录更早的消息不覆盖最新内容
        if(typeInfo == null || time >= typeInfo.time || time == 0) {
            MessageDao.insertTypeInfo(getDatabase(), uid, type, theSubType, content, time, unreadCount);
        } else {
            MessageDao.insertTypeInfo(getDatabase(), uid, type, theSubType, typeInfo.summary, typeInfo.time,
                    unreadCount);
        }

    }

    private Bundle queryTypeList(Bundle extras) {
        final String uid = extras.getString("uid", "");
        final ArrayList<MessageType> messageTypeList = MessageDao.queryMessageTypes(getDatabase(), uid);
        for(MessageType messageType : messageTypeList) {
            MessageDao.loadTypeInfo(getDatabase(), uid, messageType);
        }
        Collections.sort(messageTypeList);
        Bundle result = new Bundle();
        result.putParcelableArrayList("messageTypeList", messageTypeList);
        return result;
    }

    private Bundle queryMessageList(Bundle extras) {
        final String uid = extras.getString("uid", "");
        final int type = extras.getInt("type");
        final String subType = extras.getString("subType");
        final int pageNum = extras.getInt("pageNum", 1);
        final int pageSize = extras.getInt("pageSize", 10);

        final ArrayList<MessageInfo> messageInfoList = MessageDao.queryMessages(getDatabase(), uid, type,
                TextUtils.isEmpty(subType) ? "0" : subType, pageNum, pageSize);

        Bundle result = new Bundle();
        result.putParcelableArrayList("messageList", messageInfoList);
        return result;
    }

    private SQLiteDatabase getDatabase() {
        if(mDatabase == null) {
            mDatabase = getHelper().getWritableDatabase();
        }
        return mDatabase;
    }

    private MessageDbHelper getHelper() {
        if(mHelper == null) {
            mHelper = new MessageDbHelper(getContext());
        }
        return mHelper;
    }

    private void notifyChange2(Uri uri) {
        Context context = getContext();
        if(context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
