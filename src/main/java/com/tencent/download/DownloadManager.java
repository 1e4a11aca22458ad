/*
 * Each download runs on a new thread of its own. fetch streams the response into a sibling file
 * ending in ".part" and renames that file onto the target only once the copy has finished, so this
 * code never leaves a partial file at the target path. The callback runs on that same background
 * thread.
 */
package com.tencent.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into a file on a background thread, then tells the callback on that thread.
 */
public class DownloadManager
{
	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance()
	{
		return instance;
	}

	/**
	 * The folders of file are made as needed. A failed fetch leaves no file behind and calls back
	 * with null.
	 */
	public void download(Context context, final String url, final int index,
			final DownloadCallback callback, final File file)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onDownloaded(index, fetch(url, file) ? file : null);
			}
		}).start();
	}

	private boolean fetch(String url, File file)
	{
		// For a target of farm/shot1.png.dat, the temporary file is farm/shot1.png.dat.part.
		File part = new File(file.getPath() + ".part");
		try
		{
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// try-with-resources closes both streams before the finally block disconnects.
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part))
			{
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; )
					out.write(buffer, 0, n);
			}
			finally
			{
				connection.disconnect();
			}
			// If the rename fails, control falls through to the cleanup below, the same as after
			// an exception.
			if (part.renameTo(file))
				return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached after an IOException or a failed rename; it removes any partial copy before
		// reporting failure.
		part.delete();
		return false;
	}
}
