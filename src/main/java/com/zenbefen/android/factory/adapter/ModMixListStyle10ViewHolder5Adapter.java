/*
 * Binds a list of Mix10ItemBean entries to RecyclerView rows. Each row shows an optional image
 * sized from the screen width, a title, the source, a formatted publish time and a delete button.
 * Tapping a row hands the bean to Mix10List10ReadedHistoryUtil, and tapping the delete button
 * opens a MixListDeleteLikePopupWindow built from the item's keywords and source. The popup's
 * callback joins the returned reasons, removes the row locally and posts the reasons with the
 * content id to the publish/newsDontLike endpoint. Until setModule_data is called, the delete
 * button stays hidden and the popup receives null module data.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.Mix10List10ReadedHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixListDeleteLikePopupWindow;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle10ViewHolder5Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private List<Mix10ItemBean> mix10ItemBeans = new ArrayList<>();
    private Context mContext;
    private int imgWidth;//图片宽度
    private int imgHeight;//图片高度
    private FinalDb fdb;
    private boolean isShowDeleteButton;
    private Mix10List10ReadedHistoryUtil readedHistoryUtil;
    private Map<String, String> module_data;
    private OnChangeListener onChangeListener;

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        // The setting falls back to "1" when module_data has no attrs/isShowDeleteButton entry.
        // This flag is read again on every later bind.
        isShowDeleteButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowDeleteButton", "1"));
    }

    public ModMixListStyle10ViewHolder5Adapter(FinalDb fdb, Context mContext) {
        this.fdb = fdb;
        this.mContext = mContext;
        // The image takes 116/375 of the screen width at a 116:87 aspect ratio, and integer
        // division truncates each step. With WIDTH 750 this gives 232 by 174 pixels.
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
        readedHistoryUtil = new Mix10List10ReadedHistoryUtil();
    }

    public void appendData(List<Mix10ItemBean> mix10ItemBeans) {
        if (mix10ItemBeans == null) return;
        // Appends rather than replaces. A null list is ignored, and any other list redraws every
        // row.
        this.mix10ItemBeans.addAll(mix10ItemBeans);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Only empties the backing list and makes no notify call; the notifyDataSetChanged in the
        // next appendData redraws the rows.
        this.mix10ItemBeans.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View shortVideoView = LayoutInflater.from(mContext).inflate(R.layout.mix10_item5_sub_list_item, parent, false);
        return new RVBaseViewHolder(shortVideoView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        final Mix10ItemBean bean = mix10ItemBeans.get(position);
        // These sizes are set on every bind because holders are recycled. The right column gets
        // the image height so both columns share one height.
        holder.retrieveView(R.id.mix_sub_index_iv).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.mix_sub_index_iv).getLayoutParams().height = imgHeight;
        holder.retrieveView(R.id.mix_sub_right_ll).getLayoutParams().height = imgHeight;
        if (!Util.isEmpty(bean.getImgUrl())) {
            // With no image URL the image view is hidden, so a recycled holder does not keep the
            // previous row's picture visible.
            holder.setImageView(R.id.mix_sub_index_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_50);
            holder.setVisibility(R.id.mix_sub_index_iv, true);
        } else {
            holder.setVisibility(R.id.mix_sub_index_iv, false);
        }
        holder.setVisibiity(R.id.mix_sub_delete_like_iv, isShowDeleteButton);
        Util.setText((TextView) holder.retrieveView(R.id.mix_sub_source_tv), bean.getSource());
        holder.setTextView(R.id.mix_sub_title_tv, bean.getTitle());
        holder.setTextView(R.id.mix_sub_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        //删除
        holder.retrieveView(R.id.mix_sub_delete_like_iv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The position is captured at bind time. removePosition rebinds the rows after a
                // removal so these listeners hold current positions.
                deleteLikeListener(bean, view, position);
            }
        });
        //已读处理
        readedHistoryUtil.initReaded(fdb, bean, (TextView) holder.retrieveView(R.id.mix_sub_title_tv));
        //点击事件
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Passes the same title view that initReaded received during bind.
                readedHistoryUtil.goDetail(fdb, mContext, bean, true, (TextView) holder.retrieveView(R.id.mix_sub_title_tv));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mix10ItemBeans != null ? mix10ItemBeans.size() : 0;
    }


    /**
     * Builds the popup reasons in this order: each comma-separated keyword, then a fixed resource
     * string, then the source prefixed by another resource string when the source is non-empty,
     * then a final fixed resource string. For keywords "a,b" and source "X" the list has five
     * entries. Interior empty pieces, as in "a,,b", are kept as entries.
     */
    private ArrayList<ReasonBean> getTagList(Mix10ItemBean bean) {
        ArrayList<ReasonBean> tagList = new ArrayList<>();
        if (!Util.isEmpty(bean.getKeywords())) {
            String[] tagArr = bean.getKeywords().split(",");
            if (tagArr != null && tagArr.length > 0) {
                for (int i = 0; i < tagArr.length; i++) {
                    tagList.add(new ReasonBean(tagArr[i]));
                }
            }
        }
        tagList.add(new ReasonBean(ResourceUtils.getString(R.string.mix_title_party)));
        if (!Util.isEmpty(bean.getSource())) {
            tagList.add(new ReasonBean(ResourceUtils.getString(R.string.mix_source) + bean.getSource()));
        }
        tagList.add(new ReasonBean(ResourceUtils.getString(R.string.mix_poor_content_quality)));
        return tagList;
    }

    //显示删除popupwindow
    private void deleteLikeListener(final Mix10ItemBean bean, View view, final int position) {
        // The popup returns a tag list, and this callback passes it to deleteLikeRequest together
        // with the bean and the bound position.
        ArrayList<ReasonBean> tagList = getTagList(bean);
        MixListDeleteLikePopupWindow popup = new MixListDeleteLikePopupWindow(mContext, module_data, tagList, new OnDeleteLikeListener() {
            @Override
            public void setOnDeleteLikeListener(ArrayList<ReasonBean> tagList) {
                deleteLikeRequest(getTags(tagList), bean, position);
            }
        });
        popup.showPopupWindow(view);
    }

    /**
     * Joins each entry's string form with commas and no trailing comma, so three entries give
     * "A,B,C". An empty list gives an empty string, and trim removes only outer whitespace.
     */
    public String getTags(ArrayList<ReasonBean> tagList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            if (i == tagList.size() - 1) {
                sb.append(tagList.get(i));
            } else {
                sb.append(tagList.get(i) + ",");
            }
        }
        return sb.toString().trim();
    }

    //删除请求
    public void deleteLikeRequest(String tags, Mix10ItemBean bean, final int position) {
        // The row is removed before the request is sent, so the list changes at once whatever the
        // server replies.
        removePosition(position);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/newsDontLike");
        HashMap<String, Object> params = new HashMap<>();
        params.put("tags", tags);
        params.put("cid", bean.getContent_id());
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }

        }, params);

    }

    /**
     * When one item is left it is not removed; the change listener is told instead, if one is set.
     * Otherwise the item is deleted and animated out. Any exception, such as one from an
     * out-of-range position, is printed and swallowed.
     */
    public void removePosition(int position) {
        try {
            if (getItemCount() == 1) {
                if (onChangeListener != null) {
                    onChangeListener.setOnChangeListenr();
                }
            } else {
                //删除数据源
                mix10ItemBeans.remove(position);
                //刷新列表
                notifyItemRemoved(position);
                // Rows after the removed one move down one index, so they are rebound to refresh
                // the positions their listeners captured. With five items, removing index 1 leaves
                // four and rebinds indices 1 to 3. Removing the last index makes the position
                // equal the new count, and nothing is rebound.
                if (position != getItemCount()) {
                    //刷新控件之间距离
                    notifyItemRangeChanged(position, getItemCount() - position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
