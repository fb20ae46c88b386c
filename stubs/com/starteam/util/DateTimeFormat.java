// Stand-in for the SCM SDK's DateTimeFormat (the SDK cannot be had): hands on to java.text.
package com.starteam.util;

import java.text.DateFormat;
import java.util.Date;

public class DateTimeFormat
{
    private final DateFormat format;

    private DateTimeFormat(DateFormat format)
    {
        this.format = format;
    }

    /**
     * Date and time in the default locale and time zone.
     */
    public static DateTimeFormat getLocalDateTimeInstance()
    {
        return new DateTimeFormat(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT));
    }

    public String format(DateTime time)
    {
        return format.format(new Date(time.toJavaMsec()));
    }
}
