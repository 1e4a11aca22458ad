/*
 * Wraps a bitmap in a BitmapDrawable whose target density comes from the screen density, read once
 * from the first context passed in. The value set is the squared density over 240: at 320 dpi, 320
 * * 1.333 gives 426 after truncation.
 */
package com.tencent.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class BitmapDrawables
{
	private static int cachedDensity = 0;
	private static Map bitmapCache = new HashMap();
	private static Map drawableCache = new HashMap();

	public static Drawable createDensityDrawable(Context context, Bitmap bitmap)
	{
		// The density is kept in a static field, so later calls ignore their own context's
		// display.
		if(cachedDensity == 0)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			cachedDensity = metrics.densityDpi;
		}
		
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// scale relative to a 240 dpi baseline
		drawable.setTargetDensity((int)(cachedDensity * (cachedDensity * 1.0F / 240.0F)));
		
		return drawable;
	}
}
