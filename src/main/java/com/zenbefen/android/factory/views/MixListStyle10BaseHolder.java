/*
 * Base view holder for mix list style 10 items. It inflates the item, binds the title and marks it
 * as read or unread through the read-history helper and the FinalDb store. A tap on the row opens
 * the detail through the same helper. setData stores the bean and only then installs the listener,
 * so the click handler always reads the bean bound last. Most other interface methods do nothing
 * here and are left to subclasses.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.Mix10List10ReadedHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle10BaseHolder extends RVBaseViewHolder implements IMixListStyle10Holder {
    protected Context mContext;
    protected int imgWidth;
    protected int imgHeight;
    protected Mix10ItemBean itemBaseBean;
    protected Map<String, String> module_data;
    protected String cssid;
    protected FinalDb fdb;
    protected OnChangeListener onChangeListener;
    /**
     * Passed to goDetail on each tap; subclasses can turn it off so that opening an item is not
     * recorded in the history.
     */
    protected boolean enableHistory = true;

    public MixListStyle10BaseHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        fdb = Util.getFinalDb();
        // Both the database and the history helper are created here, so setData and the click
        // handler can use them.
        readedHistoryUtil = new Mix10List10ReadedHistoryUtil();
    }

    public MixListStyle10BaseHolder(Context context, int layoutId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    protected Mix10List10ReadedHistoryUtil readedHistoryUtil;

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void setData(Mix10ItemBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
        // Runs after the bean is stored, because the click handler reads itemBaseBean when the tap
        // happens.
        setListener();
        setTextView(R.id.mix_title_tv, itemBaseBean.getTitle());
        // Called after the title text is set, so the helper can style the title according to the
        // read state.
        readedHistoryUtil.initReaded(fdb, itemBaseBean, (TextView) retrieveView(R.id.mix_title_tv));
    }


    public void setCssid(String cssid) {
        this.cssid = cssid;
    }


    @Override
    public void setListener() {
        // Before any data is bound no click listener is installed.
        if (itemBaseBean == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, itemBaseBean, enableHistory,
                        (TextView) retrieveView(R.id.mix_title_tv));

            }
        });
    }

    @Override
    public void resetView() {
        if (retrieveView(R.id.mix_index_iv) != null) {
            // Sized only when the layout has this image view; until setImageSize sets them the
            // values stay 0.
            retrieveView(R.id.mix_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.mix_index_iv).getLayoutParams().height = imgHeight;
        }

    }

    @Override
    public void setImageSize() {

    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        // This holder gives no visibility listener, so callers must allow for null.
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setVideoListener(OnClickEffectiveListener clickListener, int position) {

    }
}
