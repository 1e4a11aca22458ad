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

  public RemoteImageView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    this.handler = new Handler();
  }

  public void showResource(int paramInt)
  {
    setImageResource(paramInt);
  }

  public void showImage(String paramString, File paramFile)
  {
    if (paramFile != null)
    {
      if (paramFile.exists())
      {
        Drawable localDrawable = BitmapLoader.loadDrawable(this.context, paramFile.getAbsolutePath());
        if (localDrawable != null)
          setImageDrawable(localDrawable);
      }
      else
      {
        downloadImage(paramString, paramFile);
      }
    }
  }

  public void downloadImage(String paramString, File paramFile)
  {
    DownloadManager.getInstance().download(this.context, paramString, 1, new ImageLoadCallback(this), paramFile);
  }
}
