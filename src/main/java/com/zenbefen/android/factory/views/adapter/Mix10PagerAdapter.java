/*
 * Pages of the peeking carousel (cssid 2): a rounded picture with the title over it. A tap opens
 * the item and marks it read.
 */
package com.zenbefen.android.factory.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.Mix10List10ReadedHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Each page is built from a bean in this adapter's own list. A tap passes that bean, the FinalDb
 * and the context to the shared read-history helper.
 */
public class Mix10PagerAdapter extends PagerAdapter {
    private FinalDb fdb;
    private Context mContext;
    private int width;
    private int height;
    /**
     * Holds its own list, so later changes to a list passed in do not change the page count until
     * setItemBeans runs again.
     */
    private List<Mix10ItemBean> itemBeans = new ArrayList<>();
    private Mix10List10ReadedHistoryUtil readedHistoryUtil = new Mix10List10ReadedHistoryUtil();

    public Mix10PagerAdapter(FinalDb fdb, Context mContext, int width, int height) {
        this.fdb = fdb;
        this.mContext = mContext;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the beans into the adapter's own list; null leaves it empty.
     */
    public void setItemBeans(List<Mix10ItemBean> beans) {
        itemBeans.clear();
        if (beans != null) {
            itemBeans.addAll(beans);
        }
        // After this, the ViewPager calls getItemPosition, and because that returns POSITION_NONE
        // every page is rebuilt.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemBeans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is built again after setItemBeans, so a rebound row shows its new beans.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Mix10ItemBean bean = itemBeans.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix10_item2_pager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.mix_pager_iv);
        final TextView titleView = (TextView) view.findViewById(R.id.mix_pager_title_tv);
        // The image's size is fixed from the constructor values before loading, and the same size
        // is passed to the loader.
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, R.drawable.default_logo_loading_400, width, height);
        Util.setText(titleView, bean.getTitle());
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the bean captured when this page was built.
                readedHistoryUtil.goDetail(fdb, mContext, bean, true, null);
            }
        });
        // The view must be added to the container and returned as the page key, because
        // destroyItem removes that same object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns a View.
        container.removeView((View) object);
    }
}
