/*
 * Decodes binary quotation response packets into JSON for the request that produced them.
 * parseHeaderData takes the message type, lengths, function number, flow number and response code
 * from the fixed header. parseBodyData then finds the function's configured layout, inflates a
 * zlib body when flagged, reads the outset values and reads the records through either the output
 * layout or a field bitmap. The readers pass per-packet state through fields: the decoded bitmaps,
 * the current bitmap type name, record counts and the request's field order. They must therefore
 * run in the order parseData drives them, and clearData resets most of that state after each body.
 */
package com.android.thinkive.framework.network.packet.handler;

import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.config.FieldBean;
import com.android.thinkive.framework.config.FunctionBean;
import com.android.thinkive.framework.config.QuotationConfigBean;
import com.android.thinkive.framework.network.socket.QuotationPacketType;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.ZLibUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps parse state between calls, so a header and its body must be handled as a pair
 * before the next header overwrites msgType, dataLen and responseCode.
 */
public class QuotationPacketHandler extends ResponsePacketHandler {

    /**
     * Field ids decoded from a bitmap whose outset type is kfield, hfield or sfield. Each list
     * stays null unless that type appeared in this packet, and parseData picks its branch by which
     * one is non-null.
     */
    private ArrayList<String> mKFieldList;
    private ArrayList<String> mHFieldList;
    private ArrayList<String> mSFieldList;
    /**
     * Field ids from the last bitmap of any type. They are used when that bitmap's type name is
     * listed in the url's quotation config.
     */
    private ArrayList<String> fieldList;
    private ArrayList<String> mFieldList;
    /**
     * Number of nested records a later fieldData item reads. It is set by whichever builder last
     * read a "count" item.
     */
    private int mKCount;
    /**
     * The request's "field" parameter split on ':', giving the output order of values. When it is
     * null, a fieldData item in object mode reads its records through the second-level outputs
     * instead.
     */
    private String[] mKFieldParamArray;
    /**
     * Outset type of the last bitmap, such as "kfield". getFieldBean uses it as the section name
     * for the url-scoped lookup.
     */
    private String fieldName;
    /**
     * Set by obtainFieldNameType for each bitmap. Any value other than NOFIELD takes priority over
     * the per-type lists in parseData.
     */
    private FieldNameType fieldNameType = FieldNameType.NOFIELD;
    /**
     * Second-level output layout, stored by buildOutPutData so a nested fieldData item can read
     * its records.
     */
    private ArrayList<FunctionBean.OutPutBean> towOutPutBeans;
    /**
     * When true, buildFieldData reads field "24" of a plain field record as 11 bytes.
     */
    private boolean mIsStockIndex;
    /**
     * Rows of field ids to read for one record, rebuilt by buildServerResult. Every row is the
     * same list, so each row reads the same fields again in turn.
     */
    private ArrayList<ArrayList<String>> mFieldServerResultRowsList = new ArrayList<>();
    private FunctionBean mFunctionBean;
    private HashMap<String, String> mParam;
    private QuotationPacketType mQuotationPacketType;
    private SocketRequestBean mSocketRequestBean;
    /**
     * Record count read from the "count" outset. It sets how many records parseData reads when
     * outsets are configured.
     */
    private int mOutSetCount;

    /**
     * Chooses which config table getFieldBean falls back to, and whether initJsonArray uses the
     * hfield table.
     */
    enum FieldType {
        FIELD, SFIELD, KFIELD, HFIELD
    }

    /**
     * Records whether the bitmap's type name is a key in the url config's fields map, its kfields
     * map, or neither.
     */
    enum FieldNameType {
        FIELD, KFIELD, NOFIELD
    }

    @Override
    public void parseBodyData(ByteBuffer byteBuffer, SocketRequestBean socketRequestBean) {
        // With no request bean there is nobody to report to, so nothing is parsed, cached or
        // called back.
        if (socketRequestBean == null) {
            return;
        }

        JSONObject dataJson = null;
        // The body is parsed only when the header's response code is 0. Any other code produces an
        // error object instead.
        if (responseCode == 0) {//响应码为0表示响应正常
            mParam = socketRequestBean.getParam();
            mSocketRequestBean = socketRequestBean;
            // The function number may be keyed "funcno" or "funcNo"; the lowercase key is tried
            // first.
            String funcNo = mParam.get("funcno");
            if (TextUtils.isEmpty(funcNo)) {
                funcNo = mParam.get("funcNo");
            }

            mQuotationPacketType = socketRequestBean.getQuotationPacketType();
            //获取url
            String srcUrlName = socketRequestBean.getSrcUrlName();
            // A non-empty srcUrlName wins over urlName. obtainFieldNameType and getFieldBean make
            // the same choice, so every lookup for a packet uses one url config.
            String urlName = TextUtils.isEmpty(srcUrlName) ? socketRequestBean.getUrlName() : srcUrlName;

            mFunctionBean = ConfigManager.getInstance().getFunctionBean(funcNo, urlName);

            // Without a url-specific function layout, the lookup falls back to the packet type
            // when one is set, and otherwise to the socket type.
            if (mFunctionBean == null) {
                if (mQuotationPacketType != null) {
                    mFunctionBean = ConfigManager.getInstance().getFunctionBean(funcNo, mQuotationPacketType);
                } else {
                    mFunctionBean = ConfigManager.getInstance().getFunctionBean(funcNo, socketRequestBean.getSocketType());
                }
            }
            mIsStockIndex = mFunctionBean.isStockIndex();

            // Any exception while reading, including an underflow from a short or misdescribed
            // body, turns this packet into a -2 error response.
            try {
                dataJson = parseData(byteBuffer);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A body that can't be parsed is reported as a bad body, not as a success.
                responseCode = -2;
            }
        }

        // This branch also covers a parse failure, because the code was set to -2 above. Each
        // known code gets its own message under error_info, an unknown code gets a generic
        // message, and the body then holds only that message.
        if (responseCode != 0) {
            dataJson = new JSONObject();
            String errorInfo;
            switch (responseCode) {
                case -100:
                    errorInfo = "服务器正在初始化";
                    break;
                case -2:
                    errorInfo = "包体长度有误";
                    break;
                case -1:
                    errorInfo = "找不到股票代码";
                    break;
                default:
                    errorInfo = "行情其他未知错误";
                    break;
            }
            try {
                dataJson.put("error_info", errorInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The callback and the cache receive the same object and code, whether the parse succeeded
        // or failed.
        responseCallBack(socketRequestBean, dataJson, responseCode);
        cacheData(dataJson, socketRequestBean);

        // Runs after the callback so the next body on this instance does not inherit this packet's
        // bitmaps or field order.
        clearData();
    }

    /**
     * Nulling the lists matters because parseData chooses its reading branch by which lists are
     * non-null. Stale lists would make the next packet read the wrong layout.
     */
    private void clearData() {
        mKFieldList = null;
        mSFieldList = null;
        mHFieldList = null;
        fieldName = null;
        fieldNameType = FieldNameType.NOFIELD;
        fieldList = null;
        mFieldList = null;
        mKFieldParamArray = null;
    }

    @Override
    public void parseHeaderData(byte[] headerBytes) {
        // Each range is half-open, which gives 1, 4, 4, 2, 4 and 4 bytes for the six values. Byte
        // 4 is the message type, bytes 5-8 the body length, 9-12 the original length, 15-16 the
        // function number, 17-20 the flow number and 21-24 the response code.
        msgType = ArrayUtil.cutArray(headerBytes, 4, 5)[0];
        dataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerBytes, 5, 9));
        origDataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerBytes, 9, 13));
        funcNo = ByteUtil.bytesToShort(ArrayUtil.cutArray(headerBytes, 15, 17));
        flowNo = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerBytes, 17, 21));
        responseCode = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerBytes, 21, 25));
    }

    @Override
    public int returnHeaderLength() {
        // Fixed header size in bytes. parseHeaderData reads nothing past offset 24 of it.
        return 33;
    }


    /**
     * 解析行情数据包的数据段
     *
     * @param byteBuffer 数据段字节缓冲
     * @return 返回JSONObject对象，可能包含数据错误信息
     * @throws Exception 抛出异常
     */
    private JSONObject parseData(ByteBuffer byteBuffer) throws Exception {
        // Returns an object with the top-level outset values, the success markers and a "results"
        // array holding one entry per record.
        ArrayList<FunctionBean.OutSetBean> outSetBeans = mFunctionBean.getOutsets();
        JSONObject jsonObject = new JSONObject();

        // Type 2 marks a zlib body of dataLen bytes. The length is checked against what remains,
        // so a short buffer throws before allocation. All later reads use the inflated buffer,
        // explicitly little-endian, and the outer buffer is left just past the compressed bytes.
        if (msgType == 2) {
            if (dataLen < 0 || dataLen > byteBuffer.remaining()) {
                throw new BufferUnderflowException();
            }
            byte[] zippedBytes = new byte[dataLen];
            byteBuffer.get(zippedBytes);

            byte[] unzippedBytes = ZLibUtil.decompress(zippedBytes);
            byteBuffer = ByteBuffer.wrap(unzippedBytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }

        // Outsets must be read first. They set mOutSetCount and the bitmaps that choose the branch
        // below, and their plain values go straight into jsonObject beside "results".
        parseOutSet(byteBuffer, outSetBeans, jsonObject);

        JSONArray resultsJsonArray = new JSONArray();

        //OUTPUT
        ArrayList<FunctionBean.OutPutBean> outPutBeans = mFunctionBean.getOutPuts();
        ArrayList<FunctionBean.OutPutBean> towOutPut = mFunctionBean.getTowOutPuts();
        // With outsets, one record is read per count. The branch state does not change inside the
        // loop, so every record uses the same layout.
        if (outSetBeans.size() > 0) {
            for (int i = 0; i < mOutSetCount; i++) {
                JSONObject jsonObjectItemFieldData = new JSONObject();
                JSONArray jsonArrayItemFieldData = new JSONArray();

                // A bitmap type known to the url config takes precedence. The split field order is
                // stored in mKFieldParamArray so an output layout with a fieldData item can read
                // nested records. Without outputs, the record is read straight from the bitmap as
                // plain fields.
                if (fieldNameType != FieldNameType.NOFIELD) {
                    mKFieldParamArray = mParam.get("field").split(":");
                    buildServerResult(fieldList);
                    if (outPutBeans != null && outPutBeans.size() > 0) {
                        buildOutPutData(outPutBeans, towOutPut, byteBuffer, jsonArrayItemFieldData, jsonObjectItemFieldData);
                    } else {
                        buildFieldData(mKFieldParamArray, jsonArrayItemFieldData, byteBuffer, FieldType.FIELD);
                    }

                } else if (mFieldList != null) {
                    String[] fieldParamArray = mParam.get("field").split(":");
                    buildServerResult(mFieldList);
                    buildFieldData(fieldParamArray, jsonArrayItemFieldData, byteBuffer, FieldType.FIELD);
                } else if (mKFieldList != null) {
                    mKFieldParamArray = mParam.get("field").split(":");
                    buildServerResult(mKFieldList);
                    buildFieldData(mKFieldParamArray, jsonArrayItemFieldData, byteBuffer, FieldType.KFIELD);
                } else if (mSFieldList != null) {
                    String[] sFieldParamArray = mParam.get("field").split(":");
                    buildServerResult(mSFieldList);
                    buildFieldData(sFieldParamArray, jsonArrayItemFieldData, byteBuffer, FieldType.SFIELD);
                } else if (mHFieldList != null) {
                    String[] hFieldParamArray = mParam.get("field").split(":");
                    buildServerResult(mHFieldList);
                    buildFieldData(hFieldParamArray, jsonArrayItemFieldData, byteBuffer, FieldType.HFIELD);
                } else {
                    // With no bitmap, each record follows the fixed output layout.
                    // mKFieldParamArray is still null here, so a fieldData item falls back to the
                    // second-level outputs.
                    buildOutPutData(outPutBeans, towOutPut, byteBuffer, jsonArrayItemFieldData, jsonObjectItemFieldData);
                }
                addJsonToResultList(resultsJsonArray, jsonArrayItemFieldData, jsonObjectItemFieldData);
            }

        } else {//无OutSet
            // Without outsets, the body is exactly one record in the output layout.
            JSONObject jsonObjectItem = new JSONObject();
            JSONArray jsonArrayItem = new JSONArray();
            buildOutPutData(outPutBeans, towOutPut, byteBuffer, jsonArrayItem, jsonObjectItem);
            addJsonToResultList(resultsJsonArray, jsonArrayItem, jsonObjectItem);
        }

        // The success markers are strings, matching the error fields used elsewhere, and are added
        // only after every record has parsed.
        jsonObject.put("errorInfo", "");
        jsonObject.put("errorNo", "0");
        jsonObject.put("results", resultsJsonArray);

        return jsonObject;
    }

    /**
     * Reads each output item in config order and consumes its bytes from the buffer. Mode 1 stores
     * values under each item's jsonName; any other mode appends them positionally. Each call
     * replaces the stored second-level layout.
     */
    private void buildOutPutData(ArrayList<FunctionBean.OutPutBean> outPutBeans, ArrayList<FunctionBean.OutPutBean> towOutPutBeans, ByteBuffer byteBuffer, JSONArray tempJsonArray, JSONObject tempJSONObject) throws Exception {
        this.towOutPutBeans = towOutPutBeans;
        int index = 0;
        for (FunctionBean.OutPutBean item : outPutBeans) {
            int byteLength = item.getLength();
            String dataType = item.getType();
            boolean isUnsign = item.isUnsign();
            if (mFunctionBean.getMode() == 1) {
                buildJsonObject(tempJSONObject, item.getJsonName(), dataType, byteBuffer, byteLength, isUnsign);
            } else {
                buildJsonArray(tempJsonArray, dataType, byteBuffer, byteLength, isUnsign, index);
                index++;
            }
        }
    }

    /**
     * Only the container that matches the mode is appended; the other was left empty by the
     * builders.
     */
    private void addJsonToResultList(JSONArray resultsJsonArray, JSONArray jsonArrayItem, JSONObject jsonObjectItem) {
        if (mFunctionBean.getMode() == 1) {
            resultsJsonArray.put(jsonObjectItem);
        } else {
            resultsJsonArray.put(jsonArrayItem);
        }
    }

    /**
     * Builds the row list: one row always, plus repeatRowNum minus one copies. For example, "3"
     * gives three rows, while an empty value, "0" or "1" gives one. A non-numeric value throws
     * NumberFormatException, which parseBodyData turns into -2.
     */
    private void buildServerResult(ArrayList<String> fieldList) {
        mFieldServerResultRowsList = new ArrayList<>();
        mFieldServerResultRowsList.add(fieldList);

        if (!TextUtils.isEmpty(mFunctionBean.getRepeatRowNum())) {
            int repeatRowNum = Integer.parseInt(mFunctionBean.getRepeatRowNum());
            for (int i = 1; i < repeatRowNum; i++) {
                mFieldServerResultRowsList.add(fieldList);
            }
        }
    }

    /**
     * Reads every row's fields in bitmap order, keyed by field id, then writes the requested
     * fields in "field" order. For example, bitmap ids {1,3} with field "3:1" read field 1 then
     * field 3 and output [value3, value1]. Placeholders come first; the first row overwrites them,
     * and later rows continue past them.
     */
    private void buildFieldData(String[] fieldParamArray, JSONArray jsonArrayItemFieldData, ByteBuffer byteBuffer, FieldType fieldFieldType) throws Exception {
        if (fieldFieldType != FieldType.HFIELD) {
            initJsonArray(jsonArrayItemFieldData, fieldParamArray, FieldType.FIELD);
        } else {
            initJsonArray(jsonArrayItemFieldData, fieldParamArray, FieldType.HFIELD);
        }
        int index = 0;
        for (ArrayList<String> fieldIds : mFieldServerResultRowsList) {
            JSONObject temp = new JSONObject();
            for (String fieldId : fieldIds) {
                FieldBean fieldBean = getFieldBean(fieldId, fieldFieldType);
                int byteLength = fieldBean.getLength();
                // For a stock index, field 24 of a plain field record is read as 11 bytes instead
                // of its configured length.
                if (mIsStockIndex && fieldId.equals("24") && fieldFieldType == FieldType.FIELD) {//指数第24字段特殊处理
                    byteLength = 11;
                }
                buildServiceResultDataMap(temp, fieldBean.getType(), byteBuffer, byteLength, fieldId);
            }
            // The index runs across rows. With two rows and two requested fields, the second row
            // fills positions 2 and 3.
            for (String fieldParam : fieldParamArray) {
                Object item = temp.opt(fieldParam);
                jsonArrayItemFieldData.put(index, item);
                index++;
            }
        }
    }

    /**
     * Reads each outset item in config order. Branch order matters: "count" and the bitmap suffix
     * are tested before the plain types, and StockKey is tested before the generic "char" branch.
     */
    private void parseOutSet(ByteBuffer dataBuffer, ArrayList<FunctionBean.OutSetBean> outSetBeans, JSONObject jsonObject) throws Exception {
        for (int i = 0; i < outSetBeans.size(); i++) {
            FunctionBean.OutSetBean item = outSetBeans.get(i);
            String dataType = item.getType();
            int length = item.getLength();
            String name = item.getName();

            // The count is always a 4-byte int, whatever length is configured.
            if (dataType.equals("count")) {
                mOutSetCount = dataBuffer.getInt();
            } else if (dataType.endsWith("field")) {
                byte[] fieldBytes = new byte[length];
                dataBuffer.get(fieldBytes);
                fieldName = dataType;
                fieldList = parseFieldBytes(fieldBytes);
                fieldNameType = obtainFieldNameType(dataType);
                if (dataType.equals("field")) {
                    mFieldList = parseFieldBytes(fieldBytes);
                } else if (dataType.equals("kfield")) {
                    mKFieldList = parseFieldBytes(fieldBytes);
                } else if (dataType.equals("sfield")) {
                    mSFieldList = parseFieldBytes(fieldBytes);
                } else if (dataType.equals("hfield")) {
                    mHFieldList = parseFieldBytes(fieldBytes);
                }
            } else if (dataType.equals("bool")) {
                // Only the first byte decides the value: 1 or more is true. The rest of the slot
                // is skipped.
                byte[] itemData = new byte[length];
                dataBuffer.get(itemData);
                jsonObject.put(name, itemData[0] >= 1);
            } else if (name.equals("StockKey") && dataType.equals("char")) {
                byte[] itemData = new byte[length];
                dataBuffer.get(itemData);
            } else if (dataType.equals("int")) {
                jsonObject.put(name, dataBuffer.getInt());
            } else if (dataType.equals("short")) {
                jsonObject.put(name, dataBuffer.getShort());
            } else if (dataType.equals("long")) {
                jsonObject.put(name, dataBuffer.getLong());
            } else if (dataType.equals("float")) {
                jsonObject.put(name, dataBuffer.getFloat());
            } else if (dataType.equals("double")) {
                jsonObject.put(name, dataBuffer.getDouble());
            } else if (dataType.equals("byte")) {
                byte[] itemData = new byte[length];
                dataBuffer.get(itemData);
                jsonObject.put(name, itemData[0]);
            } else if (dataType.equals("char")) {
                byte[] itemData = new byte[length];
                dataBuffer.get(itemData);
                // GBK text is trimmed, so padding spaces and trailing nulls inside the fixed slot
                // are removed.
                String charData = new String(itemData, "GBK").trim();
                jsonObject.put(name, charData);
            } else if (dataType.equals("stock")) {
                byte[] itemData = new byte[length];
                dataBuffer.get(itemData);
                String charData = new String(itemData, "UTF-8");
                StringBuilder stockCode = new StringBuilder(charData);
                // A colon is inserted after the first two characters, turning "SH600000" into
                // "SH:600000". The slot must decode to at least two characters.
                stockCode.insert(2, ":");
                jsonObject.put(name, stockCode.toString());
            }
        }

    }

    //获取fieldName类型
    private FieldNameType obtainFieldNameType(String name) {
        // Looks the name up in the url's fields map first and then its kfields map, so a name in
        // both counts as FIELD. With no url config, the result is NOFIELD.
        FieldNameType type = FieldNameType.NOFIELD;
        //获取url
        String srcUrlName = mSocketRequestBean.getSrcUrlName();
        String urlName = TextUtils.isEmpty(srcUrlName) ? mSocketRequestBean.getUrlName() : srcUrlName;
        QuotationConfigBean mQuotationConfigBean = ConfigManager.getInstance().getQuotationConfigBean(urlName);
        if (mQuotationConfigBean != null) {
            if (mQuotationConfigBean.getmFieldsMap() != null && mQuotationConfigBean.getmFieldsMap().containsKey(name)) {
                type = FieldNameType.FIELD;
            } else if (mQuotationConfigBean.getmKFieldsMap() != null && mQuotationConfigBean.getmKFieldsMap().containsKey(name)) {
                type = FieldNameType.KFIELD;
            }
        }
        return type;

    }

    /**
     * Positional counterpart of buildJsonObject, used by the array mode and by the second-level
     * records. A type it does not recognize reads no bytes.
     */
    private void buildJsonArray(JSONArray jsonArray, String type, ByteBuffer byteBuffer, int byteLength, boolean isUnsign, int index) throws Exception {
        switch (type) {
            case "int":
                int intValue = byteBuffer.getInt();
                if (isUnsign) {
                    // Widening to long keeps values above Integer.MAX_VALUE positive.
                    jsonArray.put(getUnsignedInt(intValue));
                } else {
                    jsonArray.put(intValue);
                }
                break;
            case "short":
                jsonArray.put(byteBuffer.getShort());
                break;
            case "uint":
                jsonArray.put(getUnsignedInt(byteBuffer.getInt()));
                break;
            case "long":
            case "longlong":
                jsonArray.put(byteBuffer.getLong());
                break;
            case "float":
                jsonArray.put(byteBuffer.getFloat());
                break;
            case "double":
                jsonArray.put(byteBuffer.getDouble());
                break;
            case "count":
                // Unlike object mode, the count is consumed and stored but not emitted into the
                // array.
                mKCount = byteBuffer.getInt();
                break;
            case "char": {
                byte[] resultCharBytes = new byte[byteLength];
                byteBuffer.get(resultCharBytes);
                String resultChars = new String(resultCharBytes, "GBK").trim();
                jsonArray.put(resultChars);
                break;
            }
            case "bool": {
                byte[] resultBoolBytes = new byte[byteLength];
                byteBuffer.get(resultBoolBytes);
                jsonArray.put(resultBoolBytes[0] >= 1);
                break;
            }
            case "byte": {
                byte[] resultByteBytes = new byte[byteLength];
                byteBuffer.get(resultByteBytes);
                jsonArray.put(resultByteBytes[0]);
                break;
            }
            case "stock": {
                byte[] resultStockBytes = new byte[byteLength];
                byteBuffer.get(resultStockBytes);
                String stockCode = new String(resultStockBytes, "UTF-8");
                StringBuilder stringBuilder = new StringBuilder(stockCode);
                stringBuilder.insert(2, ":");
                jsonArray.put(stringBuilder.toString());
                break;
            }
            // Reads mKCount nested records, each laid out by the bitmap rows and ordered by
            // mKFieldParamArray. A "count" item must come earlier in the outputs to set how many
            // records there are.
            case "fieldData": {
                JSONArray kField = new JSONArray();
                for (int j = 0; j < mKCount; j++) {
                    JSONArray jsonArrayItemFieldData = new JSONArray();
                    initJsonArray(jsonArrayItemFieldData, mKFieldParamArray, FieldType.KFIELD);
                    int fieldDataIndex = 0;
                    for (ArrayList<String> fieldIds : mFieldServerResultRowsList) {
                        JSONObject temp = new JSONObject();
                        for (String fieldId : fieldIds) {
                            FieldBean fieldBean = getFieldBean(fieldId, FieldType.KFIELD);
                            int kFieldByteLength = fieldBean.getLength();
                            buildServiceResultDataMap(temp, fieldBean.getType(), byteBuffer, kFieldByteLength, fieldId);
                        }
                        for (String mKFieldParamItem : mKFieldParamArray) {
                            Object item = temp.opt(mKFieldParamItem);
                            jsonArrayItemFieldData.put(fieldDataIndex, item);
                            fieldDataIndex++;
                        }
                    }
                    kField.put(jsonArrayItemFieldData);
                }
                jsonArray.put(kField);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Keyed counterpart of buildJsonArray, used in mode 1. The "count" case here both stores the
     * value and emits it under its key.
     */
    private void buildJsonObject(JSONObject jsonObject, String key, String type, ByteBuffer byteBuffer, int byteLength, boolean isUnsign) throws Exception {
        switch (type) {
            case "int":
                int intValue = byteBuffer.getInt();
                if (isUnsign) {
                    jsonObject.put(key, getUnsignedInt(intValue));
                } else {
                    jsonObject.put(key, intValue);
                }
                break;
            case "short":
                jsonObject.put(key, byteBuffer.getShort());
                break;
            case "uint":
                jsonObject.put(key, getUnsignedInt(byteBuffer.getInt()));
                break;
            case "long":
            case "longlong":
                jsonObject.put(key, byteBuffer.getLong());
                break;
            case "float":
                jsonObject.put(key, byteBuffer.getFloat());
                break;
            case "double":
                jsonObject.put(key, byteBuffer.getDouble());
                break;
            case "count":
                mKCount = byteBuffer.getInt();
                jsonObject.put(key, mKCount);
                break;
            case "char": {
                byte[] resultCharBytes = new byte[byteLength];
                byteBuffer.get(resultCharBytes);
                String resultChars = new String(resultCharBytes, "GBK").trim();
                jsonObject.put(key, resultChars);
                break;
            }
            case "bool": {
                byte[] resultBoolBytes = new byte[byteLength];
                byteBuffer.get(resultBoolBytes);
                jsonObject.put(key, resultBoolBytes[0] >= 1);
                break;
            }
            case "byte": {
                byte[] resultByteBytes = new byte[byteLength];
                byteBuffer.get(resultByteBytes);
                jsonObject.put(key, resultByteBytes[0]);
                break;
            }
            case "stock": {
                byte[] resultStockBytes = new byte[byteLength];
                byteBuffer.get(resultStockBytes);
                String stockCode = new String(resultStockBytes, "UTF-8");
                StringBuilder stringBuilder = new StringBuilder(stockCode);
                stringBuilder.insert(2, ":");
                jsonObject.put(key, stringBuilder.toString());
                break;
            }
            case "fieldData": {
                JSONArray kField = new JSONArray();
                for (int j = 0; j < mKCount; j++) {
                    JSONArray jsonArrayItemFieldData = new JSONArray();
                    // With a request field order, nested records follow the bitmap layout.
                    // Otherwise each record is read through the second-level outputs in positional
                    // form. If neither is available, the loop adds nothing and reads nothing.
                    if (mKFieldParamArray != null) {
                        initJsonArray(jsonArrayItemFieldData, mKFieldParamArray, FieldType.KFIELD);
                        int fieldDataIndex = 0;
                        for (ArrayList<String> fieldIds : mFieldServerResultRowsList) {
                            JSONObject temp = new JSONObject();
                            for (String fieldId : fieldIds) {
                                FieldBean fieldBean = getFieldBean(fieldId, FieldType.KFIELD);
                                int kFieldByteLength = fieldBean.getLength();
                                buildServiceResultDataMap(temp, fieldBean.getType(), byteBuffer, kFieldByteLength, fieldId);
                            }
                            for (String mKFieldParamItem : mKFieldParamArray) {
                                Object item = temp.opt(mKFieldParamItem);
                                jsonArrayItemFieldData.put(fieldDataIndex, item);
                                fieldDataIndex++;
                            }
                        }
                        kField.put(jsonArrayItemFieldData);
                    } else if (towOutPutBeans != null) {
                        JSONArray tempJsonArray = new JSONArray();
                        int index = 0;
                        for (FunctionBean.OutPutBean item : towOutPutBeans) {
                            int byteLengthOutput = item.getLength();
                            String dataType = item.getType();
                            boolean isUnsignOutput = item.isUnsign();
                            buildJsonArray(tempJsonArray, dataType, byteBuffer, byteLengthOutput, isUnsignOutput, index);
                            index++;
                        }
                        kField.put(tempJsonArray);
                    }
                }
                jsonObject.put(key, kField);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Reads one bitmap field into a scratch object keyed by field id, so the caller can reorder
     * values by the requested field list. An unrecognized type reads no bytes.
     */
    private void buildServiceResultDataMap(JSONObject tempJSONObject, String dataType, ByteBuffer byteBuffer, int byteLength, String key) throws Exception {
        switch (dataType) {
            case "int":
                tempJSONObject.put(key, byteBuffer.getInt());
                break;
            case "short":
                tempJSONObject.put(key, byteBuffer.getShort());
                break;
            case "uint":
                tempJSONObject.put(key, getUnsignedInt(byteBuffer.getInt()));
                break;
            case "long":
                tempJSONObject.put(key, byteBuffer.getLong());
                break;
            case "float":
                tempJSONObject.put(key, byteBuffer.getFloat());
                break;
            case "double":
                tempJSONObject.put(key, byteBuffer.getDouble());
                break;
            case "count":
                mKCount = byteBuffer.getInt();
                break;
            case "char": {
                byte[] resultCharBytes = new byte[byteLength];
                byteBuffer.get(resultCharBytes);
                String resultChars = new String(resultCharBytes, "GBK").trim();
                tempJSONObject.put(key, resultChars);
                break;
            }
            case "bool": {
                byte[] resultBoolBytes = new byte[byteLength];
                byteBuffer.get(resultBoolBytes);
                tempJSONObject.put(key, resultBoolBytes[0] >= 1);
                break;
            }
            case "byte": {
                byte[] resultByteBytes = new byte[byteLength];
                byteBuffer.get(resultByteBytes);
                tempJSONObject.put(key, resultByteBytes[0]);
                break;
            }
            case "stock": {
                byte[] resultStockBytes = new byte[byteLength];
                byteBuffer.get(resultStockBytes);
                String stockCode = new String(resultStockBytes, "UTF-8");
                StringBuilder stringBuilder = new StringBuilder(stockCode);
                stringBuilder.insert(2, ":");
                tempJSONObject.put(key, stringBuilder.toString());
                break;
            }
            default:
                break;
        }
    }

    /**
     * First tries the url-scoped section named after the current bitmap type. Only when that finds
     * nothing does it fall back to the table chosen by fieldType, keyed by packet type when
     * present and otherwise by socket type.
     */
    private FieldBean getFieldBean(String key, FieldType fieldType) {
        //获取url
        String srcUrlName = mSocketRequestBean.getSrcUrlName();
        String urlName = TextUtils.isEmpty(srcUrlName) ? mSocketRequestBean.getUrlName() : srcUrlName;

        FieldBean fieldBean = ConfigManager.getInstance().getFieldsBean(urlName, fieldName, key);
        if (fieldBean != null) {
            return fieldBean;
        }
        FieldBean fieldBeanOld = null;
        switch (fieldType) {
            case FIELD:
                if (mQuotationPacketType != null) {
                    fieldBeanOld = ConfigManager.getInstance().getFieldBean(key, mQuotationPacketType);
                } else {
                    fieldBeanOld = ConfigManager.getInstance().getFieldBean(key, mSocketRequestBean.getSocketType());
                }
                break;
            case KFIELD:
                // The kfield table is looked up by socket type only.
                fieldBeanOld = ConfigManager.getInstance().getKFieldBean(key, mSocketRequestBean.getSocketType());
                break;
            case SFIELD:
                if (mQuotationPacketType != null) {
                    fieldBeanOld = ConfigManager.getInstance().getSFieldBean(key, mQuotationPacketType);
                } else {
                    fieldBeanOld = ConfigManager.getInstance().getSFieldBean(key, mSocketRequestBean.getSocketType());
                }
                break;
            case HFIELD:
                if (mQuotationPacketType != null) {
                    fieldBeanOld = ConfigManager.getInstance().getHFieldBean(key, mQuotationPacketType);
                } else {
                    fieldBeanOld = ConfigManager.getInstance().getHFieldBean(key, mSocketRequestBean.getSocketType());
                }
                break;
            default:
                break;
        }

        return fieldBeanOld;
    }

    /**
     * Appends one placeholder per requested field from its configured type: "-" for char, false
     * for bool and the string "0" for any other type.
     */
    private void initJsonArray(JSONArray jsonArray, String[] fields, FieldType fieldType) {
        for (String field : fields) {
            FieldBean item = getFieldBean(field, fieldType);
            String type = item.getType();
            if ("char".equals(type)) {
                jsonArray.put("-");
            } else if ("bool".equals(type)) {
                jsonArray.put(false);
            } else {
                jsonArray.put("0");
            }
        }
    }

    /**
     * Reinterprets the 32 bits as unsigned; for example, -1 becomes 4294967295.
     */
    private long getUnsignedInt(int value) {
        return value & 0xFFFFFFFFL;
    }

    /**
     * Each set bit marks a field id, counting from 1, with the high bit of each byte first. For
     * example, bytes {0xA0, 0x01} give ids 1 and 3 from the first byte and 16 from the second, so
     * the result is ["1","3","16"].
     */
    private ArrayList<String> parseFieldBytes(byte[] fieldBytes) {
        ArrayList<String> fieldArray = new ArrayList<>();
        for (int i = 0; i < fieldBytes.length; i++) {
            for (int j = 7; j >= 0; j--) {
                if (((fieldBytes[i] >> j) & 1) == 1) {
                    int field = 1 + i * 8 + 7 - j;
                    fieldArray.add(String.valueOf(field));
                }
            }
        }
        return fieldArray;
    }
}
