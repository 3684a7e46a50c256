/*
 * Full-screen viewer for one zoomable image whose URL arrives in the IMAGE_URL extra. A tap on the
 * photo or on the area around it closes the activity, and a long press is consumed. When the extra
 * is missing or empty, no image is loaded and no tap listeners are set, so taps do not close it.
 */
package com.belvotec.gspromotion.view.home;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoViewActivity extends BaseActivity {
    /**
     * Intent extra key; HomeLiveStreamListFragment puts the full prefixed image URL under it.
     */
    public static final String IMAGE_URL = "image_url";

    private PhotoDraweeView mImagePdv;

    @Override
    protected void onCreateView() {
        // The full-screen flag is set before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
    }

    @Override
    protected void initView() {
        mImagePdv = findViewById(R.id.pdv_image);
    }

    @Override
    protected void initData() {
        String imageUrl = getIntent().getStringExtra(IMAGE_URL);
        // Null and empty URLs both skip loading and all listeners.
        if (!TextUtils.isEmpty(imageUrl)) {
            mImagePdv.setPhotoUri(Uri.parse(imageUrl));
            // A tap on the image and a tap beside it both call finish, so any tap closes the
            // viewer.
            mImagePdv.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            mImagePdv.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // Returning true consumes the long press so no further long-click handling runs.
            mImagePdv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
