package com.tencent.view;

public abstract interface OnThumbnailSelectListener
{
  public abstract void onThumbnailSelected(int position);
}
