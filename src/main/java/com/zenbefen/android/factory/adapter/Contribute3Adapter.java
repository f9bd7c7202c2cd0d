/*
 * Adapter for a list of contribution items. Each row shows the author avatar and name, the update
 * time, the reply status, the title, a tag, the comment count, an optional video cover and up to
 * three thumbnails. getView recycles rows through a ViewHolder stored as the row tag and rebinds
 * every field on each call. Image boxes are sized from the screen width Variable.WIDTH minus fixed
 * dip margins, split into one, two or three columns. Tapping a row opens the detail screen with
 * the item id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Contribute3Adapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private int selectColor;
    private String sign;

    public Contribute3Adapter(Context mContext, String sign) {
        super();
        this.mContext = mContext;
        this.sign = sign;
        // Module configuration is looked up by sign once per adapter and reused for the colour
        // read below.
        module_data = ConfigureUtils.getModuleData(sign);
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is available. Otherwise the cached holder is taken
        // from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute3_item_layout, null);
            holder.contribute_all_head_img = (CircleImageView) convertView.findViewById(R.id.contribute_all_head_img);
            holder.contribute_all_name = (TextView) convertView.findViewById(R.id.contribute_all_name);
            holder.contribute_all_time = (TextView) convertView.findViewById(R.id.contribute_all_time);
            holder.contribute_all_reply = (TextView) convertView.findViewById(R.id.contribute_all_reply);
            holder.contribute_content = (TextView) convertView.findViewById(R.id.contribute_content);
            holder.contribute_video_layout = (RelativeLayout) convertView.findViewById(R.id.contribute_video_layout);
            holder.contribute_list_vimg = (ImageView) convertView.findViewById(R.id.contribute_list_vimg);
            holder.contribute_list_img_1 = (ImageView) convertView.findViewById(R.id.contribute_list_img_1);
            holder.contribute_list_img_2 = (ImageView) convertView.findViewById(R.id.contribute_list_img_2);
            holder.contribute_list_img_3 = (ImageView) convertView.findViewById(R.id.contribute_list_img_3);
            holder.contribute_all_tag = (TextView) convertView.findViewById(R.id.contribute_all_tag);
            holder.contribute_all_commentnum = (TextView) convertView.findViewById(R.id.contribute_all_commentnum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // items comes from DataListAdapter and is assumed to hold ContributeBean entries. Any
        // other type fails this cast.
        final ContributeBean bean = (ContributeBean) items.get(position);
        // 头像
        ImageData imageData = bean.getAvatarUrl();

        // Loads the avatar at 40 dip square with the default icon as placeholder. The default icon
        // is set directly when no avatar data exists.
        if (imageData != null) {
            ImageLoaderUtil.loadingImg(mContext, imageData.url,
                    holder.contribute_all_head_img, R.drawable.contribute3_user_default_icon, Util.toDip(40), Util.toDip(40));
        } else {
            ThemeUtil.setImageResource(holder.contribute_all_head_img, R.drawable.contribute3_user_default_icon);
        }
        holder.contribute_all_name.setText(ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));
        holder.contribute_all_time.setText(DataConvertUtil.getRefrshTime(Util.convertTimeStamp(bean.getUpdate_time()), "yyyy-MM-dd HH:mm"));

        // A non-empty opinion counts as replied and is shown in red. Otherwise the row shows the
        // unreplied label in grey.
        if (!TextUtils.isEmpty(bean.getOpinion())) {
            holder.contribute_all_reply.setText("已回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#ef4850"));
        } else {
            holder.contribute_all_reply.setText("未回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#999999"));
        }

        Util.setText(holder.contribute_content, bean.getTitle());
        // The tag gets a white rounded box with a grey 2 px outline and a 3 dip corner radius.
        holder.contribute_all_tag.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#999999"), Util.toDip(3)));
        Util.setText(holder.contribute_all_commentnum, bean.getComm_num());
        Util.setText(holder.contribute_all_tag, bean.getName());


        //判断是否显示视频
        if (TextUtils.equals("1", bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())) {
            // The video box appears only when videolog is "1" and a cover exists. It is sized with
            // getPicWidth(size + 1). For example, with no pictures it is full width minus 74 dip
            // by 150 dip, and with two pictures it takes the three-column size.
            if (holder.contribute_video_layout.getLayoutParams() != null) {
                holder.contribute_video_layout.getLayoutParams().width = getPicWidth(bean.getPicsList());
                holder.contribute_video_layout.getLayoutParams().height = getPicHeight(bean.getPicsList());
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_list_vimg,
                    getPicWidth(bean.getPicsList()), getPicHeight(bean.getPicsList()));
            Util.setVisibility(holder.contribute_video_layout, View.VISIBLE);
        } else {
            Util.setVisibility(holder.contribute_video_layout, View.GONE);
        }

        if (bean.getPicsList() != null && bean.getPicsList().size() > 0) {
            ArrayList<String> lists = bean.getPicsList();
            // A single picture is drawn at full width and 150 dip high, and the other two slots
            // are hidden.
            if (lists.size() == 1) {
                show(lists.get(0), holder.contribute_list_img_1, getPicWidth(1), getPicHeight(1));
                Util.setVisibility(holder.contribute_list_img_2, View.GONE);
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            } else if (lists.size() == 2) {
                // Beside a visible video box, two pictures use the three-column size so that video
                // and pictures share one row. Without video, they use the two-column size.
                if (holder.contribute_video_layout.getVisibility() == View.VISIBLE) {
                    show(lists.get(0), holder.contribute_list_img_1, getPicWidth(3), getPicHeight(3));
                    show(lists.get(1), holder.contribute_list_img_2, getPicWidth(3), getPicHeight(3));
                } else {
                    show(lists.get(0), holder.contribute_list_img_1, getPicWidth(2), getPicHeight(2));
                    show(lists.get(1), holder.contribute_list_img_2, getPicWidth(2), getPicHeight(2));
                }
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            } else if (lists.size() >= 3 && holder.contribute_video_layout.getVisibility() != View.VISIBLE) {
                show(lists.get(0), holder.contribute_list_img_1, getPicWidth(3), getPicHeight(3));
                show(lists.get(1), holder.contribute_list_img_2, getPicWidth(3), getPicHeight(3));
                show(lists.get(2), holder.contribute_list_img_3, getPicWidth(3), getPicHeight(3));
            } else if (lists.size() >= 3 && holder.contribute_video_layout.getVisibility() == View.VISIBLE) {
                show(lists.get(0), holder.contribute_list_img_1, getPicWidth(3), getPicHeight(3));
                show(lists.get(1), holder.contribute_list_img_2, getPicWidth(3), getPicHeight(3));
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            }
        } else {
            // With no pictures, all three slots are hidden so that a recycled row shows no stale
            // images.
            Util.setVisibility(holder.contribute_list_img_1, View.GONE);
            Util.setVisibility(holder.contribute_list_img_2, View.GONE);
            Util.setVisibility(holder.contribute_list_img_3, View.GONE);
        }

        // The listener is replaced on every bind so that it captures this row's bean and not the
        // bean of the row the view was recycled from.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                Go2Util.startDetailActivity(mContext, sign, "ModContributeStyle3Detail", map, null);
            }
        });
        return convertView;
    }

    /**
     * The eight radii are x and y pairs for the four corners, so every corner gets the same
     * radius. The stroke width of 2 is in pixels, not dip.
     */
    public Drawable getDrawableOfStroke(int color, int radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        //外侧线的颜色及宽度
        gd.setStroke(2, color);
        return gd;
    }

    private void show(String url, ImageView imageView, int width, int height) {
        // Layout params are sized before loading so that the loader requests the image at the
        // target size. The view must already have layout params, or this throws.
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoaderUtil.loadingImg(mContext, url, imageView, width, height);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Given the picture list, returns the video box width: two or more pictures gives the
     * three-column width, one picture gives the two-column width, and none or null gives full
     * width. For example, with WIDTH 1080 and dip2px(84) at 252, the result is (1080 − 252) / 3 =
     * 276.
     */
    private int getPicWidth(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            if (list.size() >= 2) {
                return (Variable.WIDTH - Util.dip2px(84)) / 3;
            } else {
                return (Variable.WIDTH - Util.dip2px(79)) / 2;
            }
        } else {
            return Variable.WIDTH - Util.dip2px(74);
        }
    }

    /**
     * Two or more pictures gives a height based on a third of the width minus 34 dip, taken after
     * integer division and then scaled by 0.74. For example, (1080 − 102) / 3 = 326, and 326 ×
     * 0.74 is truncated to 241. Other cases give 150 dip.
     */
    private int getPicHeight(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            if (list.size() >= 2) {
                return (int) ((Variable.WIDTH - Util.dip2px(34)) / 3 * 0.74);
            } else {
                return Util.toDip(150);
            }
        } else {
            return Util.toDip(150);
        }
    }

    /**
     * 根据图片数量获取宽度
     */
    private int getPicWidth(int num) {
        // Picture width by column count: 1 gives full width minus 74 dip, 2 gives half of width
        // minus 79 dip, and any other value, including 0, gives a third of width minus 84 dip.
        if (num == 1) {
            return Variable.WIDTH - Util.dip2px(74);
        } else if (num == 2) {
            return (Variable.WIDTH - Util.dip2px(79)) / 2;
        } else {
            return (Variable.WIDTH - Util.dip2px(84)) / 3;
        }
    }

    private int getPicHeight(int num) {
        // One or two pictures are 150 dip high. Any other count uses the 0.74-scaled third-width
        // height from the list form of getPicHeight.
        if (num == 1 || num == 2) {
            return Util.toDip(150);
        } else {
            return (int) ((Variable.WIDTH - Util.dip2px(34)) / 3 * 0.74);
        }
    }

    /**
     * Caches the row's view lookups so that recycled rows skip repeated findViewById calls.
     */
    class ViewHolder {
        CircleImageView contribute_all_head_img;
        TextView contribute_all_name;
        TextView contribute_all_time;
        TextView contribute_all_reply;
        TextView contribute_content;
        RelativeLayout contribute_video_layout;
        ImageView contribute_list_vimg;
        ImageView contribute_list_img_1;
        ImageView contribute_list_img_2;
        ImageView contribute_list_img_3;
        TextView contribute_all_tag;
        TextView contribute_all_commentnum;
    }
}
