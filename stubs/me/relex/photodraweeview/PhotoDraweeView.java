/*
 * Every touch feeds a GestureDetector, and on a single tap the hierarchy's current image bounds
 * pick the listener: inside, offsets are divided by the bounds' size, so x 150 in bounds 100–300
 * gives 0.25.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for PhotoDraweeView (not served by any registry): a SimpleDraweeView that shows the
 * photo of setPhotoUri whole and reports taps on the photo and beside it. It does not zoom.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private final RectF mImageBounds = new RectF();
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnViewTapListener mOnViewTapListener;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        setImageURI(uri);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    private void onTap(float x, float y) {
        getHierarchy().getActualImageBounds(mImageBounds);
        if (mImageBounds.contains(x, y)) {
            if (mOnPhotoTapListener != null) {
                mOnPhotoTapListener.onPhotoTap(this, (x - mImageBounds.left) / mImageBounds.width(),
                        (y - mImageBounds.top) / mImageBounds.height());
            }
        } else if (mOnViewTapListener != null) {
            mOnViewTapListener.onViewTap(this, x, y);
        }
    }
}
