/*
 * Risk-exam submission of supplemented fields; EventDispatcher sends it as command 14, with the
 * list under "infos".
 */
package lthj.exchangestock.trade.request.event;

import java.util.List;

import lthj.exchangestock.trade.fragment.InfoSupplementFragment;
import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Submits the client's supplemented information fields.
 */
public class SupplementEvent extends TradeResponse {
    /**
     * The field name is the JSON member name sent.
     */
    public List<InfoSupplementFragment.SupplementInfo> infos;

    public SupplementEvent(List<InfoSupplementFragment.SupplementInfo> infos) {
        this.infos = infos;
    }
}
