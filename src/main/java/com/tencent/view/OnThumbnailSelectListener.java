/*
 * Is told the index tag of a ThumbnailBar thumbnail that was clicked.
 */
package com.tencent.view;

public interface OnThumbnailSelectListener
{
  void onThumbnailSelected(int position);
}
