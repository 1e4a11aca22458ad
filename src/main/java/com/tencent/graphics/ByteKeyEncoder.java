package com.tencent.graphics;

import java.util.regex.Pattern;

public class ByteKeyEncoder
{
	private final static String key = KeyStrings.resolve("");
	private final static Pattern emptyPattern = Pattern.compile("");
	public static String encode(String paramString)
	{
		byte[] paramBytes = paramString.getBytes();
		byte[] keyBytes = key.getBytes();
		
	    StringBuilder localStringBuffer = new StringBuilder();
	    for (int i = 0; ; i++)
	    {
	      if (i >= paramBytes.length)
	        return localStringBuffer.toString();
	      
	      // each output element is the decimal sum of a data byte and the cycling key byte
	      localStringBuffer.append(paramBytes[i]+keyBytes[i % keyBytes.length]);
	    }
	}
}
