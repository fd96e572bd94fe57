/*
 * Joins a map into a query string with its keys in sorted order.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class QueryStringBuilder {
    /** "k1=v1&k2=v2" with the keys sorted: the string that gets signed. */
    public static String build(Map params) {
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the output independent of map order, so the same pairs always give the
        // same string: {b=2, a=1} gives "a=1&b=2".
        Collections.sort(keys);
        StringBuilder buf = new StringBuilder();
        for (String key : keys) {
            if (buf.length() > 0) {
                buf.append('&');
            }
            // Values are added with String.valueOf, so a null value becomes "null"; nothing is
            // URL-encoded.
            buf.append(key).append('=').append(params.get(key));
        }
        return buf.toString();
    }
}
