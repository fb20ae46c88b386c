// Stand-in for the SCM SDK's TraceCollection (the SDK cannot be had).
package com.starteam;

public class TraceCollection extends ViewMemberCollection
{
}
