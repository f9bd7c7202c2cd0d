/*
 * Shows channel names as a single-selection RecyclerView list, with red text on white for the
 * selected row and grey tones for the others. Tapping another row makes it the selection, posts
 * its position and VodBean through EventUtil under this class's simple name, and redraws every
 * row.
 */
package com.zenbefen.android.factory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class Vod11ChannelAdapter extends RecyclerView.Adapter<Vod11ChannelAdapter.ViewHolder> {

    private List<VodBean> items = new ArrayList<>();
    /**
     * Index of the highlighted row. It starts at 0, so the first channel is highlighted before any
     * tap.
     */
    private int selectedItem = 0;

    /**
     * The elements must be VodBean: the raw list is added unchecked, and each entry is read as a
     * VodBean when bound.
     */
    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod11_channel_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VodBean bean = items.get(position);
        holder.channelNameTv.setText(bean.getName());
        if (selectedItem == position) {
            holder.channelNameTv.setTextColor(0xffba1214);
            holder.channelNameTv.setBackgroundColor(0xffffffff);
        } else {
            holder.channelNameTv.setTextColor(0xffacacac);
            holder.channelNameTv.setBackgroundColor(0xffeef1f6);
        }
        holder.channelNameTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the row that is already selected posts no event and skips the redraw.
                if (selectedItem != position) {
                    selectedItem = position;
                    EventUtil.getInstance().post(Vod11ChannelAdapter.class.getSimpleName(), position + "", bean);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Changes the highlight without redrawing, so the new selection shows only after the list is
     * next notified.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView channelNameTv;

        public ViewHolder(View view) {
            super(view);
            channelNameTv = view.findViewById(R.id.vod_channel_name);
        }
    }

}
