// Stand-in for the SCM SDK's ISO8601 (the SDK cannot be had): basic-format GMT time stamps.
package com.starteam.util;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class ISO8601
{
    // The basic format has no ':' so the text fits in a file name, e.g. 20261217T090235Z.
    private static final DateTimeFormatter BASIC =
        DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);

    public static String toGMTString(long javaMsec)
    {
        return BASIC.format(Instant.ofEpochMilli(javaMsec));
    }
}
