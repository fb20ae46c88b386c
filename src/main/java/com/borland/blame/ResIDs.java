/*
 * Defines the keys for every display text in Resources; each constant's value is exactly its own
 * field name, so a key seen at run time names its constant directly.
 */
package com.borland.blame;

public class ResIDs {
	/**
	 * new String makes each key an object distinct from the equal literal, so keys must be
	 * compared with equals, never ==; ListResourceBundle lookup matches by equals.
	 */
	public static final String BLAME_WRITER_COMMENT_LABEL = new String("BLAME_WRITER_COMMENT_LABEL");
	public static final String BLAME_WRITER_DESCRIPTION_LABEL = new String("BLAME_WRITER_DESCRIPTION_LABEL");
	public static final String BLAME_WRITER_DOT_NOTATION_LABEL = new String("BLAME_WRITER_DOT_NOTATION_LABEL");
	/**
	 * Key of a two-argument pattern, label then value; with the text in Resources, Name and Foo
	 * give Name: Foo.
	 */
	public static final String BLAME_WRITER_LABEL_VALUE_FORMAT = new String("BLAME_WRITER_LABEL_VALUE_FORMAT");
	/**
	 * Takes three arguments: a label, a value, then a third part shown in parentheses after the
	 * value.
	 */
	public static final String BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT = new String("BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT");
	public static final String BLAME_WRITER_MODIFIED_BY_LABEL = new String("BLAME_WRITER_MODIFIED_BY_LABEL");
	public static final String BLAME_WRITER_MODIFIED_TIME_LABEL = new String("BLAME_WRITER_MODIFIED_TIME_LABEL");
	public static final String BLAME_WRITER_NAME_LABEL = new String("BLAME_WRITER_NAME_LABEL");
	public static final String BLAME_WRITER_NOTES_LABEL = new String("BLAME_WRITER_NOTES_LABEL");
	public static final String BLAME_WRITER_SYNOPSIS_LABEL = new String("BLAME_WRITER_SYNOPSIS_LABEL");
	/**
	 * Arguments are a name, then the first and last revision, as in Foo (Revisions: 1 to 3).
	 */
	public static final String DIFF_HISTORY_COMPARE_REVISION_TITLE = new String("DIFF_HISTORY_COMPARE_REVISION_TITLE");
	/**
	 * getTimeSpan picks this two-part form or ONE_AGO, depending on whether the secondary count is
	 * zero.
	 */
	public static final String SDK_DISPLAY_BOTH_AGO_FORMAT = new String("SDK_DISPLAY_BOTH_AGO_FORMAT");
	/**
	 * Singular unit texts; each pairs with a MULTI_ plural that getUnitFormat joins into one
	 * choice pattern.
	 */
	public static final String SDK_DISPLAY_DAY_FORMAT = new String("SDK_DISPLAY_DAY_FORMAT");
	public static final String SDK_DISPLAY_HOUR_FORMAT = new String("SDK_DISPLAY_HOUR_FORMAT");
	public static final String SDK_DISPLAY_ITEM_DISPLAY_FORMAT = new String("SDK_DISPLAY_ITEM_DISPLAY_FORMAT");
	public static final String SDK_DISPLAY_MINUTE_FORMAT = new String("SDK_DISPLAY_MINUTE_FORMAT");
	public static final String SDK_DISPLAY_MONTH_FORMAT = new String("SDK_DISPLAY_MONTH_FORMAT");
	public static final String SDK_DISPLAY_MULTI_DAYS_FORMAT = new String("SDK_DISPLAY_MULTI_DAYS_FORMAT");
	public static final String SDK_DISPLAY_MULTI_HOURS_FORMAT = new String("SDK_DISPLAY_MULTI_HOURS_FORMAT");
	public static final String SDK_DISPLAY_MULTI_MINUTES_FORMAT = new String("SDK_DISPLAY_MULTI_MINUTES_FORMAT");
	public static final String SDK_DISPLAY_MULTI_MONTHS_FORMAT = new String("SDK_DISPLAY_MULTI_MONTHS_FORMAT");
	public static final String SDK_DISPLAY_MULTI_SECONDS_FORMAT = new String("SDK_DISPLAY_MULTI_SECONDS_FORMAT");
	public static final String SDK_DISPLAY_MULTI_WEEKS_FORMAT = new String("SDK_DISPLAY_MULTI_WEEKS_FORMAT");
	public static final String SDK_DISPLAY_MULTI_YEARS_FORMAT = new String("SDK_DISPLAY_MULTI_YEARS_FORMAT");
	public static final String SDK_DISPLAY_ONE_AGO_FORMAT = new String("SDK_DISPLAY_ONE_AGO_FORMAT");
	public static final String SDK_DISPLAY_SECOND_FORMAT = new String("SDK_DISPLAY_SECOND_FORMAT");
	/**
	 * Fallback name in getDisplayName when no primary property is found.
	 */
	public static final String SDK_DISPLAY_UNKNOWN_ITEM = new String("SDK_DISPLAY_UNKNOWN_ITEM");
	/**
	 * Fallback in getUserName for an id that matches no user even after a refresh.
	 */
	public static final String SDK_DISPLAY_USER_ID_FORMAT = new String("SDK_DISPLAY_USER_ID_FORMAT");
	public static final String SDK_DISPLAY_WEEK_FORMAT = new String("SDK_DISPLAY_WEEK_FORMAT");
	public static final String SDK_DISPLAY_YEAR_FORMAT = new String("SDK_DISPLAY_YEAR_FORMAT");
}
