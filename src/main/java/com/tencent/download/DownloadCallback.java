/*
 * Receives the result of one DownloadManager.download call, keyed by the index the caller passed.
 */
package com.tencent.download;

import java.io.File;

public interface DownloadCallback
{
	/**
	 * Called on the download's thread with the written file, or with null when the fetch failed.
	 */
	void onDownloaded(int index, File file);
}
