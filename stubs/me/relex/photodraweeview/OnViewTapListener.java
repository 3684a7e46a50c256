package me.relex.photodraweeview;

import android.view.View;

/**
 * Stand-in for PhotoDraweeView (not served by any registry): a tap beside the photo, at x and y in
 * the view's pixels.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
