/*
 * Custom view that draws a filled red right triangle from its current width on every draw. The
 * triangle spans the right half of the view and hangs down from the top edge.
 */
package com.syvevel.vasantham.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

	public TriangleShapeView(Context context) {
		super(context);
	}

	 public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	public TriangleShapeView(Context context, AttributeSet attrs) {
		super(context, attrs); 
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Half the width sets both the left vertex and the leg length, e.g. width 200 gives
		// vertices (100,0), (200,0), (200,100); the height is not used.
		int xoffset = getWidth() / 2;
		int yoffset = 0;

		Path path = new Path();
		path.moveTo(xoffset, yoffset);
		path.lineTo(xoffset * 2, yoffset);
		path.lineTo(xoffset * 2, yoffset + xoffset);
		path.lineTo(xoffset, yoffset);
		path.close();

		// A new Paint uses the default fill style, so the closed path is drawn solid.
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawPath(path, paint);
	}
}
