/*
 * Full-screen preview of one image URL passed in the arguments. Glide loads it as a bitmap into a
 * zoomable PhotoView, and the view's layout info is saved once the bitmap is set. That saved info
 * lets a tap animate a zoomed image back, and lets the host ask through isImageUp whether a
 * restore is possible.
 */
package com.beltetor.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.beltetor.app.R;
import com.beltetor.app.view.Info;
import com.beltetor.app.view.PhotoView;

public class ImagePreviewFragment extends BaseFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String TAG = "ImagePreviewFragment";

    private String image_url;

    @Bind(R.id.image)
    PhotoView image;
    /**
     * Null until the bitmap arrives. It is captured right after the bitmap is set, so it describes
     * the unzoomed image.
     */
    Info info;

    public ImagePreviewFragment() {
        // Required empty public constructor
    }

    public static ImagePreviewFragment newInstance(String imageUrl) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            image_url = getArguments().getString(ARG_PARAM1);
        }
    }

    public boolean isImageUp() {
        // Returns false while the image is still loading, even if zoomed, because no restore
        // target exists yet.
        return image.isZoomUp() && info != null;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        Glide.with(getmActivity()).load(image_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The preview may have been closed, and its view unbound, while the image loaded.
                if (image == null) return;
                image.setImageBitmap(resource);
                info = image.getInfo();
            }
        });
        image.enable();
        // a tap while zoomed in restores the original size, otherwise closes the preview
        image.setOnClickListener(view1 -> {
            if (image.isZoomUp() && info != null) {
                image.animaTo(info, () -> {
                    // The zoom flag is cleared only after the animation ends, so a tap during the
                    // animation still counts as zoomed.
                    image.setZoonUp(false);
                    Log.e(TAG, "run: 缩小还原");
                });
            }else {
                // Closes the host activity, not only this fragment.
                getmActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_preview;
    }
}
