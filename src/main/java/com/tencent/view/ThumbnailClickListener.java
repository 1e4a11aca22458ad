/*
 * Passes the clicked thumbnail's Integer index tag on to the bar's OnThumbnailSelectListener.
 */
package com.tencent.view;

import android.view.View;

class ThumbnailClickListener
  implements View.OnClickListener
{
  final ThumbnailBar bar;

  ThumbnailClickListener(ThumbnailBar bar)
  {
    this.bar = bar;
  }

  @Override
  public void onClick(View view)
  {
    this.bar.listener.onThumbnailSelected((Integer)view.getTag());
  }
}
