/*
 * Binds one harvest entry to a list row that shows an icon, a title, a subscriber count and a
 * subscribe toggle, and routes taps on the row to a link or to another app's configuration.
 * setData draws the state stored on the bean, and setListener starts subscribe or unsubscribe
 * requests through ModHarvestSubscribeUtil. Each callback writes the result back into the same
 * bean, which the holder, the click handlers and the adapter share. Then mAdapter is told to
 * redraw, so setData paints the new state. initConfig from the base class must run first, because
 * api_data and mAdapter come from it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestSubscribeUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.math.BigDecimal;

public class HarvestStyle1ItemView1 extends HarvestStyle1temViewBase {

    public HarvestStyle1ItemView1(Context context) {
        super(context);
    }

    /**
     * Called from the base constructor, before this class's own fields are set, so it has to
     * return a fixed layout.
     */
    protected int getResId() {
        return R.layout.harvest1_item1;
    }

    public static HarvestStyle1ItemView1 getInstance(Context mContext) {
        HarvestStyle1ItemView1  grid =  new HarvestStyle1ItemView1(mContext);
        return grid;
    }

    @Override
    public void setData(final RVBaseViewHolder holder, final ModHarvestDetailBean bean, int position) {
        // The base draws the image and the title; this override adds only the count and the
        // subscribe button.
        super.setData(holder, bean, position);
        if(!TextUtils.isEmpty(bean.getCurrent_num())){
            // Counts above 10000 are shown in units of ten thousand with one decimal, rounded half
            // up: "12345" becomes 1.2345, then 1.2, then "1.2万人订阅". A count of exactly 10000 shows
            // "1.0万人订阅".
            if(ConvertUtils.toInt(bean.getCurrent_num())>=10000){
                BigDecimal tenThousands = new BigDecimal(ConvertUtils.toFloat(bean.getCurrent_num())/10000);
                float rounded = tenThousands.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
                holder.setTextView(R.id.subscribe_num,rounded+"万人订阅");
            }else {
                holder.setTextView(R.id.subscribe_num,bean.getCurrent_num()+"人订阅");
            }
        }else {
            holder.setTextView(R.id.subscribe_num,"");
        }

        // The toggle is hidden when the server sent no subscribe state, or when the row is built
        // with a mixed title (fuse_title).
        if(!TextUtils.isEmpty(bean.getIs_subscribe()) && !fuse_title){
            // A request still in flight keeps the spinner showing after a rebind, because the
            // subscribing flag is on the bean and not on the view.
            if(bean.isSubscribing()){
                holder.setVisibility(R.id.harvest_item_progressbar,View.VISIBLE);
                holder.setVisibility(R.id.harvest_item_subscribe,View.GONE);
            }else {
                holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                holder.setVisibility(R.id.harvest_item_subscribe, View.VISIBLE);
                // Only the exact string "1" counts as subscribed; every other value shows the
                // unsubscribed icon.
                if ("1".equals(bean.getIs_subscribe())) {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest_style1_subscribed);
                } else {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest_style1_subscribe);
                }
            }
        }else {
            holder.setVisibility(R.id.harvest_item_subscribe,View.GONE);
            holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
        }
    }

    @Override
    public void setListener(final RVBaseViewHolder holder, final ModHarvestDetailBean bean) {
        super.setListener(holder, bean);
        final ImageView subscribe = (ImageView) holder.retrieveView(R.id.harvest_item_subscribe);
        subscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the button, and the bean is flagged before the request
                // starts, so a rebind that happens meanwhile shows the same state.
                holder.setVisibility(R.id.harvest_item_progressbar,View.VISIBLE);
                subscribe.setVisibility(View.GONE);
                bean.setSubscribing(true);
                // The current state picks the request: any value other than "1" subscribes, and
                // "1" unsubscribes.
                if(!"1".equals(bean.getIs_subscribe())){
                    ModHarvestSubscribeUtil.goSetSubscribe(mContext,api_data, bean.getId(), "com.zenbefen.android.factory.ModInformationStyle4Fragment", new ModHarvestSubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void next() {
                            try{
                                // If the count is not a plain integer, for example empty, the
                                // parse throws and the stored value stays unchanged.
                                bean.setCurrent_num(String.valueOf(Integer.parseInt(bean.getCurrent_num())+1));
                            }catch(Exception e){
                                bean.setCurrent_num(bean.getCurrent_num());
                            }
                            bean.setIs_subscribe("1");

                            holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                            // The list refresh is delayed 200 ms on the handler, after the spinner
                            // has been swapped back for the button.
                            final Handler handler = Util.getHandler(mContext);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            },200);
                        }

                        @Override
                        public void error(String error) {
                            // The server answer "repeat" is taken to mean the user is already
                            // subscribed, so the bean is marked subscribed without changing the
                            // count.
                            if(TextUtils.equals(error,"repeat")){
                                bean.setCurrent_num(bean.getCurrent_num());
                                bean.setIs_subscribe("1");
                                holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                                subscribe.setVisibility(View.VISIBLE);
                                bean.setSubscribing(false);
                                final Handler handler = Util.getHandler(mContext);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                },200);
                            }else {
                                holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                                subscribe.setVisibility(View.VISIBLE);
                                bean.setSubscribing(false);
                            }
                        }

                        @Override
                        public void startSubscribe(boolean isLogin) {
                            //没有登录 走完继续登录流程 显示之前状态
                            if (!isLogin){
                                holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                                subscribe.setVisibility(View.VISIBLE);
                                bean.setSubscribing(false);
                            }
                        }
                    });
                } else {
                    ModHarvestSubscribeUtil.goRemoveSubscribe(mContext,api_data, bean.getId(), null, new ModHarvestSubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void next() {
                            try{
                                // Unsubscribing lowers the count by one, with the same fallback
                                // when parsing fails.
                                bean.setCurrent_num(String.valueOf(Integer.parseInt(bean.getCurrent_num())-1));
                            }catch(Exception e){
                                bean.setCurrent_num(bean.getCurrent_num());
                            }
                            bean.setIs_subscribe("0");
                            // Unlike the subscribe path, the refresh here happens at once and
                            // before the views are restored.
                            mAdapter.notifyDataSetChanged();

                            holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }

                        @Override
                        public void error(String error) {
                            holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }

                        @Override
                        public void startSubscribe(boolean isLogin) {
                            //没有登录 走完继续登录流程 显示之前状态
                            if (!isLogin){
                                holder.setVisibility(R.id.harvest_item_progressbar,View.GONE);
                                subscribe.setVisibility(View.VISIBLE);
                                bean.setSubscribing(false);
                            }
                        }
                    });
                }
            }
        });

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An outlink entry opens its microsite URL. Otherwise the entry needs an app uuid,
                // and without one the user gets a toast and nothing opens.
                if (ConvertUtils.toBoolean(bean.getIs_outlink())) {
                    Go2Util.goTo(mContext, "", bean.getMcrosite_url(), "", null);
                } else {
                    if (Util.isEmpty(bean.getApp_uuid())){
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_harvest));
                        return;
                    }

                    // The static flag is cleared before loading the configuration of the chosen
                    // app.
                    MultiAppsConfigureUtil.IS_MAIN_MODULE = false ;
                    MultiAppsConfigureUtil.getAppConfigures(mContext, bean.getApp_uuid());
                }
            }
        });
    }

    @Override
    public void setImageSize() {
        // The icon is a fixed 56 dp square, which loadImage in the base applies to the image view.
        imgWidth = SizeUtils.dp2px(56) ;
        imgHeight = SizeUtils.dp2px(56) ;
    }

}
