/*
 * Static helpers that convert dp to pixels and split a string on a literal separator.
 */
package com.tencent.media;

import android.content.Context;

import java.util.regex.Pattern;

public class DipUtils
{
	public static int dip2px(Context context, int dip)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest value for non-negative input: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * The parts of text between separators, or null for a null or empty text.
	 */
	public static String[] split(String text, String separator)
	{
		if (text == null || text.length() == 0)
			return null;
		// quote makes the separator literal rather than a regex, so ";" splits as written.
		// String.split drops trailing empty parts, so "a;b;" gives two parts.
		return text.split(Pattern.quote(separator));
	}
}
