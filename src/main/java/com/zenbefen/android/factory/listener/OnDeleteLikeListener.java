/*
 * Interface with one method that receives a list of ReasonBean entries, typed as ArrayList
 * specifically.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ReasonBean;

import java.util.ArrayList;

/**
 * 不感兴趣弹窗确认回调，返回用户选中的原因
 */
public interface OnDeleteLikeListener {
    void setOnDeleteLikeListener(ArrayList<ReasonBean> tagList);
}
