/*
 * Shows a two-choice sex picker with a title and OK and cancel buttons, built from an inflated
 * layout added as this view's child. The constructor pre-checks a radio button from a default
 * text. The buttons report to an OnSexSelectListener set by the caller: OK sends the chosen text
 * and then asks to finish, while cancel only asks to finish. When no listener is set, both buttons
 * do nothing.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;

public class SelectSexView extends LinearLayout {
    private View rootView;
    private RadioGroup update_sex;
    private RadioButton update_sex_woman;
    private RadioButton update_sex_man;
    private View btnSubmit;
    private View btnCancel;
    private TextView dialog_title;
    private OnSexSelectListener sexSelectListener;
    private String defaultSex;
    /**
     * Set only by the radio group's check-change listener, to the male or female string resource,
     * and null until that listener runs.
     */
    private String sex;

    public SelectSexView(Context context, String title, String defaultSex) {
        super(context);
        initView(context, title, defaultSex);
    }

    private void initView(Context context, String title, String defaultSex) {
        // Inflated without a parent and then attached with addView, so it gets this LinearLayout's
        // default child layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.usercenter0_update_select_sex_layout, null);
        btnSubmit = rootView.findViewById(R.id.dialog_ok_btn);
        btnCancel = rootView.findViewById(R.id.dialog_cancel_btn);
        update_sex_man = (RadioButton) rootView.findViewById(R.id.update_sex_man);
        update_sex_woman = (RadioButton) rootView.findViewById(R.id.update_sex_woman);
        update_sex = (RadioGroup) rootView.findViewById(R.id.update_sex);
        dialog_title = rootView.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        setListeners();

        if (!TextUtils.isEmpty(defaultSex)) {
            // A default containing the male string checks the man button. Any other non-empty text
            // checks the woman button, and an empty or null default leaves both unchecked.
            if (defaultSex.contains(getResources().getString(R.string.user_male)) || TextUtils.equals(defaultSex, getResources().getString(R.string.user_male))) {
                update_sex_man.setChecked(true);
            } else {
                update_sex_woman.setChecked(true);
            }
        }

        addView(rootView);
    }

    private void setListeners() {
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexSelectListener != null) {
                    // The listener receives the selection before goFinish is called.
                    sexSelectListener.onSexSelect(sex);
                    sexSelectListener.goFinish();
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexSelectListener != null) {
                    sexSelectListener.goFinish();
                }
            }
        });

        update_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == update_sex_man.getId()) {
                    sex = getResources().getString(R.string.user_male);
                } else if (checkedId == update_sex_woman.getId()) {
                    sex = getResources().getString(R.string.user_female);
                }
            }
        });
    }

    public void setOnSexSelectListener(OnSexSelectListener sexSelectListener) {
        this.sexSelectListener = sexSelectListener;
    }

    public interface OnSexSelectListener {

        /**
         * gender is the male or female string resource text, or null if the check never changed.
         */
        void onSexSelect(String gender);

        void goFinish();
    }
}
