/*
 * Checks SDKDisplayUtils' display strings against the test server: item names built from the type
 * plus a descriptor or custom id, and user names looked up by id with fallbacks. It also covers
 * relative ages shown as the largest unit plus the next, the blank shown for a missing time, and
 * localized text from Res.
 */
package com.borland.blame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.starteam.File;
import com.starteam.Item;
import com.starteam.Server;
import com.starteam.util.DateTime;

import org.junit.jupiter.api.Test;

class SDKDisplayUtilsTest
{
    @Test
    void namesItemsByTypeAndPrimaryDescriptorOrCustomId() throws Exception
    {
        File file = TestServer.file();
        // The items linked to 1.3: a requirement and then an issue.
        Item[] items = new LinkMap(file, file.findLinks()).getLinkedItems("1.3");

        assertEquals("Requirement 7", SDKDisplayUtils.getDisplayName(items[0]));
        assertEquals("Issue 5", SDKDisplayUtils.getDisplayName(items[1]));
        assertEquals("File CheckoutProgress.java", SDKDisplayUtils.getDisplayName(file));
    }

    @Test
    void namesUsersById() throws Exception
    {
        Server server = TestServer.file().getServer();

        assertEquals("Bo Chen", SDKDisplayUtils.getUserName(server, 2));
        // Id -1 gives an empty name, while the unknown id 42 gives a labelled fallback.
        assertEquals("", SDKDisplayUtils.getUserName(server, -1));
        assertEquals("UserID - 42", SDKDisplayUtils.getUserName(server, 42));
    }

    @Test
    void tellsHowLongAgoInTheLargestUnitAndTheNext()
    {
        assertEquals("1 second ago", SDKDisplayUtils.getTimeSpan(0));
        assertEquals("59 seconds ago", SDKDisplayUtils.getTimeSpan(59));
        assertEquals("1 minute ago", SDKDisplayUtils.getTimeSpan(60));
        // 90061 s is 86400 s (1 day) plus 3600 s (1 hour) plus 61 s; only the two largest units
        // are shown.
        assertEquals("1 day, 1 hour ago", SDKDisplayUtils.getTimeSpan(90061));
        // A zero in the next unit is left out: 7200 s is exactly 2 hours.
        assertEquals("2 hours ago", SDKDisplayUtils.getTimeSpan(7200));
        // A year counts as 31536000 s and a month as 2628000 s; the extra 5 s drop out.
        assertEquals("1 year, 2 months ago", SDKDisplayUtils.getTimeSpan(31536000 + 2 * 2628000 + 5));
        // A negative span keeps the sign on each unit.
        assertEquals("-2 days, -3 hours ago", SDKDisplayUtils.getTimeSpan(-(2 * 86400 + 3 * 3600)));
        // The extra 500 ms puts the age slightly past 2 days 3 hours, so it still reads that way
        // when the call runs a moment later.
        DateTime then = new DateTime(System.currentTimeMillis() - (2 * 86400 + 3 * 3600) * 1000L - 500);
        assertEquals("2 days, 3 hours ago", SDKDisplayUtils.getTimeSince(then));
        assertEquals(" ", SDKDisplayUtils.getTimeDisplay(null));
        // This fixed time shows as a single space, the same as null.
        assertEquals(" ", SDKDisplayUtils.getTimeDisplay(new DateTime(-2209161600000L)));
    }

    @Test
    void formatsLocalizedText()
    {
        assertEquals("Comment", Res.getString(Res.BLAME_WRITER_COMMENT_LABEL));
        assertEquals("a (Revisions: 1.0 to 1.1)",
                     Res.formatKey(Res.DIFF_HISTORY_COMPARE_REVISION_TITLE, new Object[] {"a", "1.0", "1.1"}));
    }
}
