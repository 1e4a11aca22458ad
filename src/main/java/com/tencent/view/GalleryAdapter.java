/*
 * Supplies ImageGallery with one square ImageView per bitmap in a list, reusing recycled views and
 * wrapping the bitmap in a new density-scaled drawable on every bind. The list is shared by
 * reference: ImageGallery edits it through getItems and then notifies.
 */
package com.tencent.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tencent.graphics.BitmapDrawables;

import java.util.ArrayList;
import java.util.List;

class GalleryAdapter extends BaseAdapter
{
	final ImageGallery gallery;

	List items = new ArrayList();

	GalleryAdapter(ImageGallery gallery)
	{
		this.gallery = gallery;
	}

	public List getItems()
	{
		return this.items;
	}

	public void setItems(List items)
	{
		// The caller's list itself is stored, so later outside changes show up after the next
		// notify.
		this.items = items;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only new views get sizing; recycled ones keep the itemSize layout they were given
		// earlier.
		if (convertView == null)
		{
			ImageView imageView = new ImageView(this.gallery.getContext());
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			convertView = imageView;
			convertView.setLayoutParams(new Gallery.LayoutParams(gallery.itemSize, gallery.itemSize));
		}
		
		// Items must be Bitmaps; anything else fails this cast.
		Bitmap bitmap = (Bitmap)this.items.get(position);
		Drawable drawable = BitmapDrawables.createDensityDrawable(this.gallery
				.getContext(), bitmap);
		((ImageView)convertView).setImageDrawable(drawable);
		
		return convertView;
	}
}
