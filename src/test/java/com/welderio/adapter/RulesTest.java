/*
 * Pins two rules: operator names map to CompareOp constants only on an exact, case-sensitive
 * match, with anything else including null giving NO_OP; and the ObjectTransform list copiers
 * accept only a plain ArrayList.
 */
package com.welderio.adapter;

import static org.junit.Assert.*;

import com.welderio.adapter.bean.CoreQualifierQueryBean;
import com.welderio.adapter.utility.ObjectTransform;

import java.util.*;

import org.apache.hadoop.hbase.filter.CompareFilter.CompareOp;
import org.junit.Test;

public class RulesTest {

    private static CompareOp op(String name) {
        CoreQualifierQueryBean bean = new CoreQualifierQueryBean();
        bean.setRelationalOperator(name);
        return bean.relationalOperatorEnum();
    }

    @Test
    public void operatorNamesMapExactlyElseNoOp() {
        assertEquals(CompareOp.EQUAL, op("EQUAL"));
        assertEquals(CompareOp.GREATER, op("GREATER"));
        assertEquals(CompareOp.GREATER_OR_EQUAL, op("GREATER_OR_EQUAL"));
        assertEquals(CompareOp.LESS, op("LESS"));
        assertEquals(CompareOp.LESS_OR_EQUAL, op("LESS_OR_EQUAL"));
        assertEquals(CompareOp.NOT_EQUAL, op("NOT_EQUAL"));
        // Lower-case equal and the name AND both fall to NO_OP, so the match is exact and limited
        // to the six comparison names.
        assertEquals(CompareOp.NO_OP, op("equal"));
        assertEquals(CompareOp.NO_OP, op("AND"));
        assertEquals(CompareOp.NO_OP, op(null));
    }

    @Test
    public void listCopiesAcceptOnlyArrayList() throws Exception {
        ArrayList<String> strings = new ArrayList<String>(Arrays.asList("a", "b"));
        List<String> copy = ObjectTransform.getListString(strings);
        assertNotSame(strings, copy);
        assertEquals(strings, copy);

        Map<String, Object> nested = new HashMap<String, Object>();
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("k", nested);
        ArrayList<Map> maps = new ArrayList<Map>();
        maps.add(row);
        // The map copy is one level deep: each row map is a new object, so adding k2 leaves the
        // source row alone, but a nested map value is the same object.
        List<Map> mapCopy = ObjectTransform.getListMap(maps);
        mapCopy.get(0).put("k2", "v");
        assertFalse(row.containsKey("k2"));
        assertSame(nested, mapCopy.get(0).get("k"));

        // Arrays.asList returns a different List class and the anonymous subclass is not ArrayList
        // itself either, so the accepted type is checked by exact class rather than by instanceof.
        for (List list : new List[] {Arrays.asList("a"), new LinkedList<String>(), new ArrayList<String>() {}}) {
            try {
                ObjectTransform.getListString(list);
                fail();
            } catch (Exception e) {
                assertEquals("Warning : not supportted list type", e.getMessage());
            }
        }
        try {
            ObjectTransform.getListMap(new LinkedList<Map>());
            fail();
        } catch (Exception e) {
            assertEquals("Warning : not supportted list type", e.getMessage());
        }
    }
}
