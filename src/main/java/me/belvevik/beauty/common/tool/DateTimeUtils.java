package me.belvevik.beauty.common.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
	public static String formatNow(String pattern) {
		// A new formatter is made on each call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
