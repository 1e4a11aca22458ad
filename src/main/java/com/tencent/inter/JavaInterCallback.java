package com.tencent.inter;

public abstract interface JavaInterCallback
{
  public abstract void download(String url, int i, String imageFileName, int m, String imageFilePath, int paramInt3);

  public abstract void exit();

  public abstract void share(String paramString1, String paramString2);
}
