/*
 * resolve returns its argument unchanged, so callers get back exactly the string they pass in.
 */
package com.tencent.graphics;

/**
 * Stand-in: the code hides its own strings and resolves them here. Nothing is decoded; resolve
 * gives back its argument unchanged.
 */
public class KeyStrings
{
	public static String resolve(String value)
	{
		return value;
	}
}
