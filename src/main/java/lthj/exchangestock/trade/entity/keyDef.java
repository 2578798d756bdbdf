package lthj.exchangestock.trade.entity;

/**
 * A column definition of the cancellable-orders answer (CanRevokeTab.KeyDef); nothing reads its
 * fields.
 */
public class keyDef {
}
