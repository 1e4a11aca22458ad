/*
 * Decodes image files into bitmaps or density-scaled drawables, keeping each result as a soft
 * reference in a static path-keyed map until the garbage collector clears it. loadBitmap and
 * loadDrawable both read through decodeFile but fill separate maps, so one path may be decoded
 * once for each. Failed decodes are never cached, and a cleared reference is replaced by a fresh
 * decode.
 */
package com.tencent.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader
{
	private static int cachedDensity = 0;
	private static Map bitmapCache = new HashMap();
	private static Map drawableCache = new HashMap();

	public static Bitmap loadBitmap(Context context, String path)
	{

		// A key whose reference has been cleared falls through to a new decode, which overwrites
		// the stale entry.
		if (bitmapCache.containsKey(path))
		{
			SoftReference reference = (SoftReference)bitmapCache.get(path);
			Bitmap cached = (Bitmap)reference.get();
			if (cached != null)
			{
				return cached;
			}
		}

		Bitmap bitmap = decodeFile(context, path);
		if (bitmap != null)
		{
			bitmapCache.put(path, new SoftReference(bitmap)); //加入缓存
		}
		return bitmap;
	}

	public static Bitmap decodeFile(Context context, String path)
	{
		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		// Decoding happens only when external storage is mounted; otherwise null is returned
		// whatever path is given.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) //是否挂载
		{
			try
			{
				File file = new File(path);
				if (file.exists())
				{
					inputStream = new FileInputStream(path);
					// decodeStream yields null for data it cannot decode, and callers treat that
					// the same as a missing file.
					bitmap = BitmapFactory.decodeStream(inputStream);
				}
			}
			catch (OutOfMemoryError error)
			{
				error.printStackTrace();
				bitmap = null;
			}
			catch (IOException e)
			{
				bitmap = null;
			}
			finally
			{
				// The stream is closed in finally so it is released after an OutOfMemoryError too.
				if (inputStream != null)
				{
					try
					{
						inputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	public static Drawable loadDrawable(Context context, String path)
	{
		if (drawableCache.containsKey(path))
		{
			SoftReference reference = (SoftReference)drawableCache.get(path);

			Drawable cached = (Drawable)reference.get();
			if (cached != null)
				return cached;
		}

		Bitmap bitmap = decodeFile(context, path);
		Drawable drawable;
		if (bitmap == null)
		{
			drawable = null;
		}
		else
		{
			// The drawable is cached, not the bitmap, so loadBitmap for this path still decodes
			// again.
			drawable = createDensityDrawable(context, bitmap);
			drawableCache.put(path, new SoftReference(drawable));
		}

		return drawable;
	}
	
	public static Drawable createDensityDrawable(Context context, Bitmap bitmap)
	{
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
