/*
 * Parses a label in which '&' marks the next character as its mnemonic and "&&" stands for a
 * literal ampersand; marker ampersands are removed from the display text. Only the first mnemonic
 * counts: "Save &As" gives "Save As" with mnemonic 'A' at index 5. The text must not be null,
 * because the constructor reads its length.
 */
package com.borland.blame;

public class MnemonicText
{

    private String m_rawtext = null;
    private String m_displayText = null;
    private char m_mnemonic = 0;
    private int m_mnemonicIndex = -1;

    private MnemonicText()
    {
    }

    public MnemonicText(String text)
    {
        m_rawtext = text;
        cacheInfo();
    }

    public String getText()
    {
        return m_displayText;
    }

    public char getMnemonic()
    {
        return m_mnemonic;
    }

    public int getMnemonicIndex()
    {
        return m_mnemonicIndex;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("MnemonicText[");
        b.append("rawtext=\"" + m_rawtext + "\", text=\"" + m_displayText +
                 "\"");

        b.append(" mnemonic=" + m_mnemonic + " index=" + m_mnemonicIndex);
        b.append("]");

        return b.toString();
    }

    private void cacheInfo()
    {
        StringBuffer b = new StringBuffer();
        final int len = m_rawtext.length();

        char last = 0;
        m_mnemonic = 0;
        m_mnemonicIndex = -1;

        int pos = 0;

        for (int i = 0; i < len; i++)
        {
            char ch = m_rawtext.charAt(i);

            if (ch == '&')
            {
                if (last == '&')
                {
                    b.append(ch);
                    pos++;
                    // Clearing ch means the next character does not see a preceding '&', so "&&B"
                    // gives "&B" with no mnemonic.
                    ch = 0;
                }
            }
            else if (last == '&')
            {
                if (m_mnemonicIndex < 0)
                {
                    m_mnemonic = ch;
                    m_mnemonicIndex = pos;
                }
                b.append(ch);
                pos++;
            }
            else
            {
                b.append(ch);
                pos++;
            }

            last = ch;
        }

        m_displayText = b.toString();
    }
}
