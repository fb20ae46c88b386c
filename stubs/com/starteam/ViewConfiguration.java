// Stand-in for the SCM SDK's view configuration (the SDK cannot be had): the tip, or a fixed one.
package com.starteam;

public class ViewConfiguration
{
    private final boolean tip;

    ViewConfiguration(boolean tip)
    {
        this.tip = tip;
    }

    public boolean isTip()
    {
        return tip;
    }
}
