/*
 * Lays out its children on a circle arc around its own centre, at a radius of twice the child
 * size, and sizes itself to fit the full circle. The arc ends and child size come from attributes
 * or setters, and each change requests a new layout. switchState toggles every child between
 * visible and invisible, and views added through addView(View) take the current state.
 */
package com.quavonor.shiyouhuagongmenhu1427.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavonor.shiyouhuagongmenhu1427.R;

/**
 * 把子控件排在以自身中心为圆心、从 fromDegrees 到 toDegrees 的圆弧上；收起时子控件隐藏
 */
public class ArcLayout extends ViewGroup {
	/**
	 * Angles are in degrees and screen y grows downward, so 270 points up and 360 points right,
	 * making the default arc the upper-right quarter.
	 */
	private float fromDegrees = 270;
	private float toDegrees = 360;
	private int childSize;
	private boolean expanded = false;

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcLayout);
		setArc(a.getFloat(R.styleable.ArcLayout_fromDegrees, fromDegrees), a.getFloat(R.styleable.ArcLayout_toDegrees, toDegrees));
		// The default child size is 40dp in pixels, e.g. 80px at density 2.
		setChildSize(a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, (int) (40 * getResources().getDisplayMetrics().density)));
		a.recycle();
	}

	public void setArc(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		requestLayout();
	}

	public void setChildSize(int size) {
		childSize = size;
		requestLayout();
	}

	private int getRadius() {
		return childSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A fixed square of the radius plus one child on each side, ignoring the parent's specs:
		// childSize 80 gives radius 160 and size 480.
		int size = (getRadius() + childSize) * 2;
		setMeasuredDimension(size, size);
		int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// Spacing puts the first child at fromDegrees and the last at toDegrees; three children on
		// 270 to 360 sit at 270, 315 and 360, and a single child sits at fromDegrees.
		float step = count > 1 ? (toDegrees - fromDegrees) / (count - 1) : 0;
		for (int i = 0; i < count; i++) {
			double radians = Math.toRadians(fromDegrees + step * i);
			// The child's centre lies on the circle; half the child size is subtracted to get its
			// top-left corner.
			int x = getWidth() / 2 + (int) (getRadius() * Math.cos(radians)) - childSize / 2;
			int y = getHeight() / 2 + (int) (getRadius() * Math.sin(radians)) - childSize / 2;
			getChildAt(i).layout(x, y, x + childSize, y + childSize);
		}
	}

	/** 展开或收起 */
	public void switchState() {
		expanded = !expanded;
		for (int i = 0; i < getChildCount(); i++) {
			// INVISIBLE keeps children in layout, so their positions stay fixed while hidden.
			getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
		}
		requestLayout();
	}

	@Override
	public void addView(View child) {
		child.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
		super.addView(child);
	}
}
