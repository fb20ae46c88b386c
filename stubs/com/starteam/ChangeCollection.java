// Stand-in for the SCM SDK's ChangeCollection (the SDK cannot be had).
package com.starteam;

public class ChangeCollection extends java.util.ArrayList<Change>
{
}
