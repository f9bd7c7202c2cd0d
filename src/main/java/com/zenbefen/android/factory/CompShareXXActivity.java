/*
 * Builds the share page's row of platform buttons: one inflated item per target from getShareList,
 * showing its icon and name, and a tap hands that target to share. The cancel button closes the
 * page without sharing.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.utils.share.IShare;

/**
 * 分享页 (Go2Util.goShareActivity 打开): 一行平台按钮 (图标+名称) 和取消按钮
 */
public class CompShareXXActivity extends CompShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_share_xx_layout);
        LinearLayout platLayout = (LinearLayout) findViewById(R.id.share_plat_layout);
        for (final IShare share : getShareList()) {
            // Inflating against platLayout with attachToRoot false gives the item the row's layout
            // params; the item is then added with addView below.
            View item = LayoutInflater.from(this).inflate(R.layout.comp_share_plat_item, platLayout, false);
            ((ImageView) item.findViewById(R.id.share_plat_icon)).setImageResource(share.getIcon(iconMap));
            ((TextView) item.findViewById(R.id.share_plat_name)).setText(share.getFuncName());
            item.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // share is final in the loop, so each listener keeps the target of its own
                    // item.
                    share(share);
                }
            });
            platLayout.addView(item);
        }
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.share_title));
    }
}
