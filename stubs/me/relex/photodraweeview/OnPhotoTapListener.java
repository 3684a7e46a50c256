package me.relex.photodraweeview;

import android.view.View;

/**
 * Stand-in for PhotoDraweeView (not served by any registry): a tap on the photo, at x and y as
 * fractions of its width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
