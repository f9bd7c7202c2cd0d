/*
 * Contract for the list holders of mix list style 10: binding a Mix10ItemBean, resizing images,
 * receiving module data, css id and listeners, and exposing a window visibility listener.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;

import java.util.Map;

public interface IMixListStyle10Holder {
    void setData(Mix10ItemBean itemBaseBean);
    void setListener();
    void initView();
    void resetView();
    void setImageSize();
    void setModuleData(Map<String, String> module_data);
    void setOnChangeListener(OnChangeListener onChangeListener);
    void setVideoListener(OnClickEffectiveListener listener, int position);
    OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener();
    void setCssid(String cssid);

}
