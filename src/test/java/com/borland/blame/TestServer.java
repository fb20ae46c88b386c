package com.borland.blame;

import com.starteam.Application;
import com.starteam.File;
import com.starteam.Folder;

/**
 * Resolves the test server (src/test/resources/server.txt, named by the scm.server.data property
 * that the build sets) as Blame.main does.
 */
class TestServer
{
    static final String SRC_URL = "starteam://localhost:49201/Demo/Main/src/";

    static Object resolve(String url) throws Exception
    {
        return new Application("Blame tests").resolve(url);
    }

    /** CheckoutProgress.java at its newest revision, 1.3. */
    static File file() throws Exception
    {
        return file("CheckoutProgress.java");
    }

    /** The file of that name in the src folder, at its newest revision. */
    static File file(String name) throws Exception
    {
        return Blame.findFile((Folder) resolve(SRC_URL), name);
    }

    /** The revision of file() with the given dot notation. */
    static File revision(String dot) throws Exception
    {
        com.starteam.ViewMemberCollection history = file().getHistory();
        for (int i = 0; i < history.size(); i++)
        {
            File f = (File) history.getAt(i);
            if (f.getDotNotation().equals(dot))
                return f;
        }
        throw new IllegalArgumentException(dot);
    }
}
