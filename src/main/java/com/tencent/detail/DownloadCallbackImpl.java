/*
 * Passes DownloadManager's completion callback on to the UI: each finished download is posted to
 * the stored handler as a DownloadRunnable for the detail view.
 */
package com.tencent.detail;

import android.os.Handler;

import com.tencent.download.DownloadCallback;

import java.io.File;

class DownloadCallbackImpl implements DownloadCallback
{
	final AppDetailView detailView;
	final Handler handler;
	
	DownloadCallbackImpl(AppDetailView detailView, Handler handler)
	{
		this.detailView = detailView;
		this.handler = handler;
	}
	
	@Override
	public void onDownloaded(int index, File file)
	{
		handler.post(new DownloadRunnable(this, file, index));
	}

}
