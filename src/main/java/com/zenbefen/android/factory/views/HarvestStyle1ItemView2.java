/*
 * Shows one harvest entry as a square tile: a centred name, whose size and line break depend on
 * how long it is, and a 56 dp picture. setImageSize must run before setData, because it computes
 * itemWidth, and itemWidth sets both sides of the tile. A tap opens the entry's link URL.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class HarvestStyle1ItemView2 extends HarvestStyle1temViewBase {

    public HarvestStyle1ItemView2(Context context) {
        super(context);
    }

    /**
     * Tile side length in pixels, set by setImageSize.
     */
    private int itemWidth;
    private int itemHeight;

    private int fontWidth;
    /**
     * Called from the base constructor before this class's fields are set, so it returns a fixed
     * layout.
     */
    protected int getResId() {
        return R.layout.harvest1_item2;
    }

    public static HarvestStyle1ItemView2 getInstance(Context mContext) {
        HarvestStyle1ItemView2  grid =  new HarvestStyle1ItemView2(mContext);
        return grid;
    }

    @Override
    public void setData(final RVBaseViewHolder holder, final ModHarvestDetailBean bean, int position) {

        final RelativeLayout item_layout = (RelativeLayout) holder.retrieveView(R.id.item_layout);
        item_layout.getLayoutParams().width = itemWidth;
        // Width and height are both set from itemWidth, so the tile is square.
        item_layout.getLayoutParams().height = itemWidth;

        holder.setTextView(R.id.title_tv,bean.getAccount_name());
        final TextView textView = (TextView) holder.retrieveView(R.id.title_tv);
        // A recycled tile starts again from the layout's 15 sp, no width limit and no ellipsis.
        textView.setTextSize(15);
        textView.setMaxWidth(Integer.MAX_VALUE);
        textView.setEllipsize(null);
        // Measuring with no size limit gives the width the name takes on one line, which is then
        // compared with the tile width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        int width = textView.getMeasuredWidth();
        // Names of up to 8 characters keep their size and shrink to 14 only when they are wider
        // than the tile. Names of 9 to 13 characters are set at 14 with a line break after the
        // fifth character. Longer names are set at 13, split the same way and limited with an
        // ellipsis at the end.
        if (bean.getAccount_name().length() <= 8) {
            if (width > itemWidth){
                textView.setTextSize(14);
            }
       }else if (bean.getAccount_name().length() <= 13 && bean.getAccount_name().length() > 8) {
            textView.setTextSize(14);
            StringBuilder builder=new StringBuilder(bean.getAccount_name());
            builder.insert(5, "\n");
            textView.setText(builder.toString());
       }else if (bean.getAccount_name().length() > 13) {
            textView.setTextSize(13);
            textView.setMaxEms(13);
            StringBuilder builder=new StringBuilder(bean.getAccount_name());
            builder.insert(5, "\n");
            textView.setText(builder.toString());
            textView.setEllipsize(TextUtils.TruncateAt.END);
       }  
        holder.setImageView(R.id.index2_img,bean.getIndexpic(),imgWidth,imgHeight);
    }

    @Override
    public void setListener(final RVBaseViewHolder holder, final ModHarvestDetailBean bean) {
        super.setListener(holder, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getLinkurl(), "", null);
            }
        });

    }

    @Override
    public void setImageSize() {
        // Half of the screen width left after 90 dp, 30 dp and half a dp are taken away. With a
        // 1080 px screen at density 3 that gives (1080 - 270 - 90 - 1) / 2 = 359 px, since integer
        // division drops the fraction.
        itemWidth = (Variable.WIDTH - Util.toDip(90) - Util.toDip(30) - Util.dip2px(0.5f))/2 ;
        imgWidth = Util.toDip(56);
        imgHeight = Util.toDip(56);
    }
}
