// Stand-in for the SCM SDK's client options (the SDK cannot be had): only where they are kept.
package com.starteam;

import java.io.File;

public class StarTeamClientOptions
{
    public static File getDefaultFile()
    {
        return new File(new File(System.getProperty("user.home"), ".scmclient"), "options.xml");
    }
}
