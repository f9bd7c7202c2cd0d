/*
 * Binds a single-selection list of sort entries: one index is highlighted, and a click moves the
 * highlight to the clicked row and reports that row. The highlight color comes from the module's
 * button background setting, falling back to the fixed color in the constructor, while unselected
 * rows use resource colors. Changing the selection rebinds all rows, so only one row shows it.
 */
package com.zenbefen.android.factory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.Interface.CityClickListsener;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 订阅模块左侧分类列表, 选中项高亮(白底、主题色文字、左侧竖条)
 */
public class ModHarvestStyle1CityAdapter extends RecyclerView.Adapter<ModHarvestStyle1CityAdapter.CityHolder> {
    private ArrayList<ModHarvestSortBean> items = new ArrayList<>();
    private CityClickListsener cityClickListsener;
    /**
     * Starts at 0, so the first row is highlighted before any click; clearData and appendData
     * leave it unchanged.
     */
    private int selected = 0;
    private int selectColor;

    public ModHarvestStyle1CityAdapter(String sign) {
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
    }

    public void setCityClickListsener(CityClickListsener cityClickListsener) {
        this.cityClickListsener = cityClickListsener;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<ModHarvestSortBean> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        // Rebinds every row so the old highlight is cleared along with the new one being drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.harvest1_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, final int position) {
        final ModHarvestSortBean bean = items.get(position);
        boolean isSelected = position == selected;
        holder.name.setText(bean.getName());
        // Selected text takes the configured color; other rows use the resource color.
        holder.name.setTextColor(isSelected ? selectColor
                : holder.itemView.getResources().getColor(R.color.harvest1_city_text));
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(
                isSelected ? R.color.harvest1_city_selected_bg : R.color.harvest1_city_bg));
        holder.line.setBackgroundColor(selectColor);
        // INVISIBLE rather than GONE keeps the bar's width, so the text does not shift between
        // states.
        holder.line.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Highlight first, then report the bean id and the bound position to the listener,
                // if one is set.
                setSelected(position);
                if (cityClickListsener != null) {
                    cityClickListsener.click(bean.getId(), position);
                }
            }
        });
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        TextView name;
        View line;

        CityHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.harvest1_city_name);
            line = itemView.findViewById(R.id.harvest1_city_line);
        }
    }
}
