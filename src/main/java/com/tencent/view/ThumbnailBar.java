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

    public ThumbnailBar(Context paramContext)
    {
        super(paramContext);
        this.listener = null;
        this.context = paramContext;
        
		super.setBackgroundColor(0xFFECECEC);
        
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        setLayoutParams(localLayoutParams);
    }

    public void setThumbnail(Bitmap paramBitmap, int paramInt)
    {
        if (paramInt <= 1)
        {
        	ImageView localImageView = (ImageView)getChildAt(paramInt);
        	Drawable localDrawable = BitmapDrawables.createDensityDrawable(this.context, paramBitmap);
        	localImageView.setImageDrawable(localDrawable);
        }
    }

    public void setOnThumbnailSelectListener(OnThumbnailSelectListener paramOnThumbnailSelectListener)
    {
        this.listener = paramOnThumbnailSelectListener;
    }

    public void addThumbnails(List paramList)
    {
        // at most two thumbnails are shown, in place of any shown before
        removeAllViews();
        for(int i = 0; i < paramList.size(); i++)
        {
        	if(i <= 1)
        	{
        		this.lastThumbnail = new ImageView(this.context);
        		this.lastThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        		
        		Bitmap localBitmap = (Bitmap)paramList.get(i);
        		Drawable localDrawable = BitmapDrawables.createDensityDrawable(this.context, localBitmap);
        		this.lastThumbnail.setImageDrawable(localDrawable);
        		this.lastThumbnail.setTag(Integer.valueOf(i));
        		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, localDrawable.getIntrinsicHeight());
        		wrapThumbnailLayoutParmas(localLayoutParams);
        		addView(this.lastThumbnail, localLayoutParams);
        		this.lastThumbnail.setOnClickListener(new ThumbnailClickListener(this));
        	}
        }
    }

    private void wrapThumbnailLayoutParmas(LinearLayout.LayoutParams paramLayoutParams)
    {
        paramLayoutParams.weight = 1.0F;
        int i = DipUtils.dip2px(this.context, 3);
        paramLayoutParams.leftMargin = i;
        paramLayoutParams.rightMargin = i;
        paramLayoutParams.topMargin = i;
        paramLayoutParams.bottomMargin = i;
    }
}
