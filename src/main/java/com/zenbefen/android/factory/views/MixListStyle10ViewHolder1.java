/*
 * Shows a paged list that flips between pages, each holding up to two child items in a one- or
 * two-slot layout. The constructor sizes the flipper from screen-width-based image sizes. setData
 * splits the bean's children into pairs, inflates one page per pair, and fills its slots through
 * init01 and init02. setModuleData supplies the tag colour those methods read. The visibility
 * listener passes each changed window visibility on to the flipper and skips repeated values.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/**
 * @des 翻页列表（每页两条）
 */
public class MixListStyle10ViewHolder1 extends MixListStyle10BaseHolder {

    /**
     * Holds one inflated page per pair of children; it stays null when the layout has no view with
     * this id.
     */
    private Mix10ViewFipper mix_filpper;
    /**
     * The bound bean's toString, so the pages are built once per bean and a later call with the
     * same bean leaves the flipper as it is.
     */
    private String key;
    /**
     * Starts at -1 so the first visibility value reported always passes the equality check and
     * reaches the flipper.
     */
    private int lastVisibility = -1;

    /**
     * Passes a visibility change to the flipper only when it differs from the last one passed on,
     * so repeated reports of the same value cost nothing.
     */
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
        @Override
        public void setOnWindowVisibilityChangedListener(int visibility) {
            if (mix_filpper != null) {
                if (lastVisibility == visibility) {
                    return;
                }
                lastVisibility = visibility;
                mix_filpper.setOnWindowVisibilityChanged(lastVisibility);
            }
        }
    };

    /**
     * Returns the same listener object on every call, so every caller shares one lastVisibility
     * record.
     */
    @Override
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    public MixListStyle10ViewHolder1(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item1, parent);
        // Field initializers run after super returns and before this call, so bannerHeight is
        // already computed when init uses it.
        init();
    }

    /**
     * Integer maths with Variable.WIDTH 1080 gives 1080*116/375 = 334, then imageHeight =
     * 334*87/116 = 250.
     */
    private int imageWidth = Variable.WIDTH * 116 / 375;
    private int imageHeight = imageWidth * 87 / 116;
    private int buttonColor;
    /**
     * Fits two stacked slots: twice the image height plus 41dp, for example 500 px plus dp2px(41)
     * at the width above.
     */
    private int bannerHeight = SizeUtils.dp2px(41) + imageHeight * 2;

    private void init() {
        if (retrieveView(R.id.mix_filpper) != null) {
            mix_filpper = (Mix10ViewFipper) retrieveView(R.id.mix_filpper);
            mix_filpper.getLayoutParams().height = bannerHeight;
        }
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // init01 and init02 read this colour while building pages, so a later change does not
        // repaint pages that were already built.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#DB4035");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData(Mix10ItemBean mixBean) {
        super.setData(mixBean);

        if (!TextUtils.equals(key, mixBean.toString())) {
            key = mixBean.toString();
            if (mixBean.getChild_item_beans() != null) {
                mix_filpper.removeAllViews();
                // Cuts the children into chunks of two; five children give chunks of 2, 2 and 1,
                // so three pages are built.
                List<List> subList = Util.splitList(mixBean.getChild_item_beans(), 2);
                for (int i = 0; i < subList.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.mix10_item1_sub_list_item, null);
                    List<Mix10ItemBean> list = subList.get(i);
                    int size = list.size();
                    // A one-item chunk fills only the first slot, and the second slot keeps its
                    // inflated defaults. A chunk of any other size fills no slot, but its page is
                    // still added.
                    switch (size) {
                        case 1:
                            init01(list, view);
                            break;
                        case 2:
                            init01(list, view);
                            init02(list, view);
                            break;
                    }
                    mix_filpper.addView(view);
                }
            }
        }

    }

    /**
     * Sizes the first slot to the full screen width and fills it from list.get(0), so the list
     * must hold at least one item.
     */
    private void init01(final List<Mix10ItemBean> list, View view) {
        LinearLayout mix_item_bannner1 = (LinearLayout) view.findViewById(R.id.mix_item_bannner1);
        LinearLayout mix_right_ll1 = (LinearLayout) view.findViewById(R.id.mix_right_ll1);
        ImageView mix_index_iv1 = (ImageView) view.findViewById(R.id.mix_index_iv1);
        TextView mix_title_tv1 = (TextView) view.findViewById(R.id.mix_title_tv1);
        TextView mix_time_status_tv1 = (TextView) view.findViewById(R.id.mix_time_status_tv1);
        TextView mix_time_tv1 = (TextView) view.findViewById(R.id.mix_time_tv1);
        mix_item_bannner1.getLayoutParams().width = Variable.WIDTH;
        // The first slot is one dp taller than the second (21dp against 20dp).
        mix_item_bannner1.getLayoutParams().height = imageHeight + SizeUtils.dp2px(21);
        mix_right_ll1.getLayoutParams().height = imageHeight;
        mix_index_iv1.getLayoutParams().width = imageWidth;
        mix_index_iv1.getLayoutParams().height = imageHeight;

        Mix10ItemBean bean01 = list.get(0);

        // With an empty image URL the image view is hidden instead of keeping a stale or blank
        // picture.
        if (!Util.isEmpty(bean01.getImgUrl())) {
            ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), mix_index_iv1, imageWidth, imageHeight);
            mix_index_iv1.setVisibility(View.VISIBLE);
        } else {
            mix_index_iv1.setVisibility(View.GONE);
        }

        Util.setTextView(mix_title_tv1, bean01.getTitle());

        Util.setText(mix_time_status_tv1, bean01.getTime_status_text());
        // The status tag's background and text both use buttonColor, so they change together with
        // the module colour.
        mix_time_status_tv1.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(2), Color.WHITE, SizeUtils.dp2px(0.8f), buttonColor));
        mix_time_status_tv1.setTextColor(buttonColor);

        Util.setTextView(mix_time_tv1, DataConvertUtil.standard_MixList(bean01.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        // Styles the title from read history before the click handler is set; the click passes the
        // same title view to goDetail.
        readedHistoryUtil.initReaded(fdb, bean01, mix_title_tv1);

        mix_item_bannner1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, bean01, true, mix_title_tv1);
            }
        });

    }

    /**
     * Mirrors init01 for the second slot using list.get(1); setData calls it only for two-item
     * chunks.
     */
    private void init02(final List<Mix10ItemBean> list, View view) {
        LinearLayout mix_item_bannner2 = (LinearLayout) view.findViewById(R.id.mix_item_bannner2);
        LinearLayout mix_right_ll2 = (LinearLayout) view.findViewById(R.id.mix_right_ll2);
        ImageView mix_index_iv2 = (ImageView) view.findViewById(R.id.mix_index_iv2);
        TextView mix_title_tv2 = (TextView) view.findViewById(R.id.mix_title_tv2);
        TextView mix_time_status_tv2 = (TextView) view.findViewById(R.id.mix_time_status_tv2);
        TextView mix_time_tv2 = (TextView) view.findViewById(R.id.mix_time_tv2);
        mix_item_bannner2.getLayoutParams().width = Variable.WIDTH;
        mix_item_bannner2.getLayoutParams().height = imageHeight + SizeUtils.dp2px(20);
        mix_right_ll2.getLayoutParams().height = imageHeight;
        mix_index_iv2.getLayoutParams().width = imageWidth;
        mix_index_iv2.getLayoutParams().height = imageHeight;

        Mix10ItemBean bean02 = list.get(1);

        if (!Util.isEmpty(bean02.getImgUrl())) {
            ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(), mix_index_iv2, imageWidth, imageHeight);
            mix_index_iv2.setVisibility(View.VISIBLE);
        } else {
            mix_index_iv2.setVisibility(View.GONE);
        }

        Util.setTextView(mix_title_tv2, bean02.getTitle());

        Util.setText(mix_time_status_tv2, bean02.getTime_status_text());
        mix_time_status_tv2.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(2), Color.WHITE, SizeUtils.dp2px(0.8f), buttonColor));
        mix_time_status_tv2.setTextColor(buttonColor);

        Util.setTextView(mix_time_tv2, DataConvertUtil.standard_MixList(bean02.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        readedHistoryUtil.initReaded(fdb, bean02, mix_title_tv2);

        mix_item_bannner2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, bean02, true, mix_title_tv2);
            }
        });

    }
}
