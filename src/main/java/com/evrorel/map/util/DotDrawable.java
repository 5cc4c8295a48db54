/*
 * Draws filled circles that share one centre in the middle of a size-by-size square, painting them
 * in list order so later entries cover earlier ones, and reports size as both intrinsic width and
 * height.
 */
package com.evrorel.map.util;

import android.graphics.Canvas;

import com.evrorel.util.BaseDrawable;

import java.util.LinkedList;
import java.util.List;

public class DotDrawable extends BaseDrawable{
	public int size;
	public static class RadiusAndColor
	{
		public int radius;
		public int color;
		public RadiusAndColor(int radius, int color) {
			super();
			this.radius = radius;
			this.color = color;
		}
	}
	public List<RadiusAndColor> colors;

	public DotDrawable(int size,List<RadiusAndColor> colors) {
		super();
		this.size = size;
		this.colors = colors;
	}

	/**
	 * The varargs are copied into a new list, while the other constructor keeps the caller's list,
	 * so later edits to that list change what is drawn.
	 */
	public DotDrawable(int size,RadiusAndColor ...colors) {
		super();
		this.size = size;
		this.colors =new LinkedList<>();
		for (RadiusAndColor radiusAndColor : colors) {
			this.colors.add(radiusAndColor);
		}
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		// A null or empty list draws nothing.
		if(colors!=null&&!colors.isEmpty())
		{
			canvas.setDrawFilter(pfdf);
			// Integer halving puts the centre at 7 for a size of 15.
			int half=size/2;
			for (RadiusAndColor drawItem : colors) {
				paint.setColor(drawItem.color);
				canvas.drawCircle(half, half, drawItem.radius, paint);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
	 */
	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
	 */
	@Override
	public int getIntrinsicHeight() {
		return size;
	}
}
