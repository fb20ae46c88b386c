// Stand-in for the SCM SDK's DiffException (the SDK cannot be had).
package com.starteam.diff;

public class DiffException extends Exception
{
    public DiffException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
