package com.velrodor.sdk.market;

import app.market.QueryParams;

/**
 * What the SDK's request classes share: the stocks they name and the paging, sort and data-kind
 * settings, kept in the engine's QueryParams. The engine reads sortColumn as the period field,
 * sortOrder as the limit field, wantNum as the end index, startNo as the begin index and type as
 * the first field id; simple data asks for the short quote (right type 1).
 */
abstract class BaseRequest {
    final QueryParams params;

    BaseRequest() {
        this.params = new QueryParams();
    }

    /**
     * A negative set code starts with no stock, as QueryParams does.
     */
    BaseRequest(int setCode, String code) {
        this.params = new QueryParams(setCode, code);
    }

    public void add(int setCode, String code) {
        params.addStock(setCode, code);
    }

    public void setType(int type) {
        params.setFieldId(type);
    }

    public void setSortColumn(int column) {
        params.setPeriod(column);
    }

    public void setSortOrder(int order) {
        params.setLimit(order);
    }

    public void setStartNo(int startNo) {
        params.setBeginIndex(startNo);
    }

    public void setWantNum(int wantNum) {
        params.setEndIndex(wantNum);
    }

    public void setSimpleData(boolean simple) {
        params.setRightType((byte) (simple ? 1 : 0));
    }
}
