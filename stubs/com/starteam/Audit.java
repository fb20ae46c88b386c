// Stand-in for the SCM SDK's Audit (the SDK cannot be had): only its type, as audit entries are
// not part of the stand-in server's data.
package com.starteam;

public class Audit
{
    public static class Type extends ViewMember.Type
    {
        Type(Server server)
        {
            super(server, "Audit", "Audit", true, new PropertyCollection());
        }
    }
}
