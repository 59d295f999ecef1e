/*
 * Describes one column condition for an HBase-style query as plain strings: column family,
 * qualifier, value, a relational operator name, and a logic operator name for joining it with
 * other conditions. relationalOperatorEnum turns the stored operator name into an HBase
 * CompareFilter.CompareOp, and getQualifierQueryBean copies a bean's five fields into the client
 * library's QualifierQueryBean.
 */
package com.welderio.adapter.bean;

import com.welderio.hbaseclient.core.QualifierQueryBean;

import org.apache.hadoop.hbase.filter.CompareFilter;

public class CoreQualifierQueryBean {

    /**
     * Operator names the string fields are expected to hold; only the relational ones are matched
     * by relationalOperatorEnum, and AND and OR are not read anywhere in this class.
     */
    public static String OPERATOR_AND = "AND";
    public static String OPERATOR_OR = "OR";
    public static String OPERATOR_EQUAL = "EQUAL";
    public static String OPERATOR_GREATER = "GREATER";
    public static String OPERATOR_GREATER_OR_EQUAL = "GREATER_OR_EQUAL";
    public static String OPERATOR_LESS = "LESS";
    public static String OPERATOR_LESS_OR_EQUAL = "LESS_OR_EQUAL";
    public static String OPERATOR_NOT_EQUAL = "NOT_EQUAL";

    private String columnFamily;
    /**
     * Holds a logic operator name such as AND or OR; it is only stored and copied here, never
     * interpreted.
     */
    private String logicOperator;
    private String qualifier;
    private String relationalOperator;
    private String value;

    public String getColumnFamily() {
        return columnFamily;
    }

    public void setColumnFamily(String columnFamily) {
        this.columnFamily = columnFamily;
    }

    public String getLogicOperator() {
        return logicOperator;
    }

    public void setLogicOperator(String logicOperator) {
        this.logicOperator = logicOperator;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public String getRelationalOperator() {
        return relationalOperator;
    }

    public void setRelationalOperator(String relationalOperator) {
        this.relationalOperator = relationalOperator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Matching uses String.equals against the constants, so it is exact and case-sensitive:
     * "GREATER" gives GREATER, but "greater", null or any unlisted name falls through to NO_OP
     * instead of throwing.
     */
    public CompareFilter.CompareOp relationalOperatorEnum() {
        if (OPERATOR_EQUAL.equals(relationalOperator)) {
            return CompareFilter.CompareOp.EQUAL;
        } else if (OPERATOR_GREATER.equals(relationalOperator)) {
            return CompareFilter.CompareOp.GREATER;
        } else if (OPERATOR_GREATER_OR_EQUAL.equals(relationalOperator)) {
            return CompareFilter.CompareOp.GREATER_OR_EQUAL;
        } else if (OPERATOR_LESS.equals(relationalOperator)) {
            return CompareFilter.CompareOp.LESS;
        } else if (OPERATOR_LESS_OR_EQUAL.equals(relationalOperator)) {
            return CompareFilter.CompareOp.LESS_OR_EQUAL;
        } else if (OPERATOR_NOT_EQUAL.equals(relationalOperator)) {
            return CompareFilter.CompareOp.NOT_EQUAL;
        } else {
            return CompareFilter.CompareOp.NO_OP;
        }
    }


    /**
     * Reads every field from the argument, not from this instance, so the result reflects bean; a
     * null bean throws NullPointerException at the first getter. Operator names are passed on as
     * strings, not converted to CompareOp.
     */
    public QualifierQueryBean getQualifierQueryBean(CoreQualifierQueryBean bean) {
        QualifierQueryBean result = new QualifierQueryBean();
        result.setColumnFamily(bean.getColumnFamily());
        result.setLogicOperator(bean.getLogicOperator());
        result.setQualifier(bean.getQualifier());
        result.setRelationalOperator(bean.getRelationalOperator());
        result.setValue(bean.getValue());
        return result;
    }

}
