package lthj.exchangestock.trade.activity;

/**
 * The bank-securities transfer screen the assets page opens; its content is not in this tree.
 */
public class TransfersActiv extends MainActivity {
}
