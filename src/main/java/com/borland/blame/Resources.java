/*
 * Supplies the English text for all keys in ResIDs through ListResourceBundle, which builds its
 * key lookup from the pairs getContents returns.
 */
package com.borland.blame;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle {

	/**
	 * Returns the program's resources in the form of an object array.
	 *
	 * @return resource object array.
	 */
	public Object[][] getContents() {
		// Hands out the shared static array itself, not a copy, so no caller should modify it.
		return m_impl;
	}

	/**
	 * Each row pairs a ResIDs key with its text; texts containing {n} are MessageFormat patterns,
	 * so a quote or brace added to a text must be escaped. A variant for another locale would be a
	 * sibling class named Resources plus the locale suffix, with the same keys.
	 */
	private static final Object[][] m_impl = {
		{ResIDs.BLAME_WRITER_COMMENT_LABEL, "Comment"},
		{ResIDs.BLAME_WRITER_DESCRIPTION_LABEL, "Description"},
		{ResIDs.BLAME_WRITER_DOT_NOTATION_LABEL, "Dot Notation"},
		{ResIDs.BLAME_WRITER_LABEL_VALUE_FORMAT, "{0}: {1}"},
		{ResIDs.BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT, "{0}: {1} ({2})"},
		{ResIDs.BLAME_WRITER_MODIFIED_BY_LABEL, "Modified By"},
		{ResIDs.BLAME_WRITER_MODIFIED_TIME_LABEL, "Modified Time"},
		{ResIDs.BLAME_WRITER_NAME_LABEL, "Name"},
		{ResIDs.BLAME_WRITER_NOTES_LABEL, "Notes"},
		{ResIDs.BLAME_WRITER_SYNOPSIS_LABEL, "Synopsis"},
		{ResIDs.DIFF_HISTORY_COMPARE_REVISION_TITLE, "{0} (Revisions: {1} to {2})"},
		{ResIDs.SDK_DISPLAY_BOTH_AGO_FORMAT, "{0}, {1} ago"},
		{ResIDs.SDK_DISPLAY_DAY_FORMAT, "{0} day"},
		{ResIDs.SDK_DISPLAY_HOUR_FORMAT, "{0} hour"},
		{ResIDs.SDK_DISPLAY_ITEM_DISPLAY_FORMAT, "{0} {1}"},
		{ResIDs.SDK_DISPLAY_MINUTE_FORMAT, "{0} minute"},
		{ResIDs.SDK_DISPLAY_MONTH_FORMAT, "{0} month"},
		{ResIDs.SDK_DISPLAY_MULTI_DAYS_FORMAT, "{0} days"},
		{ResIDs.SDK_DISPLAY_MULTI_HOURS_FORMAT, "{0} hours"},
		{ResIDs.SDK_DISPLAY_MULTI_MINUTES_FORMAT, "{0} minutes"},
		{ResIDs.SDK_DISPLAY_MULTI_MONTHS_FORMAT, "{0} months"},
		{ResIDs.SDK_DISPLAY_MULTI_SECONDS_FORMAT, "{0} seconds"},
		{ResIDs.SDK_DISPLAY_MULTI_WEEKS_FORMAT, "{0} weeks"},
		{ResIDs.SDK_DISPLAY_MULTI_YEARS_FORMAT, "{0} years"},
		{ResIDs.SDK_DISPLAY_ONE_AGO_FORMAT, "{0} ago"},
		{ResIDs.SDK_DISPLAY_SECOND_FORMAT, "{0} second"},
		{ResIDs.SDK_DISPLAY_UNKNOWN_ITEM, "Unknown Item"},
		{ResIDs.SDK_DISPLAY_USER_ID_FORMAT, "UserID - {0}"},
		{ResIDs.SDK_DISPLAY_WEEK_FORMAT, "{0} week"},
		{ResIDs.SDK_DISPLAY_YEAR_FORMAT, "{0} year"}
	};
}
