/*
 * Accepts any object and does nothing with it.
 */
package com.tencent.graphics;

public class Discard
{
	public static void discard(Object paramObject)
	{
	}
}
