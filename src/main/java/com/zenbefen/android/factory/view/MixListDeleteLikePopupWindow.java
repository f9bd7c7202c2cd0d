/*
 * "Not interested" popup of a news row: the reasons as tappable chips (a tap toggles one), and a
 * confirm button. Confirm hands the picked reasons (all of them when none is picked) to the
 * OnDeleteLikeListener and closes the popup.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Full-width, wrap-height popup created focusable. The white background drawable, together with
 * setOutsideTouchable, lets a touch outside the popup dismiss it.
 */
public class MixListDeleteLikePopupWindow extends PopupWindow {
    private Context mContext;
    private ArrayList<ReasonBean> tagList;
    private OnDeleteLikeListener listener;
    private int buttonColor;

    public MixListDeleteLikePopupWindow(Context context, Map<String, String> module_data,
                                        ArrayList<ReasonBean> tagList, OnDeleteLikeListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.mix10_delete_like_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        // A null list becomes an empty one, so the loops need no null checks. A non-null list is
        // kept by reference, so the selection flags are written into the caller's beans.
        this.tagList = tagList == null ? new ArrayList<ReasonBean>() : tagList;
        this.listener = listener;
        // The accent colour is read from the module config and falls back to the given default. It
        // fills the confirm button and marks the selected chips.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#DB4035");
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        initView(getContentView());
    }

    private void initView(View view) {
        LinearLayout reasonsLayout = (LinearLayout) view.findViewById(R.id.mix_delete_like_reasons_ll);
        for (final ReasonBean bean : tagList) {
            // Every flag is cleared when the popup is built, so picks left on these shared beans
            // by an earlier popup do not come back.
            bean.setSelected(false);
            // The parent is passed only so the chip gets layout params; it is attached by addView
            // below.
            final TextView chip = (TextView) LayoutInflater.from(mContext).inflate(R.layout.mix10_delete_like_reason_item, reasonsLayout, false);
            chip.setText(bean.getName());
            setChipState(chip, false);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle changes the bean itself, and confirm later reads these flags.
                    bean.setSelected(!bean.isSelected());
                    setChipState(chip, bean.isSelected());
                }
            });
            reasonsLayout.addView(chip);
        }
        TextView confirm = (TextView) view.findViewById(R.id.mix_delete_like_confirm_tv);
        // Confirm button: corners of 2dp, filled with the accent colour, and no stroke because the
        // stroke width is 0.
        confirm.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(2), buttonColor, 0, buttonColor));
        confirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Example: with reasons A, B and C where only B was tapped, the listener gets [B];
                // if none was tapped, it gets [A, B, C].
                ArrayList<ReasonBean> selected = new ArrayList<>();
                for (ReasonBean bean : tagList) {
                    if (bean.isSelected()) {
                        selected.add(bean);
                    }
                }
                if (selected.isEmpty()) {
                    selected.addAll(tagList);
                }
                // The popup is dismissed before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.setOnDeleteLikeListener(selected);
                }
            }
        });
    }

    /**
     * A selected chip gets accent-coloured text and border; an unselected one gets dark grey text
     * and a light grey border. Both use a 0.8dp stroke on white.
     */
    private void setChipState(TextView chip, boolean selected) {
        chip.setTextColor(selected ? buttonColor : Color.parseColor("#333333"));
        chip.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(2), Color.WHITE, SizeUtils.dp2px(0.8f),
                selected ? buttonColor : Color.parseColor("#dddddd")));
    }

    public void showPopupWindow(View anchor) {
        // Opens the popup below the anchor view, aligned to its left edge.
        showAsDropDown(anchor);
    }
}
