/*
 * Builds three top-to-bottom, two-stop gradient drawables once, in the constructor, and keeps them
 * in final fields that the page's views use as backgrounds.
 */
package com.tencent.detail;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.View;

/**
 * The backgrounds of the detail page's header bar, badge row and footer.
 */
class Gradients
{
	/** Header bar, behind white text. */
	final GradientDrawable titleGradient;
	/** Badge row, behind white check marks and white text. */
	final GradientDrawable normalGradient;
	/** Footer, behind the share and close buttons and the blue download button. */
	final GradientDrawable disabledGradient;

	Gradients(View view, int iapCheckingType)
	{
		// Each array gives the top stop first and the bottom stop last, and GradientDrawable
		// blends evenly between them. If several views take the same field as background, they
		// share this one object and its bounds and state.
		titleGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xff6aaed3, 0xff5297be});
		normalGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xff06a1e4, 0xff0480d8});
		disabledGradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xffececec, 0xffb9bcbd});
	}
}
