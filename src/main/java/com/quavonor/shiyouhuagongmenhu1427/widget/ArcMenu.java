/*
 * Inflates a centre control and an ArcLayout into itself and passes the arc attributes on to that
 * layout. Tapping the control expands or collapses the arc. addItem wires each item so that its
 * own listener runs first and the arc then toggles.
 */
package com.quavonor.shiyouhuagongmenhu1427.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavonor.shiyouhuagongmenhu1427.R;

/**
 * 弧形菜单：点中间的按钮，加入的各项沿圆弧展开；点一项执行它的监听并收起
 */
public class ArcMenu extends FrameLayout {
	private ArcLayout mArcLayout;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.arc_menu, this);
		mArcLayout = (ArcLayout) findViewById(R.id.item_layout);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcMenu);
		mArcLayout.setArc(a.getFloat(R.styleable.ArcMenu_fromDegrees, 270), a.getFloat(R.styleable.ArcMenu_toDegrees, 360));
		// A size of 0 or none leaves the ArcLayout's own child size in place.
		int childSize = a.getDimensionPixelSize(R.styleable.ArcMenu_childSize, 0);
		if (childSize > 0) {
			mArcLayout.setChildSize(childSize);
		}
		a.recycle();

		findViewById(R.id.control_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mArcLayout.switchState();
			}
		});
	}

	public void addItem(View item, final OnClickListener listener) {
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				mArcLayout.switchState();
			}
		});
		// Goes through ArcLayout.addView(View), so the item starts hidden or shown to match the
		// arc's current state.
		mArcLayout.addView(item);
	}
}
