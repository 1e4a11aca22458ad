package com.tencent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.List;

public class ImageGallery extends Gallery
{
	private Bitmap selectedBitmap;

	private Bitmap normalBitmap;

	int itemSize = LayoutParams.WRAP_CONTENT;

	public ImageGallery(Context paramContext, int paramItemWidth)
	{
		this(paramContext, null);
		itemSize = paramItemWidth;
	}

	public ImageGallery(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		setAdapter(new GalleryAdapter(this));
	}

	private void drawIndicators(Canvas paramCanvas)
	{
		int count = getAdapter().getCount();
		if ((count <= 0) || (this.normalBitmap == null) || (this.selectedBitmap == null))
			return;

		int i = this.normalBitmap.getWidth();
		int j = this.normalBitmap.getHeight();
		int selectedItemPos = getSelectedItemPosition();
		
		// indicators are centered horizontally with 10px spacing
		int startPos = (getWidth() - i * count - (count - 1) * 10) / 2;
		int y = getHeight() - j - 10;
		for (int idx = 0; idx < count; idx++)
		{
			if (idx != selectedItemPos)
			{
				paramCanvas.drawBitmap(this.normalBitmap, startPos, y, null);
			}
			else
			{
				paramCanvas.drawBitmap(this.selectedBitmap, startPos, y, null);
			}
			
			startPos += (i + 10);
		}
		
	}

	private boolean isForward(MotionEvent firstEvent, MotionEvent secondEvent)
	{
		if (secondEvent.getX() > firstEvent.getX())
		{
			return true;
		}
		return false;
	}

	public void replaceItem(Bitmap paramBitmap, int paramInt)
	{
    	GalleryAdapter adapter = (GalleryAdapter)getAdapter();
    	adapter.getItems().set(paramInt, paramBitmap);
    	adapter.notifyDataSetChanged();
	}

	public void setIndicatorBitmaps(Bitmap paramBitmap1, Bitmap paramBitmap2)
	{
		this.normalBitmap = paramBitmap1;
		this.selectedBitmap = paramBitmap2;
	}

	public void setItems(List paramList)
	{
    	GalleryAdapter adapter = (GalleryAdapter)getAdapter();
    	adapter.setItems(paramList);
	}
	
	@Override
	public void draw(Canvas paramCanvas)
	{
		super.draw(paramCanvas);
		drawIndicators(paramCanvas);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY)
	{
		// move a single item per fling instead of scrolling freely
		onKeyDown(isForward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
