package lthj.exchangestock.trade.activity;

/**
 * The query date-range screen QueryFragment opens (answers sDateType, mdStartDate, mdEndDate); its content is not in this tree.
 */
public class ScreenActiv extends MainActivity {
}
