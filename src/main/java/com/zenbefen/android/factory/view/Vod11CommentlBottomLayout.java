/*
 * Builds a vertical comment bar: a one-pixel grey divider above an inflated row with a fixed
 * height. Taps on the create area and on the list area are forwarded to the
 * VodBottomLayoutListener set through setCallBackListener, and taps made before a listener is set
 * do nothing. setCommentNum shows the count text, or hides it when the count is empty.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.util.Util;

public class Vod11CommentlBottomLayout extends LinearLayout {
    private Context context;
    private View view;
    private View line;
    private RelativeLayout comment_create_layout;
    private FrameLayout comment_list_layout;
    private TextView comment_num;
    private TextView comment_style1_text;

    private VodBottomLayoutListener listener;

    public Vod11CommentlBottomLayout(Context context) {
        super(context);
        init(context);
    }

    public Vod11CommentlBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public Vod11CommentlBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every constructor routes here; the divider is added first so it sits above the row.
     */
    private void init(Context con) {
        this.context = con;
        setOrientation(LinearLayout.VERTICAL);
        line = new View(context);
        line.setBackgroundColor(0xffD9D9D9);
        // Height 1 is in raw pixels, not dp.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineParams);
        addView(line);
        // Inflated with a null parent, so the LayoutParams set next define the row's width and its
        // height of Util.toDip(50).
        view = LayoutInflater.from(context).inflate(R.layout.vod11_detail_bottom_style1, null);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(50));
        view.setLayoutParams(viewParams);
        // The casts require these ids to be a RelativeLayout, a FrameLayout and TextViews in the
        // layout; otherwise construction throws ClassCastException.
        comment_create_layout = (RelativeLayout) view.findViewById(R.id.comment_create_layout);
        comment_list_layout = (FrameLayout) view.findViewById(R.id.comment_list_layout);
        comment_num = (TextView) view.findViewById(R.id.comment_num);
        comment_style1_text = (TextView) view.findViewById(R.id.comment_style1_text);
        setBackgroundColor(Color.TRANSPARENT);
        addView(view);
        setListener();
    }

    /**
     * The listener field is read at click time, so setCallBackListener can be called before or
     * after these handlers are attached.
     */
    private void setListener() {
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
    }

    public void setCallBackListener(VodBottomLayoutListener listener) {
        this.listener = listener;
    }

    public interface VodBottomLayoutListener {
        public void onCommentAction();

        public void goCommentList();
    }

    /**
     * Null or "" hides the count with GONE, so it takes no space; "12" makes it visible and shows
     * "12".
     */
    public void setCommentNum(String commentNum) {
        if (!TextUtils.isEmpty(commentNum)) {
            Util.setVisibility(comment_num, View.VISIBLE);
            comment_num.setText(commentNum);
        } else {
            Util.setVisibility(comment_num, View.GONE);
        }
    }
}
