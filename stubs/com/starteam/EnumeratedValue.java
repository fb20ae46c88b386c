// Stand-in for the SCM SDK's EnumeratedValue (the SDK cannot be had): a code and its name.
package com.starteam;

public class EnumeratedValue
{
    private final int code;
    private final String name;

    public EnumeratedValue(int code, String name)
    {
        this.code = code;
        this.name = name;
    }

    public int getCode()
    {
        return code;
    }

    public String toString()
    {
        return name;
    }
}
