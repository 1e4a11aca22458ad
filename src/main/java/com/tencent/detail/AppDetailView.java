/*
 * Builds an app detail screen entirely in code: a header with icon, name, subtitle and stars, a
 * scrolling body with description, screenshot thumbnails, badges, type, version and size rows and
 * an HTML intro, and a footer with share, download and close buttons. The constructor only lays
 * out empty views, and loadImages fills them from the AppInfo. It reads cached screenshot files
 * from external storage or downloads missing ones through DownloadManager, whose results come back
 * through DownloadCallbackImpl and DownloadRunnable to addScreenshot. Screenshots live in two
 * views at once, the ThumbnailBar and a full-screen ImageGallery laid over the content, and both
 * use the same index per screenshot. Selecting a thumbnail swaps the content out for the gallery,
 * and hideGallery or a tap on a gallery item swaps it back.
 */
package com.tencent.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.download.DownloadManager;
import com.tencent.graphics.BitmapLoader;
import com.tencent.inter.JavaInterCallback;
import com.tencent.media.AppInfo;
import com.tencent.media.ConfigKeys;
import com.tencent.media.DipUtils;
import com.tencent.view.ImageGallery;
import com.tencent.view.OnThumbnailSelectListener;
import com.tencent.view.RemoteImageView;
import com.tencent.view.ThumbnailBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the three footer buttons, which it tells apart by their
 * Integer tags, and as the thumbnail listener that opens the gallery.
 */
public class AppDetailView extends LinearLayout implements View.OnClickListener, DetailPage, OnThumbnailSelectListener {
   /**
    * Package-private, like gallery and contentLayout, so the helper classes in this package can
    * decode bitmaps and toggle visibility through it.
    */
   Context context;
    /**
     * Full-screen screenshot viewer stacked over contentLayout in the same RelativeLayout; it
     * stays GONE until a thumbnail is picked.
     */
    ImageGallery gallery;
    /**
     * Holds everything except the gallery; the toggles in this package hide it whenever the
     * gallery is shown and show it again when the gallery closes.
     */
    LinearLayout contentLayout;
    /**
     * Source of every text, URL and directory name used by loadImages and by the share intent.
     */
    private AppInfo appInfo = null;
    private RemoteImageView iconView;
    private TextView nameView;
    private TextView subtitleView;
    private TextView descriptionView;
    /**
     * The thumbnail strip's slots and the gallery's items share indices, so one index passed to
     * addScreenshot updates both.
     */
    private ThumbnailBar screenshotView;
    private Button downloadButton;
    private TextView typeView;
    private TextView versionView;
    private TextView sizeView;
    private TextView hintViewOne;
    private TextView hintViewTwo;
    private TextView introView;

    private OnClickListener clickListener;

    /**
     * Receives the download and exit requests from the footer buttons in onClick.
     */
    private JavaInterCallback callback;

    /**
     * Guards loadImages so the views are filled and the downloads started only once; it is set
     * only at the end of the external-storage branch.
     */
    private boolean hasLoaded;

    /**
     * Holds the gradient drawables used as backgrounds for the header, the badge row and the
     * footer.
     */
    private Gradients backgrounds;
    /**
     * Builds the whole view tree but fills in no app data; appInfo is read only later, by
     * loadImages and the share intent. The tree is this vertical layout holding one
     * RelativeLayout, whose children are contentLayout and then the gallery drawn on top of it.
     */
    public AppDetailView(Context context, JavaInterCallback callback, int iapCheckingType, AppInfo appInfo) {
        super(context);
        this.context = context;
        backgrounds = new Gradients(this, iapCheckingType);
        this.callback = callback;
        this.appInfo = appInfo;
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout overlayLayout = new RelativeLayout(context);
        addView(overlayLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        //内容区域
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(0xffffffff);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.weight = 1;
        overlayLayout.addView(contentLayout, params);
        // Header row: icon, then a title column that takes the spare width, then the star rating.
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        int barColor = Color.parseColor("#5297be");
        headerLayout.setBackgroundDrawable(backgrounds.titleGradient);
        contentLayout.addView(headerLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Starts with the platform's default app icon; setIcon later passes the real icon URL and
        // its cache file.
        iconView = new RemoteImageView(context);
        iconView.showResource(android.R.drawable.sym_def_app_icon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.setMargins(DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 3), DipUtils.dip2px(context, 5));
        headerLayout.addView(iconView, iconParams);
        
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1.0 gives the title column the width left after the icon and stars, so a long
        // name or subtitle is cut with an ellipsis instead of pushing the stars out.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.leftMargin = 5;
        headerLayout.addView(titleLayout, titleParams);
        
        nameView = new TextView(context);
        nameView.setTextColor(0xffffffff);
        nameView.setTextSize(18);
        nameView.setSingleLine();
        nameView.setEllipsize(TruncateAt.END);
        titleLayout.addView(nameView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        subtitleView = new TextView(context);
        subtitleView.setTextColor(0xffffffff);
        subtitleView.setTextSize(16);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TruncateAt.END);
        titleLayout.addView(subtitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // rating stars: randomly five yellow ones, or four yellow and one grey
        LinearLayout starLayout = new LinearLayout(context);
        starLayout.setPadding(0, DipUtils.dip2px(context, 10), DipUtils.dip2px(context, 2), 0);
        // The rating is drawn once per construction and not taken from appInfo, so the same app
        // can show a different rating each time the view is built.
        double rd = Math.random();
        Bitmap yellowStar = createStarBitmap(0xffffff00);
        // One drawable is shared by every yellow ImageView, so all of them show the same bitmap.
        Drawable yellowStarDrawable = BitmapLoader.createDensityDrawable(context,yellowStar);
        if(rd > 0.5)
        {
            for(int i = 0; i < 5; i ++)
            {
                ImageView iv = new ImageView(context);
                iv.setImageDrawable(yellowStarDrawable);
                starLayout.addView(iv);
            }
        }
        else
        {
            Bitmap greyStar = createStarBitmap(0xff888888);
            Drawable greyStarDrawable = BitmapLoader.createDensityDrawable(context,greyStar);
            for(int i = 0; i < 4; i ++)
            {
                ImageView iv = new ImageView(context);
                iv.setImageDrawable(yellowStarDrawable);
                starLayout.addView(iv);
            }
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(greyStarDrawable);
            starLayout.addView(iv);
        }
        headerLayout.addView(starLayout);
        // One-pixel grey divider between the header and the scrolling body.
        ImageView div = new ImageView(context);
        div.setBackgroundColor(0xffb9bcbd);
        
        contentLayout.addView(div, new LayoutParams(
                LayoutParams.FILL_PARENT, 1));
        // Weight 1 lets the scroll view take the height left over by the header, the dividers and
        // the footer, which keeps the footer at the bottom however long the details are.
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.weight = 1;
        contentLayout.addView(scrollView, scrollParams);

        LinearLayout detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.setPadding(0, 0, 0, DipUtils.dip2px(context, 15));
        scrollView.addView(detailLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Short description placed directly under the header and above the thumbnails.
        descriptionView = new TextView(context);
        descriptionView.setTextSize(16);
        descriptionView.setTextColor(0xff34424b);
        scrollParams.leftMargin = scrollParams.rightMargin = DipUtils.dip2px(context, 5);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DipUtils.dip2px(context, 4);
        detailLayout.addView(descriptionView, textParams);
        
        // The strip starts empty; setPlaceholders fills one slot per screenshot URL, and
        // addScreenshot swaps real images into those slots.
        screenshotView = new ThumbnailBar(context);
        LinearLayout.LayoutParams screenParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        detailLayout.addView(screenshotView, screenParams);
        screenshotView.setOnThumbnailSelectListener(this);
        
        // Badge row of three check icons, each followed by a fixed label; the same white check
        // drawable is reused for all three.
        LinearLayout badgeLayout = new LinearLayout(context);
        badgeLayout.setBackgroundDrawable(backgrounds.normalGradient);
        badgeLayout.setGravity(Gravity.CENTER);
		Bitmap checkBitmap = createCheckBitmap(0xffffffff);
		Drawable checkDrawable = BitmapLoader.createDensityDrawable(context,checkBitmap);
		ImageView imageCertified = new ImageView(context);
		imageCertified.setImageDrawable(checkDrawable);
        ImageView imageAd = new ImageView(context);
        imageAd.setImageDrawable(checkDrawable);
        ImageView imageCharge = new ImageView(context);
        imageCharge.setImageDrawable(checkDrawable);
        TextView textCertified = new TextView(context);
        textCertified.setTextColor(Color.WHITE);
        textCertified.setText("已安全认证  ");
        TextView textAd = new TextView(context);
        textAd.setTextColor(Color.WHITE);
        textAd.setText("无广告  ");
        TextView textCharge = new TextView(context);
        textCharge.setTextColor(Color.WHITE);
        textCharge.setText("无暗扣");
        LinearLayout certifiedLayout = new LinearLayout(context);
        certifiedLayout.addView(imageCertified);
        certifiedLayout.addView(textCertified);
        LinearLayout adLayout = new LinearLayout(context);
        adLayout.addView(imageAd);
        adLayout.addView(textAd);
        LinearLayout chargeLayout = new LinearLayout(context);
        chargeLayout.addView(imageCharge);
        chargeLayout.addView(textCharge);
        badgeLayout.addView(certifiedLayout);
        badgeLayout.addView(adLayout);
        badgeLayout.addView(chargeLayout);
        // Reuses screenParams, so the badge row gets the same full-width, wrap-height sizing as
        // the thumbnail strip.
        detailLayout.addView(badgeLayout, screenParams);
        LinearLayout typeRow = new LinearLayout(context);
        typeRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams typeRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        typeRowParams.setMargins(DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 10), 0, 0);
        detailLayout.addView(typeRow, typeRowParams);
        // Type, version and size start GONE so that no empty labels show before loadImages calls
        // their setters, which make them visible.
        typeView = new TextView(context);
        typeView.setTextSize(14);
        typeView.setTextColor(0xff666666);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        typeParams.weight = 1;
        typeRow.addView(typeView, typeParams);
        typeView.setVisibility(GONE);
        
        // Version and size share one row; each has weight 1, so they split the row's width in
        // half.
        LinearLayout versionRow = new LinearLayout(context);
        versionRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams versionRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        versionRowParams.setMargins(DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5), 0, 0);
        detailLayout.addView(versionRow, versionRowParams);
        versionView = new TextView(context);
        versionView.setTextColor(0xff666666);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        versionParams.weight = 1;
        versionRow.addView(versionView, versionParams);
        versionView.setVisibility(GONE);
        
        sizeView = new TextView(context);
        sizeView.setTextColor(0xff666666);
        LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        sizeParams.weight = 1;
        versionRow.addView(sizeView, sizeParams);
        sizeView.setVisibility(GONE);
        
        // Hint row laid out like the version row: two equal-weight labels that start GONE.
        LinearLayout hintRow = new LinearLayout(context);
        hintRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams hintRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hintRowParams.setMargins(DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5), 0, DipUtils.dip2px(context, 5));
        detailLayout.addView(hintRow, hintRowParams);
        
        hintViewOne = new TextView(context);
        hintViewOne.setTextColor(0xff666666);
        LinearLayout.LayoutParams hlpOne = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        hlpOne.weight = 1;
        hintRow.addView(hintViewOne, hlpOne);
        hintViewOne.setVisibility(GONE);
        
        hintViewTwo = new TextView(context);
        hintViewTwo.setTextColor(0xff666666);
        LinearLayout.LayoutParams hlpTwo = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        hlpTwo.weight = 1;
        hintRow.addView(hintViewTwo, hlpTwo);
        hintViewTwo.setVisibility(GONE);

        // Intro section: a divider, a fixed title, and the HTML intro text that setIntro fills in.
        LinearLayout introTitleLayout = new LinearLayout(context);
        introTitleLayout.setOrientation(LinearLayout.VERTICAL);

        detailLayout.addView(introTitleLayout, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        introTitleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView split2 = new ImageView(context);
        split2.setBackgroundColor(0xffb9bcbd);
        LinearLayout.LayoutParams s2params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        introTitleLayout.addView(split2, s2params);
        
        LinearLayout.LayoutParams introTitleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView introTitle = new TextView(context);
        introTitle.setText("软件介绍");
        introTitle.setTextSize(16);
        introTitle.setTextColor(0xff0490dd);
        introTitle.setPadding(DipUtils.dip2px(context, 5), 0, 0, 0);
        introTitleLayout.addView(introTitle, introTitleParams);

        introView = new TextView(context);
        introView.setTextSize(15);
        // Adds extra spacing between lines on top of the normal 1.0 multiplier.
        introView.setLineSpacing(DipUtils.dip2px(context, 5), 1.0f);
        introView.setTextColor(0xff666666);
        LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        introParams.leftMargin = introParams.rightMargin = DipUtils.dip2px(context, 5);
        introTitleLayout.addView(introView, introParams);


        // Divider above the footer; it sits outside the scroll view, so it stays fixed while the
        // details scroll.
        ImageView split = new ImageView(context);
        split.setBackgroundColor(0xffb9bcbd);
        LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        contentLayout.addView(split, sparams);
        
        // Footer bar holding the share, download and close buttons in one centered row.
        FrameLayout footerLayout = new FrameLayout(context);
        footerLayout.setBackgroundColor(barColor);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.gravity = Gravity.BOTTOM;
        contentLayout.addView(footerLayout, footerParams);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        footerLayout.addView(buttonLayout);
        footerLayout.setBackgroundDrawable(backgrounds.disabledGradient);
        
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        shareParams.gravity = Gravity.CENTER;
        shareParams.setMargins(DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 7), DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5));
        
        Button shareButton = new Button(context);
        shareButton.setText("分享");
        // Tags 0, 1 and 2 on the share, download and close buttons are what onClick switches on,
        // so changing a tag means changing the matching case there.
        shareButton.setTag(0);
        // Resource 0 removes the default button background, leaving only the text.
        shareButton.setBackgroundResource(0);
        buttonLayout.addView(shareButton, shareParams);
        shareButton.setOnClickListener(this);
        
        // Three blue stops shared by the pressed and normal download backgrounds, which run them
        // in opposite directions, so pressing flips the gradient.
        int[] colors = new int[3];
        colors[0]=0xff0480d8;
        colors[1]=0xff0490dd;
        colors[2]=0xff06a1e4;
        GradientDrawable pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM,colors);
        pressedBackground.setCornerRadius(DipUtils.dip2px(context, 5));
        pressedBackground.setSize(DipUtils.dip2px(context, 30), DipUtils.dip2px(context, 40));

        pressedBackground.setState(new int[]{android.R.attr.state_enabled});
        GradientDrawable normalBackground = new GradientDrawable(Orientation.BOTTOM_TOP,colors);
        normalBackground.setCornerRadius(DipUtils.dip2px(context, 5));
        normalBackground.setSize(DipUtils.dip2px(context, 30), DipUtils.dip2px(context, 40));
        normalBackground.setState(new int[]{android.R.attr.state_pressed});
        // A StateListDrawable uses the first state set that matches, so the pressed entry must be
        // added before the enabled one; in the other order the enabled entry would also match
        // while pressed, and the pressed look would never show.
        StateListDrawable downloadBackground = new StateListDrawable();
        downloadBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        downloadBackground.addState(new int[]{android.R.attr.state_enabled}, normalBackground);
        LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadParams.setMargins(DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5));
        downloadParams.gravity = Gravity.CENTER;
        // Weight 1 gives the download button the width left between the share and close buttons.
        downloadParams.weight = 1;
        
        downloadButton = new Button(context);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setText("免费下载");
        downloadButton.setTextColor(0xffffffff);
        downloadButton.setTextSize(20);
        downloadButton.setBackgroundDrawable(downloadBackground);
        downloadButton.setTag(1);
        downloadButton.setOnClickListener(this);
        buttonLayout.addView(downloadButton, downloadParams);

        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.setMargins(DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 7), DipUtils.dip2px(context, 5), DipUtils.dip2px(context, 5));
        closeParams.gravity = Gravity.CENTER;
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setTag(2);
        closeButton.setBackgroundResource(0);
        buttonLayout.addView(closeButton, closeParams);
        closeButton.setOnClickListener(this);
        // The gallery spans the whole overlay and is drawn above contentLayout because it is added
        // after it.
        gallery = new ImageGallery(context, LayoutParams.FILL_PARENT);
        gallery.setSpacing(10);
        gallery.setBackgroundColor(0xd0000000);
        gallery.setPadding(0,10,0,20);
        gallery.setUnselectedAlpha(1.1f);
        // Two 12-pixel dots, one white and one blue, handed to the gallery as its position
        // indicator images.
        gallery.setIndicatorBitmaps(createDotBitmap(0xffffffff), createDotBitmap(0xff0490dd));
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // An anchor of 0 leaves these two rules unset; the FILL_PARENT size alone makes the
        // gallery cover the overlay.
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        overlayLayout.addView(gallery, overlayParams);
        gallery.setVisibility(GONE);
        gallery.setFadingEdgeLength(0);
        // Tapping any gallery image closes the gallery through ItemClickListener.
        gallery.setOnItemClickListener(new ItemClickListener(this));
        // A one-pixel-high transparent view pinned to the bottom right of the overlay.
        overlayParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        ImageView supportImage = new ImageView(context);
        supportImage.setBackgroundColor(0x00000000);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlayLayout.addView(supportImage, overlayParams);
    }
    /**
     * Starts the download through the DownloadManager singleton; DownloadCallbackImpl posts the
     * result to the given handler, so addScreenshot runs on that handler's thread.
     */
    private void downloadScreenshot(String url, int index, Handler handler,
            File file) {
        DownloadManager.getInstance().download(context, url, index, new DownloadCallbackImpl(this, handler),file);
    }
    /**
     * Takes a size in kilobytes. Above 1024 it divides by 1024 and truncates to two decimals
     * rather than rounding: 1100 gives 1.0742, times 100 is 107.42, truncated to 107, so 1.07M,
     * and 2560 gives 2.5M. At or below 1024 it rounds up to a whole K: 12.3 gives 13K, and exactly
     * 1024 gives 1024K.
     */
    private String formatSize(float f)
    {
        String size = null;
        if(f > 1024.0f) // M
        {
            float sizeM = f / 1024.0f;
            sizeM = (int)(sizeM * 100.0f) / 100.0f;
            size = sizeM + "M"; 
        }
        else
        {
            f = (float) (Math.ceil(f));
            size = (int)f + "K";
        }
        return size;
    }
    /**
     * Grey placeholder text on a white 229 by 342 pixel bitmap; every screenshot slot shows it
     * until the real image arrives.
     */
    private Bitmap createLoadingBitmap() {
		Bitmap bm = Bitmap.createBitmap(229, 342, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setTextSize(18);
		paint.setColor(Color.GRAY);
		canvas.drawText("图片加载...", 80, 170, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bm;
	}
    
    /**
     * Filled, anti-aliased circle of radius 6 centered at (6,6), so it exactly fills the 12-pixel
     * bitmap.
     */
    private Bitmap createDotBitmap(int color) {
        Bitmap bm = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setTextSize(18);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(6, 6, 6, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bm;
    }
    /**
     * Five-point star drawn as one closed path: a bar across at y=8, down to the lower left, up to
     * the apex at (13,0), down to the lower right, and back. The default winding fill rule also
     * fills the inner pentagon where the strokes overlap.
     */
    private Bitmap createStarBitmap(int color) {
        Bitmap bm = Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setTextSize(18);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Path path = new Path();
        path.moveTo(0,8);
        path.lineTo(25,8);
        path.lineTo(4,25);
        path.lineTo(13,0);
        path.lineTo(21,25);
        path.lineTo(0,8);
        canvas.drawPath(path, paint);
        
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bm;
    }
    /**
     * Check mark drawn as one filled polygon in a 36-pixel bitmap: a short left arm from (5,20), a
     * lower point near (15,20) and (17,30), and a long right arm reaching up to (30,3).
     */
    private Bitmap createCheckBitmap(int color) {
    	Bitmap bm = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setTextSize(18);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
    	Path path = new Path();
    	path.moveTo(5, 20);
    	path.lineTo(8, 16);
    	path.lineTo(15, 20);
    	path.lineTo(30, 3);
    	path.lineTo(32, 6);
    	path.lineTo(17, 30);
    	path.lineTo(5, 20);
        canvas.drawPath(path, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bm;
    }
    /**
     * Builds the share text from appInfo.name and appInfo.downloadUrl and wraps it in a system
     * chooser so the user picks the target app; a null field is joined into the text as the word
     * null.
     */
    private Intent createShareIntent(){
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");
    	String text = "HI，我刚下载安装了"+appInfo.name+"，感觉不错，特意推荐给你！下载地址："+appInfo.downloadUrl;
    	sendIntent.putExtra(Intent.EXTRA_TEXT, text);
    	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Solution");
    	return Intent.createChooser(sendIntent, "分享给朋友");
    }
    
	/**
	 * Placeholders are set before the storage check, and the rest of the body runs only when
	 * external storage is mounted. Each URL maps to a cache file named after its last path segment
	 * plus .dat in the app's directory on external storage; for example, img/shot1.png becomes
	 * shot1.png.dat.
	 */
	@Override
	public void loadImages() {
		if(!hasLoaded){
		String urls = appInfo.screenshotUrls;
		
		// A null result from the split leaves length at 0, so no placeholders are set and the loop
		// below does nothing.
		final String[] urlArray = DipUtils.split(urls, ";");
		
		int length = 0;
		if (urlArray != null) {
			length = urlArray.length;
			// Placeholders come first so that every index exists in both views before any cached
			// or downloaded bitmap is placed at it.
			setPlaceholders(length);
		}
		// Without mounted external storage, no screenshot, text or icon is set and hasLoaded stays
		// false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			for (int i = 0; i < length; i++) {
				final int index = i;
				String filename = urlArray[i].substring(urlArray[i].lastIndexOf("/") + 1) + ".dat";
				String baseDir = ConfigKeys.baseDirName + appInfo.dirName;
				final File f = new File(Environment.getExternalStorageDirectory(), 
						baseDir + "/" + filename);
				// Cached files are decoded on this thread. A file that exists but fails to decode
				// keeps its placeholder and is not downloaded again.
				if (f.exists()) { // 文件存在
					Bitmap b = BitmapLoader.loadBitmap(context,f.getAbsolutePath());
					if (b != null) {
						addScreenshot(b, index);
					}
				} else {
					// new Handler() binds to the calling thread's Looper, so the download result
					// comes back on the thread that called loadImages; that thread must have a
					// Looper.
					downloadScreenshot(urlArray[i], index, new Handler(), f);
				}
			}
			// The text fields are filled only here, inside the mounted branch.
			setIntro(appInfo.intro);
			setName(appInfo.name);
			setDescription(appInfo.description);
			setSubtitle(appInfo.subtitle);
			setClickListener(clickListener);
			setType(appInfo.type);
			setVersion(appInfo.version);
			setSize((float) appInfo.size);
			String baseDir = ConfigKeys.baseDirName + appInfo.dirName;
			// The icon's cache file follows the same naming rule as the screenshots: last path
			// segment plus .dat in the app's directory.
			File f = new File(Environment.getExternalStorageDirectory(), baseDir + "/"
					+ appInfo.iconUrl.substring(appInfo.iconUrl.lastIndexOf("/") + 1)
					+ ".dat");
			setIcon(appInfo.iconUrl, f);
			hasLoaded = true;
		}
		}
	}
	/**
	 * Prefixes the formatted size and makes the label visible; for example, 2560 shows as 2.5M.
	 */
	public void setSize(float f) {
		sizeView.setText("大小: "+formatSize(f));
		sizeView.setVisibility(VISIBLE);
	}
	
	/**
	 * Every slot holds the same placeholder bitmap instance, and setScreenshots hands that list to
	 * both the thumbnail strip and the gallery.
	 */
	public void setPlaceholders(int size) {
		Bitmap placeholder = createLoadingBitmap();
		DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wmManager.getDefaultDisplay().getMetrics(metrics);
        // Tags the bitmap with the screen dpi divided by 0.8. On a 240 dpi screen the tag is 300,
        // so the bitmap is drawn at 240/300, which is 0.8 of its pixel size.
        int targetDensity = (int) (metrics.densityDpi / 0.8f);
		placeholder.setDensity(targetDensity);
		List<Bitmap> placeholders = new ArrayList<Bitmap>(size);
		for (int i = 0; i < size; i++) {
			placeholders.add(placeholder);
		}
		setScreenshots(placeholders);
	}
	
	/**
	 * Called by loadImages for cached files and by DownloadRunnable for downloaded ones; index
	 * must already exist from setPlaceholders. It applies the same density scaling as the
	 * placeholders, then replaces the item at index in both the gallery and the thumbnail strip.
	 */
	public void addScreenshot(Bitmap screenshot, int index) {
		DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wmManager.getDefaultDisplay().getMetrics(metrics);
        int targetDensity = (int) (metrics.densityDpi / 0.8f);
        screenshot.setDensity(targetDensity);
		gallery.replaceItem(screenshot, index);
		screenshotView.setThumbnail(screenshot, index);
	}
	
	public void setClickListener(View.OnClickListener listener) {
		 this.clickListener = listener;
	}
	
	public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setIcon(String url, File file) {
    	iconView.showImage(url, file);
    }

    /**
     * Takes a raw List whose items must all be Bitmaps, since each one is cast. Their density is
     * set before the list goes to both the thumbnail strip and the gallery.
     */
    public void setScreenshots(List screenshots) {
    	for(Object item : screenshots)
    	{
    		Bitmap shot = (Bitmap)item;
    		DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wmManager.getDefaultDisplay().getMetrics(metrics);
            int targetDensity = (int) (metrics.densityDpi / 0.8F);
            shot.setDensity(targetDensity);
    	}
        screenshotView.addThumbnails(screenshots);
        gallery.setItems(screenshots);
    }

    /**
     * Hides the content and shows the gallery, positioned on the tapped thumbnail.
     */
    @Override
    public void onThumbnailSelected(int position) {
        contentLayout.setVisibility(GONE);
        gallery.setVisibility(VISIBLE);
        gallery.setSelection(position);

    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Returns true only when it actually closed a visible gallery, and false when there was
     * nothing to close.
     */
    @Override
    public boolean hideGallery() {
        if (gallery != null && gallery.getVisibility() == VISIBLE) {
            gallery.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    public void setSubtitle(String subtitle) {
            subtitleView.setText(subtitle);
    }

    public void setType(String text) {
        typeView.setText("类型：" + text);
        typeView.setVisibility(VISIBLE);
    }

    public void setVersion(String text) {
        versionView.setText("版本：" + text);
        versionView.setVisibility(VISIBLE);
    }

    /**
     * The intro is parsed as HTML, so markup in appInfo.intro is shown as styling rather than as
     * literal tags.
     */
    public void setIntro(String text) {
        introView.setText(Html.fromHtml(text));
    }

	/**
	 * Every view using this listener must carry an Integer tag, because the tag is cast and
	 * unboxed; tag values other than 0, 1 and 2 do nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			context.startActivity(createShareIntent());
			break;
		case 1:
			callback.download("", 1, "", 1,"", 2);
			break;
		case 2:
			// Leaves the handling of closing to the callback.
			callback.exit();
			break;
		}
	}

}
