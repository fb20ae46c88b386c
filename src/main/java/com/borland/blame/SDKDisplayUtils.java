/*
 * Turns repository data into display text: an item as its type's display name plus primary
 * descriptor value, a user id as a user name, a timestamp as local date-time text, and a span of
 * seconds as a phrase such as 2 hours, 5 minutes ago. Elapsed time flows from getTimeSince into
 * getTimeSpan, which picks a unit pair, then into timeSpan, which splits the span and pluralises
 * each part through formatUnit and getUnitFormat.
 */
package com.borland.blame;

import com.starteam.Item;
import com.starteam.Property;
import com.starteam.PropertyCollection;
import com.starteam.Server;
import com.starteam.Type;
import com.starteam.User;
import com.starteam.util.DateTime;
import com.starteam.util.DateTimeFormat;

import java.text.MessageFormat;

public class SDKDisplayUtils {
	
	/**
	 * Gets the display name in the form of TypeName PrimaryDisplayName.
	 */
	public static String getDisplayName(Item item) {
		Property primary = null;
		Type type = item.getType();
		PropertyCollection props = type.getProperties();
		String name = Res.getString(Res.SDK_DISPLAY_UNKNOWN_ITEM);

		// Non-custom types use the first property flagged as primary descriptor; custom component
		// types use the property named after the type plus ID, so a type Bug looks up BugID.
		if (!SDKTypeUtils.isCustomComponent(type)) {
			for (int i = 0; i < props.size(); i++) {
				if (((Property) props.get(i)).isPrimaryDescriptor()) {
					primary = (Property) props.get(i);
					break;
				}
			}
		}
		else {
			primary = props.find(type.getName() + "ID");
		}

		// Without such a property the name stays the Unknown Item text.
		if (primary != null) {
			Object val = item.getValue(primary);
			name = primary.getDisplayValue(val);
		}

		return Res.formatKey(Res.SDK_DISPLAY_ITEM_DISPLAY_FORMAT,
							 new Object[] {item.getType().getDisplayName(), name});
	}

	/**
	 * returns the user name associated with the user id.
	 */
	public static String getUserName(Server server, int id) {
		if (id == -1) {
			return "";
		}

		User result = null;

		User[] users = server.getUsers();
		for (int i = 0; i < users.length; i++) {
			if (users[i].getID() == id) {
				result = users[i];
				break;
			}
		}

		// A miss on the cached list triggers one refresh and a second scan, so a user added since
		// the cache was filled is still found.
		if (result == null) {
			server.refreshUsers();
			users = server.getUsers();

			for (int i = 0; i < users.length; i++) {
				if (users[i].getID() == id) {
					result = users[i];
					break;
				}
			}
		}

		if (result == null) {
			return Res.formatKey(Res.SDK_DISPLAY_USER_ID_FORMAT,
								 new Object[] {new Integer(id)});
		}
		return result.getName();
	}


	private static DateTimeFormat LOCAL_FORMAT = DateTimeFormat.getLocalDateTimeInstance();

	/**
	 * Unit lengths in seconds, also used as switch keys in getUnitFormat; MONTHS is YEARS / 12,
	 * and YEARS is 365 days.
	 */
	private static final int SECS = 1;
	private static final int MINS = 60;
	private static final int HOURS = 3600;
	private static final int DAYS = 86400;
	private static final int WEEKS = 604800;
	private static final int MONTHS = 2628000;
	private static final int YEARS = 31536000;

	/**
	 * Returns a localized display value for the given time
	 */
	public static String getTimeDisplay(DateTime time) {
		// A null or zero time, or any formatting failure, gives a single space, not an empty
		// string.
		if (time == null || time.toOATime() == 0.0) {
			return " ";
		}
		// Locks the one shared formatter so concurrent callers use it one at a time.
		synchronized (LOCAL_FORMAT) {
			try {
				return LOCAL_FORMAT.format(time);
			}
			catch (Throwable ex) {
				return " ";
			}
		}
	}

	/**
	 * Returns how long ago the given date was.
	 */
	public static String getTimeSince(DateTime date) {
		long now = System.currentTimeMillis();
		long then = date.toJavaMsec();

		// Whole seconds, truncated; a date in the future gives a negative delta.
		return getTimeSpan((now - then) / 1000);
	}

	/**
	 * Splits the absolute delta into whole primary units and the leftover whole secondary units,
	 * then restores the sign on both; parts and display need two slots, and a delta of zero shows
	 * as 1 second.
	 */
	public static void timeSpan(long delta, int primary, int secondary, long[] parts, String[] display) {
		int factor = delta < 0 ? -1 : 1;
		delta = delta * factor;

		if (delta == 0) {
			parts[0] = 1;
			parts[1] = 0;
			display[0] = formatUnit(1, SECS);
			display[1] = "";
			return;
		}

		// Example: 7500 with HOURS and MINS gives 7500 / 3600 = 2, then 300 / 60 = 5.
		long primaryUnits = delta / primary;
		long secondaryUnits = (delta - (primaryUnits * primary)) / secondary;
		parts[0] = primaryUnits * factor;
		parts[1] = secondaryUnits * factor;
		display[0] = formatUnit(parts[0], primary);
		display[1] = formatUnit(parts[1], secondary);
	}

	static String formatUnit(long units, int unit) {
		return MessageFormat.format(getUnitFormat(unit), new Long[] {new Long(units)});
	}

	static String getUnitFormat(int unit) {
		switch (unit) {
			case SECS:
				// Counts below 1, including 0 and negatives, take the plural text, exactly 1 the
				// singular, and above 1 the plural; the chosen text's own {0} then receives the
				// count.
				return "{0,choice,-1#" + Res.getString(Res.SDK_DISPLAY_MULTI_SECONDS_FORMAT) +
					   "|1#" + Res.getString(Res.SDK_DISPLAY_SECOND_FORMAT) +
					   "|1<" + Res.getString(Res.SDK_DISPLAY_MULTI_SECONDS_FORMAT) + "}";
			case MINS:
				return "{0,choice,-1#" + Res.getString(Res.SDK_DISPLAY_MULTI_MINUTES_FORMAT) +
					   "|1#" + Res.getString(Res.SDK_DISPLAY_MINUTE_FORMAT) +
					   "|1<" + Res.getString(Res.SDK_DISPLAY_MULTI_MINUTES_FORMAT) + "}";
			case HOURS:
				return "{0,choice,-1#" + Res.getString(Res.SDK_DISPLAY_MULTI_HOURS_FORMAT) +
					   "|1#" + Res.getString(Res.SDK_DISPLAY_HOUR_FORMAT) +
					   "|1<" + Res.getString(Res.SDK_DISPLAY_MULTI_HOURS_FORMAT) + "}";
			case DAYS:
				return "{0,choice,-1#" + Res.getString(Res.SDK_DISPLAY_MULTI_DAYS_FORMAT) +
					   "|1#" + Res.getString(Res.SDK_DISPLAY_DAY_FORMAT) +
					   "|1<" + Res.getString(Res.SDK_DISPLAY_MULTI_DAYS_FORMAT) + "}";
			case WEEKS:
				return "{0,choice,-1#" + Res.getString(Res.SDK_DISPLAY_MULTI_WEEKS_FORMAT) +
					   "|1#" + Res.getString(Res.SDK_DISPLAY_WEEK_FORMAT) +
					   "|1<" + Res.getString(Res.SDK_DISPLAY_MULTI_WEEKS_FORMAT) + "}";
			case MONTHS:
				return "{0,choice,-1#" + Res.getString(Res.SDK_DISPLAY_MULTI_MONTHS_FORMAT) +
					   "|1#" + Res.getString(Res.SDK_DISPLAY_MONTH_FORMAT) +
					   "|1<" + Res.getString(Res.SDK_DISPLAY_MULTI_MONTHS_FORMAT) + "}";
			case YEARS:
				return "{0,choice,-1#" + Res.getString(Res.SDK_DISPLAY_MULTI_YEARS_FORMAT) +
					   "|1#" + Res.getString(Res.SDK_DISPLAY_YEAR_FORMAT) +
					   "|1<" + Res.getString(Res.SDK_DISPLAY_MULTI_YEARS_FORMAT) + "}";
			default:
				throw new RuntimeException("invalid timespan units: " + unit);
		}
	}

	/**
	 * Uses the largest unit not above the absolute delta, paired with the next smaller one; below
	 * a minute both are seconds, so the remainder is zero and 45 gives 45 seconds ago.
	 */
	public static String getTimeSpan(long delta) {
		long dd = delta;
		if (dd < 0) dd *= -1;
		long[] units = new long[2];
		String[] display = new String[2];

		if (dd < MINS) timeSpan(delta, SECS, SECS, units, display);
		else if (dd < HOURS) timeSpan(delta, MINS, SECS, units, display);
		else if (dd < DAYS) timeSpan(delta, HOURS, MINS, units, display);
		else if (dd < WEEKS) timeSpan(delta, DAYS, HOURS, units, display);
		else if (dd < MONTHS) timeSpan(delta, WEEKS, DAYS, units, display);
		else if (dd < YEARS) timeSpan(delta, MONTHS, WEEKS, units, display);
		else timeSpan(delta, YEARS, MONTHS, units, display);

		String fmtOne = Res.getString(Res.SDK_DISPLAY_ONE_AGO_FORMAT);
		String fmtBoth = Res.getString(Res.SDK_DISPLAY_BOTH_AGO_FORMAT);
		String fmt = fmtBoth;

		// A zero secondary part is dropped, so 7200 reads 2 hours ago, not 2 hours, 0 minutes ago.
		if (units[1] == 0) fmt = fmtOne;

		return MessageFormat.format(fmt, new String[] {display[0], display[1]});
	}

}
