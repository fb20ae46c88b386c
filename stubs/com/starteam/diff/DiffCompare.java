// Stand-in for the SCM SDK's DiffCompare (the SDK cannot be had): decides whether two lines match.
package com.starteam.diff;

public interface DiffCompare
{
    boolean isEqual(CharSequence a, CharSequence b);
}
