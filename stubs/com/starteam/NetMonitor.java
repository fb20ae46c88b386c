// Stand-in for the SCM SDK's NetMonitor (the SDK cannot be had). The stand-in server is a data
// file read in-process, so there is no network traffic to report on the console.
package com.starteam;

public class NetMonitor
{
    public static void onConsole()
    {
    }
}
