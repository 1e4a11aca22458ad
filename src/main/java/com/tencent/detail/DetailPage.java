/*
 * The host calls loadImages after the page is shown. It calls hideGallery on back and finishes
 * only when hideGallery returns false.
 */
package com.tencent.detail;

/**
 * What a host calls on a detail page once it is shown.
 */
public interface DetailPage
{
	void loadImages();

	boolean hideGallery();
}
