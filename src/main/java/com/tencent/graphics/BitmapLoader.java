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

	public static Bitmap loadBitmap(Context paramContext, String paramString)
	{

		if (bitmapCache.containsKey(paramString))
		{
			SoftReference localSoftReference = (SoftReference)bitmapCache.get(paramString);
			Bitmap localBitmap = (Bitmap)localSoftReference.get();
			if (localBitmap != null)
			{
				return localBitmap;
			}
		}

		Bitmap decodeFileBitmap = decodeFile(paramContext, paramString);
		if (decodeFileBitmap != null)
		{
			bitmapCache.put(paramString, new SoftReference(decodeFileBitmap)); //加入缓存
		}
		return decodeFileBitmap;
	}

	public static Bitmap decodeFile(Context paramContext, String paramString)
	{
		Bitmap localBitmap = null;
		FileInputStream localFileInputStream = null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) //是否挂载
		{
			try
			{
				File localFile = new File(paramString);
				if (localFile.exists())
				{
					localFileInputStream = new FileInputStream(paramString);
					localBitmap = BitmapFactory.decodeStream(localFileInputStream);
				}
			}
			catch (OutOfMemoryError localOutOfMemoryError)
			{
				localOutOfMemoryError.printStackTrace();
				localBitmap = null;
			}
			catch (IOException localIOException1)
			{
				localBitmap = null;
			}
			finally
			{
				if (localFileInputStream != null)
				{
					try
					{
						localFileInputStream.close();
					}
					catch (IOException localIOException2)
					{
						localIOException2.printStackTrace();
					}
				}
			}
		}
		return localBitmap;
	}

	public static Drawable loadDrawable(Context paramContext, String paramString)
	{
		if (drawableCache.containsKey(paramString))
		{
			SoftReference localSoftReference = (SoftReference)drawableCache.get(paramString);

			Drawable localDiscard = (Drawable)localSoftReference.get();
			if (localDiscard != null)
				return localDiscard;
		}

		Bitmap loadBitmap = decodeFile(paramContext, paramString);
		Drawable drawableImage;
		if (loadBitmap == null)
		{
			drawableImage = null;
		}
		else
		{
			drawableImage = BitmapLoader.createDensityDrawable(paramContext, loadBitmap);
			drawableCache.put(paramString, new SoftReference(drawableImage));
		}

		return drawableImage;
	}
	
	public static Drawable createDensityDrawable(Context paramContext, Bitmap paramBitmap)
	{
		if(cachedDensity == 0)
		{
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay().getMetrics(localDisplayMetrics);
			cachedDensity = localDisplayMetrics.densityDpi;
		}
		
		BitmapDrawable localBitmapDrawable = new BitmapDrawable(paramBitmap);
		// scale relative to a 240 dpi baseline
		localBitmapDrawable.setTargetDensity((int)(cachedDensity * (cachedDensity * 1.0F / 240.0F)));
		
		return localBitmapDrawable;
	}
}
