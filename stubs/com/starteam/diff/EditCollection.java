// Stand-in for the SCM SDK's EditCollection (the SDK cannot be had): edits in line order.
package com.starteam.diff;

public class EditCollection extends java.util.ArrayList<Edit>
{
}
