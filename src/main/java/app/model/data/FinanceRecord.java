package app.model.data;

public class FinanceRecord {
    public app.model.Balance balance;
}
