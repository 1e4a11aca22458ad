/*
 * Builds a fixed AppInfo, shows it in an AppDetailView and acts as that view's JavaInterCallback.
 * The page's download and share calls are only logged under TAG, and exit finishes the activity. A
 * back press first asks the page to close its gallery.
 */
package com.tencent.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.detail.AppDetailView;
import com.tencent.inter.JavaInterCallback;
import com.tencent.media.AppInfo;

/**
 * A host of the detail page. Its images come from the base URL in its launching Intent.
 */
public class DetailExampleActivity extends Activity implements JavaInterCallback
{
	public static final String EXTRA_BASE_URL = "baseUrl";
	static final String TAG = "DetailExample";

	private AppDetailView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the extra is absent, base is null and string concatenation gives URLs that begin with
		// "null".
		String base = getIntent().getStringExtra(EXTRA_BASE_URL);
		AppInfo info = new AppInfo();
		info.name = "星际农场";
		info.subtitle = "种田、养殖、开拓星球";
		info.description = "在遥远的星球上经营你自己的农场。";
		info.intro = "<b>星际农场</b>是一款休闲经营游戏。<br/>种下作物，喂养动物，建造基地。";
		info.type = "休闲益智";
		info.version = "1.2.0";
		// The size is in K, so 3000 appears on the page as 2.92M.
		info.size = 3000;
		info.downloadUrl = base + "/farm.apk";
		info.dirName = "farm";
		info.iconUrl = base + "/icon.png";
		info.screenshotUrls = base + "/shot1.png;" + base + "/shot2.png;" + base + "/shot3.png";

		detailView = new AppDetailView(this, this, 0, info);
		setContentView(detailView);
		// Called after setContentView. With storage unmounted it fills nothing, and a later call
		// is needed, as the test shows.
		detailView.loadImages();
	}

	@Override
	public void onBackPressed()
	{
		// hideGallery returns true when it closed an open gallery. The activity finishes only on a
		// back press made while the gallery is already closed.
		if (!detailView.hideGallery())
			super.onBackPressed();
	}

	@Override
	public void download(String url, int i, String imageFileName, int m, String imageFilePath, int paramInt3)
	{
		Log.i(TAG, "download " + url + " " + i + " " + imageFileName + " " + m + " " + imageFilePath + " " + paramInt3);
	}

	@Override
	public void exit()
	{
		finish();
	}

	@Override
	public void share(String paramString1, String paramString2)
	{
		Log.i(TAG, "share " + paramString1 + " " + paramString2);
	}
}
