package com.tencent.view;

import com.tencent.download.DownloadCallback;

import java.io.File;

class ImageLoadCallback
  implements DownloadCallback
{
  final RemoteImageView imageView;

  ImageLoadCallback(RemoteImageView paramImageView)
  {
    this.imageView = paramImageView;
  }

  @Override
  public void onDownloaded(int paramInt, File paramFile)
  {
    this.imageView.handler.post(new SetImageRunnable(this, paramFile));
  }
}
