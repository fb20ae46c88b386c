// Stand-in for the SCM SDK's LinkValue (the SDK cannot be had): one end of a trace, an object of
// this server.
package com.starteam;

public class LinkValue
{
    private final ViewMember member;

    LinkValue(ViewMember member)
    {
        this.member = member;
    }

    public boolean isInternalLink()
    {
        return member != null;
    }

    public int getVMID()
    {
        return member.getItemID();
    }

    public ViewMember.Type getType()
    {
        return member.getType();
    }

    public int getViewID()
    {
        return member.getView().getID();
    }

    public Object toStarTeamItem()
    {
        return member;
    }
}
