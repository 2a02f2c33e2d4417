/*
 * Joins strings into a JavaScript array literal, quoting each item and adding a trailing comma:
 * {"a","b"} gives ['a','b',], and an empty array gives [].
 */
package com.github.aachartmodel.aainfographics.aatools;

public final class AAJSStringPurerKt {
    public static final String aa_toJSArray(String[] strings) {
        String joined = "";
        int length = strings.length;

        for (int i = 0; i < length; ++i) {
            String item = strings[i];
            joined = joined + "'" + item + "',";
        }
        return "[" + joined + "]";
    }
}
