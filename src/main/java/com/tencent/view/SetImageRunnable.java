/*
 * Runs on the view's handler thread to load the downloaded file through BitmapLoader and set it on
 * the callback's view.
 */
package com.tencent.view;

import android.graphics.drawable.Drawable;

import com.tencent.graphics.BitmapLoader;

import java.io.File;

class SetImageRunnable
  implements Runnable
{
  final File file;
  final ImageLoadCallback callback;

  SetImageRunnable(ImageLoadCallback callback, File file)
  {
    this.callback = callback;
    this.file = file;
  }

  @Override
  public void run()
  {
    // A failed or missing download leaves the view unchanged.
    if ((this.file == null) || (!this.file.exists()))
      return;
    Drawable drawable = BitmapLoader.loadDrawable(this.callback.imageView.context, this.file.getAbsolutePath());
    if (drawable != null)
      this.callback.imageView.setImageDrawable(drawable);
  }
}
