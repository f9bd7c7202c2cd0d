/*
 * Shows an AlertDialog with one single-line EditText. OK passes the text to onOkListener, and the
 * optional Cancel passes the EditText to onCancelListener. onClickPreListener runs before the
 * dialog is created, so it can prefill the field. The listener may be null, and then the buttons
 * only close the dialog.
 */
package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 简单对话框
 */
public class MMAlert {

    public interface OnDialogClick {
        /**
         * 点击确定, value 为输入框的内容
         */
        void onOkListener(String value);

        void onCancelListener(EditText et);

        /**
         * 对话框显示前调用, 可预填输入框
         */
        void onClickPreListener(EditText et);
    }

    /**
     * 带一个输入框的对话框; okColor 为确定按钮文字颜色, showCancel 为 true 时有取消按钮
     */
    public static AlertDialog showInputDialog(Context context, String title, int okColor, boolean showCancel,
                                              final OnDialogClick listener) {
        final EditText et = new EditText(context);
        et.setSingleLine(true);
        // Each button runs its callback and then AlertDialog closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(et)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOkListener(et.getText().toString());
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancelListener(et);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onClickPreListener(et);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns a button only after show, so the OK color must be set here and not on
        // the builder.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(okColor);
        return dialog;
    }
}
