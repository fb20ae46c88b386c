// Stand-in for the SCM SDK's Encoding (the SDK cannot be had): names a Java charset.
package com.starteam.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Encoding
{
    public static final Encoding UTF_8 = new Encoding(StandardCharsets.UTF_8);

    private final Charset charset;

    public Encoding(Charset charset)
    {
        this.charset = charset;
    }

    public Charset getCharset()
    {
        return charset;
    }
}
