/*
 * Holds a response with a result code, a message and a list of user entries, each a name with a
 * numeric id. Fields have getters but no setters, so they are filled by reflection or by code in
 * this package.
 */
package com.velrodor.advisor.portf.entity;

import java.util.List;

public class AddFriendResp {

    String resultCode;
    String resultMsg;
    List<ResultDataEntity> resultData;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<ResultDataEntity> getResultData() {
        return resultData;
    }

    public static class ResultDataEntity {
        String userName;
        long userId;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
