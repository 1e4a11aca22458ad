package com.tencent.graphics;

import java.util.regex.Pattern;

public class ByteKeyEncoder
{
	private final static String key = KeyStrings.resolve("");
	private final static Pattern emptyPattern = Pattern.compile("");
	public static String encode(String text)
	{
		byte[] textBytes = text.getBytes();
		byte[] keyBytes = key.getBytes();
		
	    StringBuilder builder = new StringBuilder();
	    for (int i = 0; i < textBytes.length; i++)
	    {
	      // each output element is the decimal sum of a data byte and the cycling key byte
	      builder.append(textBytes[i]+keyBytes[i % keyBytes.length]);
	    }
	    return builder.toString();
	}
}
