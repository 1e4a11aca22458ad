package com.tencent.view;

import android.graphics.drawable.Drawable;

import com.tencent.graphics.BitmapLoader;

import java.io.File;

class SetImageRunnable
  implements Runnable
{
  final File file;
  final ImageLoadCallback callback;

  SetImageRunnable(ImageLoadCallback paramImageLoadCallback, File paramFile)
  {
    this.callback = paramImageLoadCallback;
    this.file = paramFile;
  }

  @Override
  public void run()
  {
    if ((this.file == null) || (!this.file.exists()))
      return;
    Drawable localDrawable = BitmapLoader.loadDrawable(this.callback.imageView.context, this.file.getAbsolutePath());
    if (localDrawable != null)
      this.callback.imageView.setImageDrawable(localDrawable);
  }
}
