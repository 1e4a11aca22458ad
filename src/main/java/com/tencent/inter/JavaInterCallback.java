/*
 * Declares three callback operations, download, exit and share, for implementers to carry out.
 */
package com.tencent.inter;

public interface JavaInterCallback
{
  void download(String url, int i, String imageFileName, int m, String imageFilePath, int paramInt3);

  void exit();

  void share(String paramString1, String paramString2);
}
