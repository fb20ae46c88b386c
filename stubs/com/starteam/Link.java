// Stand-in for the SCM SDK's Link (the SDK cannot be had): a link from a parent object to a child
// object. The parent end is pinned when it names a revision's dot notation.
package com.starteam;

public class Link
{
    private final Endpoint parent;
    private final Endpoint child;

    Link(ViewMember parent, String dotNotation, ViewMember child)
    {
        this.parent = new Endpoint(parent, dotNotation);
        this.child = new Endpoint(child, "");
    }

    public Endpoint getParentEndpoint()
    {
        return parent;
    }

    public Endpoint getChildEndpoint()
    {
        return child;
    }

    public static class Endpoint
    {
        private final ViewMember member;
        private final String dotNotation;

        Endpoint(ViewMember member, String dotNotation)
        {
            this.member = member;
            this.dotNotation = dotNotation;
        }

        public boolean isPinned()
        {
            return !dotNotation.isEmpty();
        }

        public String getDotNotation()
        {
            return dotNotation;
        }

        public Type getType()
        {
            return member.getType();
        }

        public ViewMember resolve()
        {
            return member;
        }
    }
}
