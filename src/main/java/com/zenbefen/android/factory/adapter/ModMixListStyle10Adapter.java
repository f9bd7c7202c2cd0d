/*
 * Shows a mixed list in which each item's cssid selects a view type, and the holder for that type
 * is built by reflection from a class name ending in the type number. An optional subscription
 * component can be placed at subscribe_pos as the reserved type 20, and that row is then skipped
 * during binding. Holders for cssid "1" or "10" register window-visibility listeners as they are
 * bound. setOnWindowVisibilityChangedListener then passes each visibility change on to all of
 * them. The payload bind path rebinds rows with a position shifted by the header count.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.views.MixListStyle10BaseHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModMixListStyle10Adapter extends BaseSimpleRecycleAdapter<MixListStyle10BaseHolder> {
    /**
     * When this is set, the row at subscribe_pos is reported as subsrcibe_type and is filled by
     * the component rather than by item data.
     */
    private CompSubscirbeBase compSubscirbeBase;
    private int subscribe_pos = 0;
    /**
     * View type reserved for the subscription row. An item whose cssid is also "20" would share
     * this type.
     */
    private int subsrcibe_type = 20;
    private Map<String, String> module_data;
    private OnChangeListener onChangeListener;
    /**
     * Created lazily. Being a set, the same listener bound many times is stored once.
     */
    private Set<OnWindowVisibilityChangedListener> changedListeners;

    public ModMixListStyle10Adapter(Context mContext, Map<String, String> module_data) {
        super(mContext);
        this.module_data = module_data;
    }

    /**
     * 传递窗口状态
     */
    public void setOnWindowVisibilityChangedListener(int visibility) {
        // Does nothing until at least one cssid "1" or "10" holder has been bound.
        if (changedListeners != null && changedListeners.size() > 0) {
            for (OnWindowVisibilityChangedListener item : changedListeners) {
                item.setOnWindowVisibilityChangedListener(visibility);
            }
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
    }

    public CompSubscirbeBase getCompSubscirbeBase() {
        return compSubscirbeBase;
    }

    public void setSubscribe_pos(int subscribe_pos) {
        this.subscribe_pos = subscribe_pos;
    }

    @Override
    public void appendData(ArrayList data) {
        // The component merges itself into the data only on the first load, while items is still
        // empty, and its returned list replaces the incoming one.
        if (compSubscirbeBase != null && items.size() == 0) {
            data = compSubscirbeBase.setDataList(data, new Mix10ItemBean());
            try {
                // Clamps the slot to the last row. For example, subscribe_pos 5 with 3 rows
                // becomes 2. If data is null here, the exception path resets the slot to 0.
                if (subscribe_pos >= data.size() && data.size() > 0) {
                    subscribe_pos = data.size() - 1;
                }
            } catch (Exception e) {
                subscribe_pos = 0;
            }
        }
        // The null check comes after the component step, so a null first load can still have set
        // subscribe_pos.
        if (data == null) return;
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MixListStyle10BaseHolder getViewHolder(View view) {
        return new MixListStyle10BaseHolder(mContext, view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The subscription slot is checked before the cast, so that row never needs to be a
        // Mix10ItemBean.
        if (subscribe_pos == position && compSubscirbeBase != null) {
            return subsrcibe_type;
        }
        Mix10ItemBean beanList = (Mix10ItemBean) items.get(position);
        if (!TextUtils.isEmpty(beanList.getCssid())) {
            return Integer.parseInt(beanList.getCssid());
        } else {
            // Items without a cssid use type 7, which resolves to the MixListStyle10ViewHolder7
            // class.
            return 7;
        }
    }

    @Override
    public MixListStyle10BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MixListStyle10BaseHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        onBindViewHolderAction(holder, position);
    }


    @Override
    public void onBindViewHolder(MixListStyle10BaseHolder holder, int position, List<Object> payloads) {
        int headerCount = getStart();
        if (!(isHeader(position) || isFooter(position))) {
            // With no payloads the full bind runs. With payloads only onBindViewHolderAction runs,
            // with the adapter position shifted by getStart(). For example, with 1 header,
            // position 4 binds item 3.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                onBindViewHolderAction(holder, position - headerCount);
            }
        }
    }

    public void onBindViewHolderAction(MixListStyle10BaseHolder holder, int position) {
        // The subscription row is left as the component built it, with no item data bound.
        if (subscribe_pos == position && compSubscirbeBase != null) {
            return;
        }

        // Any failure, such as an item that is not a Mix10ItemBean or a holder that throws, is
        // logged, and the row is left as it was.
        try {
            Mix10ItemBean beanList = (Mix10ItemBean) items.get(position);
            holder.initView();
            holder.setCssid(beanList.getCssid());
            holder.setModuleData(module_data);
            holder.setImageSize();
            holder.setOnChangeListener(onChangeListener);
            //添加窗口状态监听者ViewHolder
            if (TextUtils.equals("1", beanList.getCssid()) || TextUtils.equals("10", beanList.getCssid())) {
                addWindowVisibilityChangeListener(holder.getOnWindowVisibilityChangedListener());
            }
            holder.setData(beanList);
            holder.resetView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MixListStyle10BaseHolder getViewHolder(ViewGroup parent, int viewType) {
        MixListStyle10BaseHolder holder = null;
        // With type 20 but no component, holder stays null and falls through to the reflection
        // lookup below.
        if (viewType == subsrcibe_type) {
            if (compSubscirbeBase != null) {
                if (compSubscirbeBase.hasData()) {
                    holder = new MixListStyle10BaseHolder(mContext, compSubscirbeBase);
                } else {
                    // A component that has no data gets an empty placeholder View, so the slot
                    // still has a holder.
                    holder = new MixListStyle10BaseHolder(mContext, new View(mContext));
                }
            }
        }

        // Types 21 and 22 map to the two header holder classes rather than to a numbered class.
        if (viewType == ConvertUtils.toInt("21")) {
            Class[] types = {Context.class, ViewGroup.class};
            Object[] values = {mContext, parent};
            holder = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10HeaderViewHolder", types, values);
        }
        if (viewType == ConvertUtils.toInt("22")) {
            Class[] types = {Context.class, ViewGroup.class};
            Object[] values = {mContext, parent};
            holder = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10HeaderViewHolder2", types, values);
        }
        if (holder == null) {
            Class[] types = {Context.class, ViewGroup.class};
            Object[] values = {mContext, parent};
            // Every other type resolves by name. For example, type 7 loads
            // MixListStyle10ViewHolder7 with a (Context, ViewGroup) constructor.
            holder = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10ViewHolder" + viewType, types, values);
        }
        if (holder == null) {
            Class[] types = {Context.class, ViewGroup.class};
            Object[] values = {mContext, parent};
            // If the numbered class cannot be created, the row falls back to the style-5 holder.
            holder = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10ViewHolder5", types, values);
        }
        return holder;
    }

    /**
     * Needs a public constructor whose parameter types match exactly. A missing class, a missing
     * constructor or a constructor that throws is logged and yields null.
     */
    public Object getInstance(String name, Class[] classparams, Object[] values) {
        Object object = null;
        try {
            Class claz = Class.forName(name);
            Constructor constructor = claz.getConstructor(classparams);
            object = constructor.newInstance(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 添加窗口状态改变监听者
     */
    private void addWindowVisibilityChangeListener(OnWindowVisibilityChangedListener changedListener) {
        if (changedListeners == null) {
            changedListeners = new HashSet<>();
        }
        changedListeners.add(changedListener);
    }

}
