package com.borland.blame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.starteam.File;
import com.starteam.Item;

import org.junit.jupiter.api.Test;

class LinkMapTest
{
    private static String ids(Item[] items)
    {
        StringBuilder b = new StringBuilder();
        for (Item i : items)
            b.append(i.getItemID()).append(' ');
        return b.toString().trim();
    }

    @Test
    void mapsEachRevisionToItsLinkedAndTracedProcessItems() throws Exception
    {
        File file = TestServer.file();
        LinkMap map = new LinkMap(file, file.findLinks());

        // 1.1: the pinned link to change request 20; requirement 26 traces to change package 31,
        // which holds the change to 1.1, from the source end.
        assertEquals("20 26", ids(map.getLinkedItems("1.1")));
        // 1.3: process task 21 stands for requirement 22, which it links to; change package 30,
        // holding the change to 1.3, traces to issue 23 from the target end; change request 40,
        // tracing to the package, is in another view and is skipped.
        assertEquals("22 23", ids(map.getLinkedItems("1.3")));
        // 1.0: change package 32 is in another view, so its trace to requirement 22 is skipped.
        assertEquals("", ids(map.getLinkedItems("1.0")));
        // The unpinned link to change request 24 goes under no revision.
        assertEquals("", ids(map.getLinkedItems("")));
        assertEquals("", ids(map.getLinkedItems("1.2")));
    }
}
