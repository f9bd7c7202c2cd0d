/*
 * Shows search results in a grid in which title rows span the full width and normal rows take one
 * cell each, and a tap on a row opens that result's link. Each item's css_id picks its row type.
 * The same type check then drives both the layout that is inflated and the span lookup fitted when
 * the adapter is attached to a grid-managed RecyclerView.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

public class ModHarvestStyle1SearchAdapter extends BaseSimpleSmartRecyclerAdapter<ModHarvestDetailBean, RVBaseViewHolder> {
    /**
     * View type for title rows. The span lookup also uses it to give these rows every column.
     */
    public static final int ITEM_TYPE_TITLE = 0;
    public static final int ITEM_TYPE_NORMAL = 1;
    /**
     * Pixel size worked out once from 46dp and used as both width and height of every result
     * picture.
     */
    private int imgSize = SizeUtils.dp2px(46);

    public ModHarvestStyle1SearchAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        if (viewType == ITEM_TYPE_TITLE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.harvest1_search_list_title, null);
            RVBaseViewHolder rvBaseViewHolder = new RVBaseViewHolder(view);
            return rvBaseViewHolder;
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.harvest1_search_list_item, null);
            RVBaseViewHolder rvBaseViewHolder = new RVBaseViewHolder(view);
            return rvBaseViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The bean is captured as final so the click listener below opens the link of the row as
        // it was bound.
        final ModHarvestDetailBean dataBean = items.get(position);
        if (dataBean != null) {
            holder.setTextView(R.id.harvest1_search_title, dataBean.getName());
            holder.setImageView(R.id.harvest1_search_pic, dataBean.getIndexpic(), imgSize, imgSize);
        }

        // The listener is set even for a null bean. A tap on such a row then does nothing.
        holder.setOnClickListener(R.id.harvest1_search_item_layout, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (dataBean != null) {
                    Go2Util.goTo(mContext, "", dataBean.getLinkurl(), "", null);
                }
            }
        });
    }

    @Override
    public int getAdapterItemViewType(int position) {
        ModHarvestDetailBean item = items.get(position);
        // A css_id of "0" gives a title row and "1" a normal row. An empty css_id or a null item
        // falls back to normal, and a non-numeric css_id makes parseInt throw
        // NumberFormatException.
        if (item != null && !TextUtils.isEmpty(item.getCss_id())) {
            return Integer.parseInt(item.getCss_id());
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the span lookup. With any other manager every row simply uses the
        // manager's own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a title row returns 3 and fills the row, and the
                    // normal rows after it return 1 each, so three sit side by side.
                    int type = getAdapterItemViewType(position);
                    if (type == ITEM_TYPE_TITLE)    //标题在布局中占行的所有宽度
                        return gridManager.getSpanCount();
                    else
                        return 1;   //每项item占1个宽度
                }
            });
        }
    }
}
