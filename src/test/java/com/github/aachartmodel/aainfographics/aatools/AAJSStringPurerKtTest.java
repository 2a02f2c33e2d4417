/*
 * Pins down aa_toJSArray's output: each item is single-quoted and followed by a comma, the last
 * one too, and an empty array gives "[]".
 */
package com.github.aachartmodel.aainfographics.aatools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AAJSStringPurerKtTest {
    @Test
    public void quotesEachItemAndKeepsTheTrailingComma() {
        assertEquals("['a','b',]", AAJSStringPurerKt.aa_toJSArray(new String[] {"a", "b"}));
        assertEquals("[]", AAJSStringPurerKt.aa_toJSArray(new String[0]));
    }
}
