/*
 * Closes the full-screen gallery and brings back the detail content when any gallery item is
 * tapped; taps while the gallery is hidden do nothing.
 */
package com.tencent.detail;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final AppDetailView detailView;
	
	ItemClickListener(AppDetailView detailView)
	{
		this.detailView = detailView;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if(detailView.gallery.getVisibility() == View.VISIBLE)
		{
			detailView.gallery.setVisibility(View.GONE);
			detailView.contentLayout.setVisibility(View.VISIBLE);
		}
	}
}
