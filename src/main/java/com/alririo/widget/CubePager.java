/*
 * Draws a pager's pages as faces of a rotating cube while it scrolls. onSizeChanged records the
 * page width and half height. dispatchDraw finds the first and last children overlapping the
 * visible range. When they differ, it derives a shared offset and angle, builds those children's
 * drawing caches through enableChildrenCache, and paints each cache with drawLeft and drawRight.
 * Both draw methods reuse one Matrix and Camera and read the offset and angle fields, so they rely
 * on dispatchDraw setting those fields first.
 */
package com.alririo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.BasePager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fake 3D cube transform pager.
 */
public class CubePager extends BasePager {

    /**
     * One full page of scroll turns the cube by this many degrees.
     */
    private static final float MAX_ROTATION_ANGLE = 90.0f;

    /**
     * Scroll distance past the start of the left visible page, set by dispatchDraw before the draw
     * methods run.
     */
    private float mTranslationX;

    private float mRotationY;

    private int mHalfHeight;

    /**
     * Used as the width of every page in the offset and angle math.
     */
    private int mCubeWidth;

    private final Matrix mMatrix;

    private final Camera mCamera;

    private final Paint mCachePaint;

    /**
     * Classes constructors.
     *
     * @param context Context.
     */
    public CubePager(final Context context) {
        super(context);
        mMatrix = new Matrix();
        mCamera = new Camera();
        mCachePaint = new Paint();
    }

    /**
     * Classes constructors.
     *
     * @param context Context.
     * @param attrs Attribute set.
     */
    public CubePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        mCamera = new Camera();
        mCachePaint = new Paint();

        this.setHapticFeedbackEnabled(false);
        this.setOffscreenPageLimit(4);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCubeWidth = w;
        mHalfHeight = h / 2;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Bounded by both the adapter count and the child count so that getChildAt stays in range.
        final int count = Math.min(this.getAdapter().getCount(), this.getChildCount());
        if (count <= 0) {
            return;
        }

        // Walks the children from index 0, summing measured widths, so that x is the right edge of
        // child left. Left stops at the first child whose right edge passes scrollX. Example: with
        // 1000-wide pages and scrollX 1250, left becomes 1 and x becomes 2000.
        int left = 0;
        int x = mCubeWidth;
        while (x <= this.getScrollX() && left < count - 1) {
            ++left;
            x += this.getChildAt(left).getMeasuredWidth();
        }

        // Extends to the last child that starts before the viewport's right edge. In the example,
        // 2000 < 2250, so right becomes 2.
        int right = left;
        while (x < this.getScrollX() + mCubeWidth && right < count - 1) {
            ++right;
            x += this.getChildAt(right).getMeasuredWidth();
        }
        right = Math.min(this.getChildCount() - 1, right);

        // With only one page in view, its cache is turned off and the default drawing is used.
        if (left == right) {
            this.getChildAt(left).setDrawingCacheEnabled(false);
            super.dispatchDraw(canvas);
            return;
        }

        // In the example, the translation is 1250 - 1000 = 250 and the rotation is 90 * 250 / 1000
        // = 22.5 degrees.
        mTranslationX = this.getScrollX() - (mCubeWidth * left);
        mRotationY = (MAX_ROTATION_ANGLE * mTranslationX) / mCubeWidth;

        this.enableChildrenCache(left, right);

        drawLeft(canvas, this.getChildAt(left));
        drawRight(canvas, this.getChildAt(right));
    }

    /**
     * Draw left screen.
     *
     * @param canvas Canvas to draw on.
     * @param child Draw target.
     */
    protected void drawLeft(final Canvas canvas, final View child) {
        // Without a built cache there is nothing to transform, so this page is skipped for the
        // frame.
        final Bitmap cache = child.getDrawingCache(true);
        if (cache == null) {
            return;
        }

        mMatrix.reset();
        // Saving and restoring the camera keeps this rotation from carrying over into drawRight.
        mCamera.save();
        mCamera.rotateY(-mRotationY);
        mCamera.translate(-mTranslationX, 0.0f, 0.0f);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // The pre and post translations move the rotation pivot to x = width - translation at
        // mid-height, the edge the two faces share.
        mMatrix.preTranslate(-mCubeWidth + mTranslationX, -mHalfHeight);
        mMatrix.postTranslate(mCubeWidth - mTranslationX, mHalfHeight);

        canvas.save();
        // Shifting by scrollX places the bitmap over the currently scrolled-to area.
        canvas.translate(this.getScrollX(), 0);
        canvas.drawBitmap(cache, mMatrix, mCachePaint);
        canvas.restore();
    }

    /**
     * Draw right screen.
     *
     * @param canvas Canvas to draw on.
     * @param child Draw target.
     */
    protected void drawRight(final Canvas canvas, final View child) {
        final Bitmap cache = child.getDrawingCache(true);
        if (cache == null) {
            return;
        }

        mMatrix.reset();
        mCamera.save();
        // The right face is turned 90 degrees from the left one, so at a rotation of 22.5 it sits
        // at 67.5.
        mCamera.rotateY(90.0f - mRotationY);
        mCamera.translate(mCubeWidth - mTranslationX, 0.0f, 0.0f);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.preTranslate(-mCubeWidth + mTranslationX, -mHalfHeight);
        mMatrix.postTranslate(mCubeWidth - mTranslationX, mHalfHeight);

        canvas.save();
        canvas.translate(this.getScrollX(), 0);
        canvas.drawBitmap(cache, mMatrix, mCachePaint);
        canvas.restore();
    }

    /**
     * Enable children view cache between the page<code>left</code> and the
     * page <code>right</code> .
     *
     * @param left Left position.
     * @param right Right position.
     */
    public void enableChildrenCache(final int left, final int right) {
        int fixedLeft = left;
        int fixedRight = right;
        // The bounds may be given in either order; they are then clamped to existing child
        // indices.
        if (fixedLeft > fixedRight) {
            final int temp = fixedLeft;
            fixedLeft = fixedRight;
            fixedRight = temp;
        }

        final int screenCount = this.getChildCount();

        fixedLeft = Math.max(fixedLeft, 0);
        fixedRight = Math.min(fixedRight, screenCount - 1);

        for (int i = fixedLeft; i <= fixedRight; ++i) {
            final View layout = this.getChildAt(i);
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache(true);
        }
    }
}
