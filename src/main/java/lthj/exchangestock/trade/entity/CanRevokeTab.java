/*
 * Groups a counter string with lists of key definitions and entrust rows, with no behaviour.
 */
package lthj.exchangestock.trade.entity;

import java.util.List;

public class CanRevokeTab {

    public String Counter;
    public List<keyDef> KeyDef;
    public List<entRS> EntRS;
}
