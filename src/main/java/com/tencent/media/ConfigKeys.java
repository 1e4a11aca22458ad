/*
 * A single mutable static that the test joins with "farm" to locate an app's cache folder.
 */
package com.tencent.media;

public class ConfigKeys
{
	/** The cache folder under external storage; an app's dirName follows it. */
	public static String baseDirName = "appdetail/";
}
