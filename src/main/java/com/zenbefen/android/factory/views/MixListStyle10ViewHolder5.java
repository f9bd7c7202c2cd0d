/*
 * Shows a bean's child items as a vertical RecyclerView list inside one mixed-list row. The
 * constructor inflates the row and wires an adapter to mix_rv. setModuleData and setListener pass
 * the module settings and the change listener on to that adapter. setData refills the adapter with
 * the bean's children. It keeps the bean's toString text as a key and skips a bean whose key is
 * unchanged, so binding the same data again does not rebuild the list.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle10ViewHolder5Adapter;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;

import java.util.Map;

public class MixListStyle10ViewHolder5 extends MixListStyle10BaseHolder {

    private ModMixListStyle10ViewHolder5Adapter adapter;
    /**
     * The toString text of the last bean loaded into the adapter; it is null until the first
     * non-null bean arrives.
     */
    private String key;
    private Map<String, String> module_data;


    public MixListStyle10ViewHolder5(Context context, ViewGroup viewParent) {
        super(context, R.layout.mix10_item5, viewParent);
        init();
    }

    private void init() {
        adapter = new ModMixListStyle10ViewHolder5Adapter(fdb, mContext);

        if (retrieveView(R.id.mix_rv) != null) {
            Mix10LinearLayoutManager linearLayoutManager = new Mix10LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ((RecyclerView) retrieveView(R.id.mix_rv)).setAdapter(adapter);
            ((RecyclerView) retrieveView(R.id.mix_rv)).setLayoutManager(linearLayoutManager);
            retrieveView(R.id.mix_rv).setFocusableInTouchMode(false);
            retrieveView(R.id.mix_rv).requestFocus();
        }
    }

    @Override
    public void setModuleData(Map<String, String> module_datas) {
        super.setModuleData(module_datas);
        this.module_data = module_datas;
        adapter.setModule_data(module_data);
    }

    @Override
    public void setListener() {
        adapter.setOnChangeListener(onChangeListener);
    }

    /**
     * 设置数据，同一数据不重复刷新
     */
    @Override
    public void setData(final Mix10ItemBean itemBean) {
        super.setData(itemBean);
        // A null bean is ignored. Equality is by toString text, so a different object that prints
        // the same is treated as already shown.
        if (itemBean == null || TextUtils.equals(key, itemBean.toString())) {
            return;
        }
        key = itemBean.toString();
        if(adapter!=null){
            // Clearing before appending replaces the previous children instead of adding to them.
            adapter.clearData();
            adapter.appendData(itemBean.getChild_item_beans());
        }
    }
}
