/*
 * One order row: order id, time, type, amount paid and status as text, plus up to three nested
 * targets (group, note, portfolio) reused from the lair entities.
 */
package com.velrodor.advisor.pay.entity;

import com.velrodor.advisor.lair.entity.MyNoteEntity;
import com.velrodor.advisor.lair.entity.MyPortfEntity;
import com.velrodor.advisor.lair.entity.MyGroupEntity;
import java.io.Serializable;
import java.util.List;

/**
 * MyOrderEntity (JSON bean of the advisor API).
 */
public class MyOrderEntity implements Serializable {
    private String cmsOrderId;
    private String createTime;
    /**
     * Nothing here links orderType to which nested target is set, so each of the three may be null
     * and should be checked before use.
     */
    private MyGroupEntity niuGroupVo;
    private String orderType;
    private String payment;
    private String status;
    private MyNoteEntity userNoteOrderOutVo;
    private MyPortfEntity userPortfolioOrderOutVo;

    public String getCmsOrderId() {
        return cmsOrderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public MyGroupEntity getNiuGroupVo() {
        return niuGroupVo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayment() {
        return payment;
    }

    public String getStatus() {
        return status;
    }

    public MyNoteEntity getUserNoteOrderOutVo() {
        return userNoteOrderOutVo;
    }

    public MyPortfEntity getUserPortfolioOrderOutVo() {
        return userPortfolioOrderOutVo;
    }
}
