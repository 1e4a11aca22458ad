/*
 * A holder of public fields that the host fills before it builds the detail page. Nothing here
 * checks the fields or gives them defaults.
 */
package com.tencent.media;

/**
 * The app a detail page shows, filled in by the host.
 */
public class AppInfo
{
	public String name;
	public String subtitle;
	public String description;
	/** HTML markup. */
	public String intro;
	public String type;
	public String version;
	/** In K. */
	public double size;
	public String iconUrl;
	/** URLs joined by ";". */
	public String screenshotUrls;
	public String downloadUrl;
	/** This app's cache folder, under ConfigKeys.baseDirName. */
	public String dirName;
}
