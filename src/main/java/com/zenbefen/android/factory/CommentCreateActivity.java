/*
 * Lets the user write a comment on one piece of content and post it. A tap on send checks the
 * trimmed text, then POSTs the content ids from the bundle and the user token. On success it shows
 * a toast, broadcasts "success" under the page's sign and closes. Destroying the page broadcasts
 * "finishComment" under the same sign, so a successful post produces both events in that order.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * 写评论 (Go2Util.goToComment(ctx, sign, true, extras) 打开). extras: content_id, content_title, app_uniqueid,
 * mod_uniqueid. 发送成功后发出 sign 的 "comment_action_comment" = "success" 事件, 关闭时发 "finishComment".
 */
public class CommentCreateActivity extends BaseSimpleActivity {
    private EditText contentEt;
    private TextView sendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_create_layout);
        contentEt = (EditText) findViewById(R.id.comment_edit);
        sendBtn = (TextView) findViewById(R.id.comment_send);
        sendBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                send();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.comment_create_title));
    }

    /**
     * POST comment/create_comment: content_id, content_title, app_uniqueid, mod_uniqueid, content, access_token
     */
    private void send() {
        // Input is trimmed first, so text made only of spaces counts as empty and is rejected
        // before any request is made.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.comment_empty), 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A missing bundle or missing key is sent as an empty string, so every request carries all
        // four fields.
        for (String key : new String[]{"content_id", "content_title", "app_uniqueid", "mod_uniqueid"}) {
            params.put(key, bundle != null && bundle.getString(key) != null ? bundle.getString(key) : "");
        }
        params.put("content", content);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // The button stays disabled while the request is pending so a second tap cannot post the
        // same comment twice; both callbacks enable it again.
        sendBtn.setEnabled(false);
        mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/create_comment"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        sendBtn.setEnabled(true);
                        // If the response does not validate, the page stays open and keeps the
                        // typed text, so the user can send again.
                        if (ValidateHelper.isValidData(mActivity, response)) {
                            showToast(getString(R.string.comment_success), 0);
                            // CommentListActivity listens for this event under the same sign and
                            // reloads its list from the start.
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            finish();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        sendBtn.setEnabled(true);
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is posted on every close, whether or not a comment was sent.
        EventUtil.getInstance().post(sign, "comment_action_comment", "finishComment");
    }
}
