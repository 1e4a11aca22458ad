package com.tencent.view;

import android.view.View;

class ThumbnailClickListener
  implements View.OnClickListener
{
  final ThumbnailBar bar;

  ThumbnailClickListener(ThumbnailBar paramThumbnailBar)
  {
    this.bar = paramThumbnailBar;
  }

  @Override
  public void onClick(View paramView)
  {
    this.bar.listener.onThumbnailSelected(((Integer)paramView.getTag()).intValue());
  }
}
