package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for the xUtils 2 DbUtils ORM: a query on one entity class with a column condition,
 * run by DbUtils.findFirst. The value is passed to SQLite as a bound parameter.
 */
public class Selector {
    private final Class<?> entityType;
    private String whereColumn;
    private String whereOp;
    private Object whereValue;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereColumn = columnName;
        whereOp = op;
        whereValue = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause with one ? for the value, or null without a condition. */
    public String getWhereClause() {
        return whereColumn == null ? null : "\"" + whereColumn + "\" " + whereOp + " ?";
    }

    public Object getWhereValue() {
        return whereValue;
    }
}
