/*
 * Shows the bottom slice of a bitmap resource, as tall as the view, so changing the view's height
 * uncovers more or less of the image from its lower edge. The constructor decodes the image named
 * by the img attribute and may rescale it against the screen width; onDraw then copies the slice
 * pixel for pixel.
 */
package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;

/**
 * 裁剪图片View
 */

public class CropImageView extends View {

    private Paint paint = new Paint();

    private Bitmap bitmap;
    private float widthRatio;
    private float heightRatio;
    private int imageResId;

    public CropImageView(Context context) {
        this(context,null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);

        // widthRatio falls back to -1, which keeps the decoded size. heightRatio falls back to 1,
        // which gives a square once scaling applies.
        widthRatio = ta.getFloat(R.styleable.CropImageView_widthRatio,-1);
        heightRatio = ta.getFloat(R.styleable.CropImageView_heightRatio,1);

        imageResId = ta.getResourceId(R.styleable.CropImageView_img,-1);

        ta.recycle();

        if (imageResId == -1){
            throw new IllegalArgumentException("img can not be null");
        }

        bitmap = BitmapFactory.decodeResource(getResources(),imageResId);

        if (widthRatio != -1){
            // For a 1080 px screen, widthRatio 0.5 and heightRatio 1.2 give a 540 by 648 bitmap.
            int scaleWidth = (int) (CommonUtils.getScreenWidth(getContext()) *widthRatio);
            int scaleHeight = (int) (scaleWidth * heightRatio);
            bitmap = Bitmap.createScaledBitmap(bitmap,scaleWidth,scaleHeight,false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && getWidth() != 0 && getHeight() != 0){


            canvas.save();

            int height = bitmap.getHeight();
            // top lines the slice up with the bitmap's bottom edge: a 400 px tall bitmap in a 100
            // px tall view copies rows 300 to 400. src and dst are the same size, so nothing is
            // stretched.
            int top = height-getHeight();

            Rect src = new Rect(0,top,getWidth(),top+getHeight());
            Rect dst = new Rect(0,0,getWidth(),getHeight());
            canvas.drawBitmap(bitmap,src,dst,paint);

            canvas.restore();
        }

    }
}
