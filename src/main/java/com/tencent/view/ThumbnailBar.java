/*
 * A LinearLayout strip showing at most two bitmap thumbnails, each tagged with its index and wired
 * to a ThumbnailClickListener that reports clicks to the listener set through
 * setOnThumbnailSelectListener. addThumbnails builds the views, and setThumbnail later swaps the
 * image of one already built, so it needs addThumbnails to have run first.
 */
package com.tencent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.graphics.BitmapDrawables;
import com.tencent.media.DipUtils;

import java.util.List;

public class ThumbnailBar extends LinearLayout {
    OnThumbnailSelectListener listener;
    private Context context;
    private ImageView lastThumbnail;

    public ThumbnailBar(Context context)
    {
        super(context);
        this.listener = null;
        this.context = context;
        
		super.setBackgroundColor(0xFFECECEC);
        
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    public void setThumbnail(Bitmap bitmap, int index)
    {
        // Only indexes 0 and 1 can hold a child, matching the limit in addThumbnails.
        if (index <= 1)
        {
        	ImageView imageView = (ImageView)getChildAt(index);
        	Drawable drawable = BitmapDrawables.createDensityDrawable(this.context, bitmap);
        	imageView.setImageDrawable(drawable);
        }
    }

    public void setOnThumbnailSelectListener(OnThumbnailSelectListener listener)
    {
        this.listener = listener;
    }

    public void addThumbnails(List thumbnails)
    {
        // at most two thumbnails are shown, in place of any shown before
        removeAllViews();
        for(int i = 0; i < thumbnails.size(); i++)
        {
        	// Items past the second are skipped, so a list of five still yields two views.
        	if(i <= 1)
        	{
        		this.lastThumbnail = new ImageView(this.context);
        		this.lastThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        		
        		Bitmap bitmap = (Bitmap)thumbnails.get(i);
        		Drawable drawable = BitmapDrawables.createDensityDrawable(this.context, bitmap);
        		this.lastThumbnail.setImageDrawable(drawable);
        		// The tag is the boxed index that ThumbnailClickListener casts back to Integer.
        		this.lastThumbnail.setTag(i);
        		// The height is fixed at the drawable's intrinsic height, so the density scaling
        		// decides how tall the bar is.
        		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, drawable.getIntrinsicHeight());
        		wrapThumbnailLayoutParams(layoutParams);
        		addView(this.lastThumbnail, layoutParams);
        		this.lastThumbnail.setOnClickListener(new ThumbnailClickListener(this));
        	}
        }
    }

    private void wrapThumbnailLayoutParams(LinearLayout.LayoutParams layoutParams)
    {
        // Equal weights split the spare width evenly between the thumbnails; the margins are 3dp
        // converted to pixels.
        layoutParams.weight = 1.0F;
        int margin = DipUtils.dip2px(this.context, 3);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
    }
}
