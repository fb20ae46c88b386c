// Stand-in for the SCM SDK's Application (the SDK cannot be had): resolves a server URL against
// the stand-in server, loaded from the data file that the system property scm.server.data names.
package com.starteam;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class Application
{
    public static final String SERVER_DATA_PROPERTY = "scm.server.data";

    public Application(String name)
    {
    }

    /**
     * Takes starteam://[user:password@]host:port/Project/View/folder/path/ and returns the folder
     * at that path, or the file when the path ends at one.
     */
    public Object resolve(String url) throws IOException
    {
        String data = System.getProperty(SERVER_DATA_PROPERTY);
        if (data == null)
        {
            throw new IllegalStateException("No server data: set -D" + SERVER_DATA_PROPERTY + "=<file>");
        }
        URI uri = URI.create(url);
        if (!"starteam".equals(uri.getScheme()) || uri.getHost() == null || uri.getPort() < 0)
        {
            throw new IllegalArgumentException("Not a server URL with host and port: " + url);
        }
        List<String> path = new ArrayList<String>();
        for (String name : uri.getPath().split("/"))
        {
            if (!name.isEmpty())
            {
                path.add(name);
            }
        }
        return new Server(new java.io.File(data), uri.getHost(), uri.getPort()).resolve(path);
    }
}
