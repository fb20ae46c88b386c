// Stand-in for the SCM SDK's CheckoutManager (the SDK cannot be had): writes file revisions.
package com.starteam;

import java.io.IOException;
import java.nio.file.Files;

public class CheckoutManager
{
    CheckoutManager(CheckoutOptions options)
    {
    }

    public void checkoutTo(File file, java.io.File target) throws IOException
    {
        Files.write(target.toPath(), file.getContent());
    }

    /**
     * Each checkout is written at once, so there is nothing left to commit.
     */
    public void commit()
    {
    }
}
