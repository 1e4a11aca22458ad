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

	GalleryAdapter(ImageGallery paramImageGallery)
	{
		this.gallery = paramImageGallery;
	}

	public List getItems()
	{
		return this.items;
	}

	public void setItems(List paramList)
	{
		this.items = paramList;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int paramInt)
	{
		return this.items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		if (paramView == null)
		{
			ImageView localImageView = new ImageView(this.gallery.getContext());
			localImageView.setAdjustViewBounds(true);
			localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			paramView = localImageView;
			paramView.setLayoutParams(new Gallery.LayoutParams(gallery.itemSize, gallery.itemSize));
		}
		
		Bitmap localBitmap = (Bitmap)this.items.get(paramInt);
		Drawable localDrawable = BitmapDrawables.createDensityDrawable(this.gallery
				.getContext(), localBitmap);
		((ImageView)paramView).setImageDrawable(localDrawable);
		
		return paramView;
	}
}
