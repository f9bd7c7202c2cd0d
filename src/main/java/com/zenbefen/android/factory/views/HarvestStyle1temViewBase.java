/*
 * Base for the harvest list row views. It inflates the subclass layout into itself, keeps the
 * adapter and the module configuration shared by the rows, and gives default image and title
 * binding. The adapter has to call initConfig before binding, so that fuse_title, module_data,
 * api_data and mAdapter are filled in. Subclasses set imgWidth and imgHeight in setImageSize
 * before loadImage uses them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle1ContentAdapter;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public abstract class HarvestStyle1temViewBase extends FrameLayout implements IHarvestStyle1ItemView {

    protected Context mContext;
    protected int imgWidth;
    protected int imgHeight;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected boolean fuse_title;
    protected ModHarvestStyle1ContentAdapter mAdapter;
    protected Map<String, String> module_data, api_data;
    protected String isMixTitle;

    public HarvestStyle1temViewBase(Context context) {
        super(context);
        this.mContext = context;
        // getResId runs here, inside the super-constructor chain, so a subclass must not rely on
        // its own fields to answer it.
        addView(LayoutInflater.from(mContext).inflate(getResId(), null));
    }

    /**
     * fuse_title is true whenever isMixTitle is not empty. api_data is parsed from the "api" entry
     * of the module data, and it is null when no module data exists for the sign.
     */
    public void initConfig(String sign,ModHarvestStyle1ContentAdapter mAdapter, String isMixTitle) {
        this.sign = sign;
        this.mAdapter = mAdapter ;
        this.isMixTitle = isMixTitle;
        fuse_title = !TextUtils.isEmpty(isMixTitle);
        module_data = ConfigureUtils.getModuleData(sign);
        api_data =  module_data!=null ? ConfigureUtils.toMap(module_data.get("api")):null;
    }


    protected abstract int getResId();

    /**
     * 设置图片大小
     */
    public void setImageSize() {

    }

    public void setData(RVBaseViewHolder holder, ModHarvestDetailBean bean, int position) {
        loadImage(holder, bean);
        holder.setTextView(R.id.title_tv, bean.getName());
    }


    public void setListener(RVBaseViewHolder holder, ModHarvestDetailBean bean) {

    }

    protected void loadImage(RVBaseViewHolder viewHolder, ModHarvestDetailBean bean) {
        RoundedImageView img = (RoundedImageView) viewHolder
                .retrieveView(R.id.index_img);
        if (img != null) {
            // The view is resized only when the layout has an index_img; the image load below is
            // asked for in either case.
            img.getLayoutParams().width = imgWidth;
            img.getLayoutParams().height = imgHeight;
        }

        viewHolder.setImageView(R.id.index_img, bean.getIndexpic(), imgWidth, imgHeight);
        viewHolder.setTextView(R.id.title_tv, bean.getName());

    }

    //透明填充、带描边的圆角背景
    public Drawable getDrawableOfStroke(int drawableColor, int r) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        float radius = r ;
        // GradientDrawable takes eight values, an x and a y radius for each of the four corners,
        // so every corner gets the same radius r.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The outline is 2 px wide in the given colour, around a transparent fill.
        gradientDrawable.setStroke(2, drawableColor);
        return gradientDrawable;
    }

}
