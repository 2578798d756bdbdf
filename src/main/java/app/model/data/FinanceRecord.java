/*
 * Wraps one public Balance field, which is null until assigned.
 */
package app.model.data;

import app.model.Balance;

public class FinanceRecord {
    public Balance balance;
}
