// Stand-in for the SCM SDK's diff CharSequence (the SDK cannot be had): one line of text.
package com.starteam.diff;

public interface CharSequence
{
    char charAt(int n);

    int getLength();
}
