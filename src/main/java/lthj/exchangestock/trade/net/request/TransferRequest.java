package lthj.exchangestock.trade.net.request;

import java.util.List;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Bank-securities transfer of TransfersActiv: with no amount it asks the trader's bank accounts
 * (banks, as TransferAcntSelectActiv lists them); with one it moves the amount from the bank to the
 * securities account (direction 0) or back (1), checked by the password, and answers the serial
 * number.
 */
public class TransferRequest extends TradeResponse {
    public String bank;
    public int direction;
    public String amount;
    public String password;
    public List<String> banks;
    public String serialNo;
}
