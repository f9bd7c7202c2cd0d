/*
 * Result callback for loading column navigation: success delivers the parsed NavBean, and error
 * carries no detail.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * 栏目导航数据回调：tag 为接口返回的原始 json
 */
public interface NavigatorListener {
    void success(NavBean mNavBean, String tag);

    void error();
}
