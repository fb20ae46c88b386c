// Stand-in for the SCM SDK's Trace (the SDK cannot be had): a trace between two objects of a view.
package com.starteam;

public class Trace extends ViewMember
{
    Trace(Trace.Type type, View view, ViewMember source, ViewMember target)
    {
        super(type, 0, view);
        set("Source", source);
        set("Target", target);
    }

    public LinkValue getSource()
    {
        return new LinkValue((ViewMember) value("Source"));
    }

    public LinkValue getTarget()
    {
        return new LinkValue((ViewMember) value("Target"));
    }

    public static class Type extends ViewMember.Type
    {
        Type(Server server)
        {
            super(server, "Trace", "Trace", true, new PropertyCollection(), "Source", "Target");
            PropertyCollection pc = (PropertyCollection) getProperties();
            pc.SOURCE = pc.find("Source");
            pc.TARGET = pc.find("Target");
        }

        public static class PropertyCollection extends com.starteam.PropertyCollection
        {
            public Property SOURCE;
            public Property TARGET;
        }
    }
}
