package lthj.exchangestock.trade.request.event;

import java.util.List;

import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Submits the answered risk exam questions (the chosen options of each).
 */
public class QuestionEvent extends TradeResponse {
    public List<QuestionInfo> questions;

    public QuestionEvent(List<QuestionInfo> questions) {
        this.questions = questions;
    }
}
