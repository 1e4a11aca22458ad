/*
 * Receives a finished download and posts a SetImageRunnable to the view's handler; the index is
 * ignored.
 */
package com.tencent.view;

import com.tencent.download.DownloadCallback;

import java.io.File;

class ImageLoadCallback
  implements DownloadCallback
{
  final RemoteImageView imageView;

  ImageLoadCallback(RemoteImageView imageView)
  {
    this.imageView = imageView;
  }

  @Override
  public void onDownloaded(int index, File file)
  {
    this.imageView.handler.post(new SetImageRunnable(this, file));
  }
}
