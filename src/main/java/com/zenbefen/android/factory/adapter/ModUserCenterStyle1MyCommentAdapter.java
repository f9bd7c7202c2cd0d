/*
 * Fills a ListView row for each comment in the inherited item list, reusing rows through a view
 * holder kept in the row's tag. The reply line is hidden when the comment has no reply text.
 * Tapping a row opens the comment's outlink through Go2Util, but only when one is present.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter1.R;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * 【个人中心】我的评论列表：评论人、时间、内容、被回复的评论和原文标题，点击打开原文
 */
public class ModUserCenterStyle1MyCommentAdapter extends DataListAdapter {
    private Context mContext;

    public ModUserCenterStyle1MyCommentAdapter(Context mContext, String sign) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows get the holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter1_my_comment_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.my_comment_name);
            holder.time = (TextView) convertView.findViewById(R.id.my_comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.my_comment_content);
            holder.reply = (TextView) convertView.findViewById(R.id.my_comment_reply);
            holder.title = (TextView) convertView.findViewById(R.id.my_comment_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyCommentBean bean = (MyCommentBean) items.get(position);
        holder.name.setText(bean.getMember_name());
        holder.time.setText(bean.getCreate_time());
        holder.content.setText(bean.getContent());
        holder.reply.setText(bean.getReply_content());
        // Visibility is set on every bind, since a recycled row may still carry the previous
        // comment's state.
        holder.reply.setVisibility(TextUtils.isEmpty(bean.getReply_content()) ? View.GONE : View.VISIBLE);
        holder.title.setText(bean.getTitle());
        // Set anew on each bind so the click always uses the bean shown now, not the one a
        // recycled row held before.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Rows without an outlink still take clicks but do nothing.
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name, time, content, reply, title;
    }
}
