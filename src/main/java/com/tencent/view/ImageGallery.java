/*
 * A Gallery of bitmaps that paints a row of indicator dots near its bottom after the normal
 * drawing and turns every fling into a one-item step. Items go through the GalleryAdapter set in
 * the constructor, and the dots appear only once setIndicatorBitmaps has supplied both images.
 */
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

	public ImageGallery(Context context, int itemSize)
	{
		// The chained constructor installs the adapter before itemSize is set; this works because
		// itemSize is read only when views are created.
		this(context, null);
		this.itemSize = itemSize;
	}

	public ImageGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setAdapter(new GalleryAdapter(this));
	}

	private void drawIndicators(Canvas canvas)
	{
		int count = getAdapter().getCount();
		if ((count <= 0) || (this.normalBitmap == null) || (this.selectedBitmap == null))
			return;

		// Both dot images are laid out using the normal bitmap's size.
		int dotWidth = this.normalBitmap.getWidth();
		int dotHeight = this.normalBitmap.getHeight();
		int selectedItemPos = getSelectedItemPosition();
		
		// indicators are centered horizontally with 10px spacing
		int startPos = (getWidth() - dotWidth * count - (count - 1) * 10) / 2;
		// The dots' bottom edge sits 10px above the view's bottom.
		int y = getHeight() - dotHeight - 10;
		for (int idx = 0; idx < count; idx++)
		{
			if (idx != selectedItemPos)
			{
				canvas.drawBitmap(this.normalBitmap, startPos, y, null);
			}
			else
			{
				canvas.drawBitmap(this.selectedBitmap, startPos, y, null);
			}
			
			startPos += (dotWidth + 10);
		}
		
	}

	private boolean isForward(MotionEvent firstEvent, MotionEvent secondEvent)
	{
		return secondEvent.getX() > firstEvent.getX();
	}

	public void replaceItem(Bitmap bitmap, int position)
	{
    	GalleryAdapter adapter = (GalleryAdapter)getAdapter();
    	// position must index the current list, which is edited in place.
    	adapter.getItems().set(position, bitmap);
    	adapter.notifyDataSetChanged();
	}

	public void setIndicatorBitmaps(Bitmap normalBitmap, Bitmap selectedBitmap)
	{
		this.normalBitmap = normalBitmap;
		this.selectedBitmap = selectedBitmap;
	}

	public void setItems(List items)
	{
    	GalleryAdapter adapter = (GalleryAdapter)getAdapter();
    	adapter.setItems(items);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		drawIndicators(canvas);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY)
	{
		// move a single item per fling instead of scrolling freely
		onKeyDown(isForward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
