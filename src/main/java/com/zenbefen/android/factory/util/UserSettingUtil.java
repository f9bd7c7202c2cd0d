/*
 * Backs the settings screen: toggles stored in SharedPreferenceService as "1"/"0", cache size
 * display and clearing, the about page, an update check and logout. Cache size is summed
 * recursively over the internal and external cache directories. Clearing deletes their contents
 * and the cached list and detail rows in FinalDb, then shows the size again. The update check
 * fetches the server version, compares it segment by segment with the installed versionName, and
 * offers a dialog only when the server's version is newer.
 */
package com.zenbefen.android.factory.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.io.File;

/**
 * 【个人中心】设置：无图模式、夜间模式、缓存大小与清除、关于、检查更新、退出登录
 */
public class UserSettingUtil {
    private Context mContext;
    private FinalDb fdb;
    private SharedPreferenceService sp;
    /**
     * sign is passed to Go2Util.join to build the target of the About page.
     */
    private String sign;

    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sp, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.sp = sp;
        this.sign = sign;
    }

    /**
     * 无图模式开关（行和复选框都走这里），保存到 no_wifi_no_pic
     */
    public void setNoWifiNoPic(CheckBox checkBox) {
        // The flag is flipped rather than read from the box, so each call toggles it once, whether
        // the row or the box was tapped; the box is then synced to the flag.
        Variable.NO_WIFI_NO_PIC = !Variable.NO_WIFI_NO_PIC;
        checkBox.setChecked(Variable.NO_WIFI_NO_PIC);
        sp.put("no_wifi_no_pic", Variable.NO_WIFI_NO_PIC ? "1" : "0");
    }

    /**
     * 详情页夜间模式：显示保存的状态，切换时保存到 news_detail_night
     */
    public void setNewsDetailNeight(CheckBox checkBox) {
        // The saved state is applied before this listener is attached, so this initial setChecked
        // does not trigger it.
        checkBox.setChecked("1".equals(sp.get("news_detail_night", "0")));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.put("news_detail_night", isChecked ? "1" : "0");
            }
        });
    }

    public void getCacheSize(TextView textView) {
        // getExternalCacheDir can return null, for example when external storage is unavailable;
        // getFileSize counts that as 0.
        textView.setText(formatSize(getFileSize(mContext.getCacheDir()) + getFileSize(mContext.getExternalCacheDir())));
    }

    /**
     * 删除缓存文件和数据库中的列表/详情缓存，然后显示新的大小
     */
    public void clearCacheSize(TextView textView) {
        // Only the contents are removed; the cache directories themselves stay.
        deleteFiles(mContext.getCacheDir());
        deleteFiles(mContext.getExternalCacheDir());
        if (fdb != null) {
            fdb.deleteByWhere(DBListBean.class, null);
            fdb.deleteByWhere(DBDetailBean.class, null);
        }
        // Recomputes the size from disk, so the label shows what remains, which can be above zero
        // if some files failed to delete.
        getCacheSize(textView);
        ToastUtil.showToast(mContext, mContext.getString(R.string.setting_clear_success));
    }

    public void goAboutUs() {
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "1");
        bundle.putString("about_title", mContext.getString(R.string.setting_about));
        bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutus"));
        Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
    }

    /**
     * GET app/version：{"version":"1.2.0","url":"http://..","text":"更新说明"}。比当前版本新时弹框，确定打开 url
     */
    public void goCheckUpdate() {
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "app/version"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (!ValidateHelper.isValidData(mContext, response)) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            final String version = obj.optString("version", "");
                            final String url = obj.optString("url", "");
                            String current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                            // An equal or older server version only shows a toast: server "1.2"
                            // against installed "1.2.0" compares as equal.
                            if (compareVersion(version, current) <= 0) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.setting_version_latest));
                                return;
                            }
                            new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getString(R.string.setting_version_new) + version)
                                    .setMessage(obj.optString("text", ""))
                                    .setPositiveButton(R.string.setting_update_now, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Go2Util.goTo(mContext, "", url, "", null);
                                        }
                                    })
                                    .setNegativeButton(R.string.setting_cancel, null)
                                    .show();
                        } catch (Exception e) {
                            // Parse failures and missing package info are printed and end the
                            // check without any message to the user.
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError(mContext, error);
                    }
                });
    }

    public void goLoginOut(final LoginOutExtraActionListener listener) {
        LoginBaseUtil.loginOut(mContext, true, new LoginOutListener() {
            @Override
            public void loginOutSuccess() {
                if (listener != null) {
                    // The extra action is optional and runs only after LoginBaseUtil reports a
                    // successful logout.
                    listener.loginOutExtraAction();
                }
            }
        });
    }

    /**
     * 逐段比较 "1.2.0" 形式的版本号
     */
    static int compareVersion(String v1, String v2) {
        // A null version is treated as an empty string before the split on dots.
        String[] a = (v1 == null ? "" : v1).split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing trailing segments count as 0, and segments compare as numbers. So "1.10"
            // beats "1.9", because 10 > 9 at the second segment.
            int x = i < a.length ? ConvertUtils.toInt(a[i]) : 0;
            int y = i < b.length ? ConvertUtils.toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long getFileSize(File file) {
        // A missing file or null directory adds nothing, and a directory whose listFiles returns
        // null counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += getFileSize(files[i]);
        }
        return size;
    }

    private static void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Children are emptied first because File.delete fails on a non-empty directory; the
            // result of delete is ignored.
            deleteFiles(files[i]);
            files[i].delete();
        }
    }

    static String formatSize(long size) {
        if (size < 1024 * 1024) {
            // Below 1 MiB the size is shown in whole kilobytes by integer division, so 1536 bytes
            // shows "1KB" and 500 bytes shows "0KB".
            return size / 1024 + "KB";
        }
        // From 1 MiB up, two decimals are shown: 3,145,728 bytes gives "3.00MB". String.format
        // uses the default locale for the decimal mark.
        return String.format("%.2fMB", size / 1024f / 1024f);
    }
}
