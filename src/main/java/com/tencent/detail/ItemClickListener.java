package com.tencent.detail;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the screenshot gallery on any item tap and shows the content again.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
	final AppDetailView outer;
	
	ItemClickListener(AppDetailView detailView)
	{
		outer = detailView;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The same toggle as hideGallery, applied only while the gallery is showing.
		if(outer.gallery.getVisibility() == View.VISIBLE)
		{
			outer.gallery.setVisibility(View.GONE);
			outer.contentLayout.setVisibility(View.VISIBLE);
		}
	}
}
