// Stands in for the maker's HiveQL library: reads query blocks from an AST made by Hive's ParseDriver.
package com.welderio.hive.ql.tree.parse;

import com.welderio.hbase.coprocessor.bean.CriteriaBean;
import com.welderio.hbase.coprocessor.bean.TableBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.parse.ASTNode;
import org.apache.hadoop.hive.ql.parse.HiveParser;

public class TreeResolve {

    /**
     * Adds one entry when the node is a query block whose FROM names tables (joined ones included,
     * subqueries not). Callers walk the tree themselves and call this on each node.
     */
    public void doResolve(List<CriteriaBean> criteriaList, ASTNode node) {
        if (node.getType() != HiveParser.TOK_QUERY) {
            return;
        }
        ASTNode from = (ASTNode) node.getFirstChildWithType(HiveParser.TOK_FROM);
        List<TableBean> tables = new ArrayList<TableBean>();
        if (from != null) {
            collectTables(from, tables);
        }
        if (!tables.isEmpty()) {
            criteriaList.add(new CriteriaBean(tables));
        }
    }

    private void collectTables(ASTNode node, List<TableBean> tables) {
        for (int i = 0; i < node.getChildCount(); i++) {
            ASTNode child = (ASTNode) node.getChild(i);
            if (child.getType() == HiveParser.TOK_TABREF) {
                // TOK_TABNAME holds the table, or the database and the table
                ASTNode tabName = (ASTNode) child.getChild(0);
                StringBuilder name = new StringBuilder();
                for (int j = 0; j < tabName.getChildCount(); j++) {
                    name.append(j > 0 ? "." : "").append(tabName.getChild(j).getText());
                }
                tables.add(new TableBean(name.toString()));
            } else if (child.getType() != HiveParser.TOK_SUBQUERY) {
                collectTables(child, tables);
            }
        }
    }
}
