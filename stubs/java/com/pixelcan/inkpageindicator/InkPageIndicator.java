/*
 * Stand-in for com.pixelcan.inkpageindicator.InkPageIndicator (no registry serves it): a row of
 * dots, one per page of the ViewPager given to setViewPager, with the current page's dot filled.
 */
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class InkPageIndicator extends View {

	private final Paint unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;

	public InkPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In this stub the dot colours are fixed and attrs goes only to View, whereas the library
		// reads its dot colours and sizes from XML attributes.
		unselected.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
		selected.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float x = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++, x += gap) {
			canvas.drawCircle(x, getHeight() / 2f, radius, i == viewPager.getCurrentItem() ? selected : unselected);
		}
	}
}
