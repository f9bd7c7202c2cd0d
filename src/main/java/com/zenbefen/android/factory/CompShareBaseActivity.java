/*
 * Base for share pages. It sets the share app id from configuration, maps platform keys to icons
 * and supplies the list of share targets. It then sends the bundle's content through the chosen
 * target and closes the page.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.WeiXin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享页基类: 分享内容在 "extra" bundle 中 (title, content, content_url, pic_url, module ...),
 * 提供可用的分享平台和图标, 点击平台后发送分享并关闭页面.
 */
public class CompShareBaseActivity extends BaseSimpleActivity {
    /**
     * 平台标识 -> 图标
     */
    protected Map<String, Integer> iconMap = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current static value is passed as the default, so configuration replaces it only
        // when it supplies one.
        ShareVariable.WEIXIN_APP_ID = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/weixin_appid",
                ShareVariable.WEIXIN_APP_ID);
        // Subclasses pass iconMap to IShare.getIcon to find each platform's icon.
        iconMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_weixin_icon);
    }

    /**
     * 可用的分享平台
     */
    protected List<IShare> getShareList() {
        List<IShare> list = new ArrayList<IShare>();
        list.add(new WeiXin(this));
        return list;
    }

    /**
     * 用所选平台分享 "extra" 中的内容; 未安装客户端时平台自己提示并关闭页面
     */
    protected void share(IShare share) {
        // An empty Bundle replaces a missing one, so send never receives null.
        share.send(bundle != null ? bundle : new Bundle());
        // Skips the call to finish when send has already closed the page.
        if (!isFinishing()) {
            finish();
        }
    }
}
