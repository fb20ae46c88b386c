// Stand-in for the SCM SDK's line diff (the SDK cannot be had): hands on to java-diff-utils.
package com.starteam.diff;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;

import java.util.ArrayList;
import java.util.List;

public class StarTeamDiff
{
    public EditCollection diff(Sequence source, Sequence target, DiffCompare compare)
        throws DiffException
    {
        EditCollection result = new EditCollection();
        try
        {
            for (AbstractDelta<CharSequence> d :
                 DiffUtils.diff(lines(source), lines(target), compare::isEqual).getDeltas())
            {
                int action;
                switch (d.getType())
                {
                    case INSERT: action = Edit.INSERT; break;
                    case DELETE: action = Edit.DELETE; break;
                    case CHANGE: action = Edit.REPLACE; break;
                    default: continue;
                }
                int ss = d.getSource().getPosition() + 1;
                int st = d.getTarget().getPosition() + 1;
                result.add(new Edit(action, ss, ss + d.getSource().size(), st, st + d.getTarget().size()));
            }
        }
        catch (RuntimeException e)
        {
            throw new DiffException("diff failed", e);
        }
        return result;
    }

    private static List<CharSequence> lines(Sequence seq)
    {
        List<CharSequence> list = new ArrayList<CharSequence>();
        for (int i = 0; i < seq.getSize(); i++)
        {
            list.add((CharSequence) seq.get(i));
        }
        return list;
    }
}
