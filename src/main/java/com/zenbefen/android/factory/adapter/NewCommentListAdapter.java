/*
 * Binds comment rows from the inherited item list: avatar, commenter name, optional time and text.
 * When a comment has no username, the content title given to setBundleData is shown instead. The
 * row's tag holds the comment bean, so the one shared click listener can tell which row was
 * tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * 评论列表: 头像、昵称、时间、内容
 */
public class NewCommentListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private boolean showTime;
    private View.OnClickListener itemClickListener;
    /**
     * 评论所属内容的标题, 没有评论者昵称时显示在昵称处
     */
    private String contentTitle;

    /**
     * showTime: 是否显示评论时间; itemClickListener: 点击一条评论(可为 null), view 的 tag 是 CommentBean
     */
    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb,
                                 boolean showTime, View.OnClickListener itemClickListener) {
        super(context);
        this.showTime = showTime;
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置评论所属的内容 (sign, column_id, content_id, mod_uniqueid, app_uniqueid, content_fromid, title, content_url)
     */
    public void setBundleData(String sign, String column_id, String content_id, String mod_uniqueid, String app_uniqueid,
                              String content_fromid, String title, String content_url) {
        // Until this is called the fallback title is null.
        this.contentTitle = title;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        CommentBean bean = (CommentBean) items.get(position);
        holder.setImageView(R.id.comment_avatar, bean.getAvatar(), Util.toDip(36), Util.toDip(36));
        holder.setTextView(R.id.comment_name, Util.isEmpty(bean.getUsername()) ? contentTitle : bean.getUsername());
        String time = "";
        // With showTime off, the time view is set to an empty string rather than hidden.
        if (showTime) {
            // create_time 是秒数时格式化, 否则原样显示
            try {
                // Seconds become milliseconds: "90" parses to 90, times 1000 gives 90000, which is
                // then formatted as month-day hour:minute.
                time = DataConvertUtil.timestampToString(Long.parseLong(bean.getCreate_time()) * 1000, "MM-dd HH:mm");
            } catch (Exception e) {
                // Any parse failure, such as an already formatted text like "yesterday", falls
                // back to the raw string.
                time = bean.getCreate_time();
            }
        }
        holder.setTextView(R.id.comment_time, time);
        holder.setTextView(R.id.comment_content, bean.getContent());
        // The listener reads the bean from this tag; with a null listener the row does nothing on
        // tap.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(itemClickListener);
    }
}
