/*
 * Shows the child items as a scrolling marquee. Each item is inflated with its title, and each tap
 * opens that child's detail. initView looks up the marquee and the picture view. setData rebuilds
 * the marquee only when the bean's string form changes and the bean has children. The visibility
 * listener stops or restarts the scrolling when the reported value changes.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;

/**
 * @des 跑马灯
 */
public class MixListStyle10ViewHolder10 extends MixListStyle10BaseHolder {

    public MixListStyle10ViewHolder10(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item10, parent);
    }

    private MarqueeView cycle_marqueeView;
    private ImageView mix10_item_pic;
    private String key;
    /**
     * Starts at -1 so the first value reported always passes the equality check below.
     */
    private int lastVisibility = -1;

    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
        @Override
        public void setOnWindowVisibilityChangedListener(int visibility) {
            if (cycle_marqueeView != null) {
                if (lastVisibility == visibility) {
                    return;
                }
                lastVisibility = visibility;

                // A reported value of 1 stops the marquee, and any other value starts it again.
                if (lastVisibility == 1) {
                    cycle_marqueeView.stop();
                } else {
                    cycle_marqueeView.start();
                }

            }
        }
    };

    @Override
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    @Override
    public void initView() {
        super.initView();
        // Both views are taken from the holder's layout, so setData needs initView to have run
        // first.
        cycle_marqueeView = (MarqueeView) retrieveView(R.id.cycle_marqueeView);
        mix10_item_pic = (ImageView) retrieveView(R.id.mix10_item_pic);
    }

    @Override
    public void setData(final Mix10ItemBean moduleBean) {
        super.setData(moduleBean);
        if (moduleBean != null) {
            // The key is the bean's toString, so the marquee is rebuilt only for a bean whose
            // string form differs from the last one shown.
            if (!TextUtils.equals(key, moduleBean.toString())) {
                if (moduleBean.getChild_item_beans() != null && moduleBean.getChild_item_beans().size() > 0) {
                    // The key is stored only when children exist; a bean with no children leaves
                    // the old key, so a later bean with the same string form can still be built.
                    key = moduleBean.toString();
                    cycle_marqueeView.setNewsList(moduleBean.getChild_item_beans());
                    cycle_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                        @Override
                        public View getItemView(int index, Object data) {
                            Mix10ItemBean itemBean = (Mix10ItemBean) data;
                            View view = LayoutInflater.from(mContext).inflate(R.layout.mix10_item10_item, null);
                            TextView mix10_item_title = (TextView) view.findViewById(R.id.mix10_item_title);
                            if (!TextUtils.isEmpty(itemBean.getColumn_info_index_pic())) {
                                // mix10_item_pic belongs to the holder rather than to the inflated
                                // item, so the item built most recently decides whether that one
                                // picture is shown and what it holds.
                                mix10_item_pic.setVisibility(View.VISIBLE);
                                ImageLoaderUtil.loadingImg(mContext, itemBean.getColumn_info_index_pic(), mix10_item_pic, Util.toDip(63), Util.toDip(20));
                            } else {
                                mix10_item_pic.setVisibility(View.GONE);
                            }
                            mix10_item_title.setText(itemBean.getTitle());
                            return view;
                        }
                    });
                    cycle_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            // Looks the child up again by position in moduleBean's list, so
                            // positions must match the list given to setNewsList.
                            Mix10ItemBean itemBean = (Mix10ItemBean) moduleBean.getChild_item_beans().get(position);
                            readedHistoryUtil.goDetail(fdb, mContext, itemBean, false, null);
                        }
                    });
                    // Starts scrolling right after a rebuild, whatever visibility the listener
                    // last recorded.
                    cycle_marqueeView.start();
                }
            }
        }
    }
}
