package com.borland.blame;

import com.starteam.diff.Sequence;

import java.util.Vector;

/**
 * Interface to annotated source sequence, annotating the source lines with
 * blame information.
 */
public class BlameSequence implements Sequence
{
    /**
     * sequence holds BlameLines in file order, and blameHistory holds BlameInfo in the order
     * revisions were processed.
     */
    private Vector sequence     = new Vector();
    private Vector blameHistory = new Vector();

    /**
     * Default Constructor.
     */
    public BlameSequence()
    {
    }

    /**
     * Add a line to the sequence
     */
    public boolean add(Object o)
    {
        // Only BlameLine is accepted and anything else throws, so the cast in getLine always
        // holds.
        if(!(o instanceof BlameLine))
        {
            throw new RuntimeException("argument must be BlameLine");
        }

        return sequence.add(o);
    }

    /**
     * Copy the blame informastion from another blame sequence
     */
    public void copyBlameInfo(BlameSequence seq)
    {
        // Shallow copy: the list is new but the BlameInfo objects are shared, so adding to one
        // history leaves the other unchanged.
        blameHistory = (Vector)seq.blameHistory.clone();
    }

    /**
     * Add a BlameInfo to the blame history
     */
    public void addBlameInfo(BlameInfo info)
    {
        this.blameHistory.add(info);
    }

    /**
     * Return the BlameInfo for the specified dot notation
     */
    public BlameInfo getBlameInfo(String dot)
    {
        // The first match wins. Returns null when no entry has that dot notation.
        int len = blameHistory.size();
        for(int i=0;i<len;i++)
        {
            BlameInfo info = (BlameInfo)blameHistory.elementAt(i);
            if(info.getDotNotation().equals(dot))
            {
                return info;
            }
        }
        return null;
    }

    /**
     * Return the BlameInfo for the revision prior to the specified dot notation
     */
    public BlameInfo getPriorBlameInfo(String dot)
    {
        // Returns the entry added just before the match, i.e. the previously processed revision.
        // Returns null for the first entry or an unknown dot notation.
        int len = blameHistory.size();
        for(int i=0;i<len;i++)
        {
            BlameInfo info = (BlameInfo)blameHistory.elementAt(i);
            if(info.getDotNotation().equals(dot))
            {
                if(i>0)
                {
                    return (BlameInfo)blameHistory.elementAt(i-1);
                }
            }
        }
        return null;
    }


    /**
     * Get the object at a specified point in the sequence
     */
    public Object get(int index)
    {
        return sequence.get(index);
    }

    /**
     * Get the blame line at a given position
     */
    public BlameLine getLine(int index)
    {
        return (BlameLine)get(index);
    }


    /**
     * Get the length of the sequence
     */
    public int getSize()
    {
        return sequence.size();
    }


    /**
     * Print debug output
     */
    public void printDebug()
    {
        int len = sequence.size();

        for(int i=0;i<len;i++)
        {
            BlameLine line = (BlameLine)sequence.get(i);
            line.printDebug();
        }
    }

    /**
     * Return all the blame information for this sequence
     */
    public BlameInfo[] getAllBlameInfo()
    {
        // Returns the distinct infos in order of first appearance among the lines, compared by
        // identity since BlameInfo keeps Object's equals. For example, lines credited A, B, A give
        // [A, B]. Revisions with no surviving line are absent.
        Vector v    = new Vector();
        int    len  = this.getSize();

        for(int i=0;i<len;i++)
        {
            BlameInfo inf = ((BlameLine)sequence.elementAt(i)).getInfo();
            if(!(v.contains(inf)))
            {
                v.addElement(inf);
            }
        }

        BlameInfo[] result = new BlameInfo[v.size()];
        v.copyInto(result);
        return result;
    }

}
