/*
 * Runs on the handler's thread after a screenshot download finishes, decoding the file and placing
 * it at its index in the detail view; a null, missing or undecodable file leaves the placeholder.
 */
package com.tencent.detail;

import android.graphics.Bitmap;

import com.tencent.graphics.BitmapLoader;

import java.io.File;

class DownloadRunnable implements Runnable
{
	final DownloadCallbackImpl callback;
	final File file;
	final int index;
	
	DownloadRunnable(DownloadCallbackImpl callback, File file, int index)
	{
		this.callback = callback;
		this.file = file;
		this.index = index;
	}
	
	@Override
	public void run()
	{
		if(file != null)
		{
			if(file.exists())
			{
				Bitmap bitmap = BitmapLoader.loadBitmap(callback.detailView.context, file.getAbsolutePath());
				if(bitmap != null)
					callback.detailView.addScreenshot(bitmap, index);
			}
		}
	}
}
