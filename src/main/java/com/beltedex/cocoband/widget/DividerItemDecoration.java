/*
 * Draws divider lines between the children of a RecyclerView, using the theme's android
 * listDivider drawable. Orientation 1 puts a strip under each child, and any other accepted value
 * puts one to the right of each child. getItemOffsets reserves that strip's space around every
 * item. onDraw fills the whole canvas with a background colour and then paints one divider per
 * attached child into the reserved gap.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltedex.App;
import com.beltedex.watchassistant.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single theme attribute, so the constructor reads the divider drawable from index 0
     * of the resulting TypedArray.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Holds 0 or 1 once setOrientation has accepted it; 1 selects the vertical layout in
     * getItemOffsets and onDraw, and 0 selects the horizontal one.
     */
    private int orientation;
    /**
     * Horizontal inset in pixels, used only by drawVertical; the two-argument constructor leaves
     * it at 0.
     */
    private int padding;

    public DividerItemDecoration(Context context, int orientation, int padding) {
        // Chaining first loads the drawable and validates orientation, then stores the padding.
        this(context, orientation);
        this.padding = padding;
    }

    public DividerItemDecoration(Context context, int orientation) {
        // The attribute resolves against the context's theme; the TypedArray must be recycled
        // after the drawable is taken because the platform pools these arrays.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 throws, so later code only ever branches on whether
        // orientation equals 1.
        if(orientation != 0 && orientation != 1){
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    /**
     * Paints the canvas white, then gives each child a strip as tall as the drawable's intrinsic
     * height, just below the child's bottom margin. For example, bottom 200, bottomMargin 8 and
     * height 2 give bounds from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + padding;
        // The right edge is inset by twice the padding; with width 1080, no parent padding and
        // padding 16, the strip spans 16 to 1048.
        final int right = parent.getWidth() - parent.getPaddingRight() - padding * 2;
        c.drawColor(Color.WHITE);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Fills the canvas with the gray colour resource and draws a full-height strip just past each
     * child's right margin; the strip's width is taken from the drawable's intrinsic height.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        c.drawColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    // 为我们的列表添加高度
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The reserved gap matches what onDraw paints: below the item for vertical, and to its
        // right otherwise.
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // 画出我们的间隔线
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

}
