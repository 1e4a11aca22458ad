/*
 * An ImageView that shows an image file through BitmapLoader's cache when the file exists, and
 * otherwise asks DownloadManager to fetch it, with ImageLoadCallback posting the result back.
 */
package com.tencent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.tencent.download.DownloadManager;
import com.tencent.graphics.BitmapLoader;

import java.io.File;

public class RemoteImageView extends ImageView
{
  Context context;
  Handler handler;

  public RemoteImageView(Context context)
  {
    super(context);
    this.context = context;
    // The Handler binds to the constructing thread, so download results are shown on that thread.
    this.handler = new Handler();
  }

  public void showResource(int resId)
  {
    setImageResource(resId);
  }

  public void showImage(String url, File file)
  {
    // A null file does nothing, and a null drawable keeps the current image.
    if (file != null)
    {
      if (file.exists())
      {
        Drawable drawable = BitmapLoader.loadDrawable(this.context, file.getAbsolutePath());
        if (drawable != null)
          setImageDrawable(drawable);
      }
      else
      {
        downloadImage(url, file);
      }
    }
  }

  public void downloadImage(String url, File file)
  {
    DownloadManager.getInstance().download(this.context, url, 1, new ImageLoadCallback(this), file);
  }
}
