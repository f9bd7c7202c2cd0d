/*
 * One carousel page: a frame holding a single image view that fills it and center-crops its
 * picture. With rounded true it is a rounded image view using the given corner radius, otherwise a
 * plain image view; callers load pictures through getImageView.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 轮播图的一页: 铺满的图片, 可选圆角
 */
public class SliderImageViewItem extends FrameLayout {
    private ImageView imageView;

    public SliderImageViewItem(Context context, boolean rounded, int corner) {
        super(context);
        if (rounded) {
            RoundedImageView roundedImageView = new RoundedImageView(context);
            roundedImageView.setCornerRadius(corner);
            imageView = roundedImageView;
        } else {
            imageView = new ImageView(context);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
