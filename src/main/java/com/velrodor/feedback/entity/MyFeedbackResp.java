/*
 * Wraps one list of MyFeedback items, which stays null until setList stores a reference.
 */
package com.velrodor.feedback.entity;

import java.util.List;

/**
 * 我的反馈列表应答
 */
public class MyFeedbackResp {
    private List<MyFeedback> list;

    public List<MyFeedback> getList() {
        return list;
    }

    public void setList(List<MyFeedback> list) {
        this.list = list;
    }
}
