/*
 * Checks how MnemonicText splits an ampersand-marked label into display text, a mnemonic character
 * and its index, and how ActionInfo equality treats tooltips.
 */
package com.borland.blame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class MnemonicTextTest
{
    private static String describe(String raw)
    {
        MnemonicText m = new MnemonicText(raw);
        // Joins the text, the mnemonic as an int and its index, so 0 and -1 show up when no
        // mnemonic was marked.
        return m.getText() + "|" + (int) m.getMnemonic() + "|" + m.getMnemonicIndex();
    }

    @Test
    void splitsTheMarkedMnemonicFromTheText()
    {
        assertEquals("Save As|" + (int) 'A' + "|5", describe("Save &As"));
        // A doubled ampersand becomes a literal ampersand and marks nothing.
        assertEquals("Save & Exit|0|-1", describe("Save && Exit"));
        assertEquals("&Go|" + (int) 'G' + "|1", describe("&&&Go"));
        assertEquals("Plain|0|-1", describe("Plain"));
        // Only the first marked letter becomes the mnemonic; later single ampersands are simply
        // dropped.
        assertEquals("Open File|" + (int) 'O' + "|0", describe("&Open &File"));
    }

    @Test
    void actionInfoShowsTheTextAndComparesTextAndTooltip()
    {
        ActionInfo a = new ActionInfo("Save &As", "");
        ActionInfo b = new ActionInfo("Save &As", null);

        assertEquals("Save As", a.getDisplayText());
        assertEquals('A', a.getMnemonic());
        assertEquals(5, a.getMnemonicIndex());
        // An empty tooltip and a null tooltip compare equal and give equal hash codes.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ActionInfo("Save &As", "Saves a copy"));
        assertNotEquals(a, new ActionInfo("Save As", null));
    }
}
