package com.borland.blame;

/**
 * Class for an interface for blaming a character sequence. This is a single
 * logical unit that is blamed, wrapping the text together with its blame
 * information.
 */
public class BlameLine implements com.starteam.diff.CharSequence
{
    /**
     * One line of text plus the revision credited with it. Lines carried over unchanged keep the
     * same BlameInfo instance, so lines can be grouped by revision by identity.
     */
    private com.starteam.diff.CharSequence text = null;
    private BlameInfo info = null;

    /**
     * Constructor
     */
    public BlameLine(com.starteam.diff.CharSequence text, BlameInfo info)
    {
        this.text = text;
        this.info = info;
    }


    /**
     * Return the (unannotated) sequence
     */
    public com.starteam.diff.CharSequence getText()
    {
        return text;
    }

    /**
     * Return the blame information for the sequence
     */
    public BlameInfo getInfo()
    {
        return info;
    }

    /**
     * Return the char at the specified index
     * @param n index number
     * @return char at position n
     */
    public char charAt(int n)
    {
        // Delegates straight to the text, so diffing sees only the plain line.
        return text.charAt(n);
    }

    /**
     * Return the length of the character sequence.
     */
    public int getLength()
    {
        return text.getLength();
    }

    /**
     * Print debug output
     */
    public void printDebug()
    {
        System.out.print("[" + info + "] ");
        int len =this.getLength();
        for(int i=0;i<len;i++)
        {
            System.out.print(this.charAt(i));
        }
        System.out.println("");

    }
}
