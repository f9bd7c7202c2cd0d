/*
 * Provides the shared base for share platforms. It holds the host Activity, an optional
 * ShareListener and an optional display name. Subclasses implement send, auth, getName and
 * getIcon, and getFuncName prefers a name given through setPlatName over getName. finishActivity
 * and the showToast overloads post their work to the Activity's UI thread, so subclasses can call
 * them from any thread.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.CompShareXXActivity;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

public abstract class IShare {
    /**
     * Host screen used as the context for strings and toasts, and the activity that finishActivity
     * may close.
     */
    protected Activity mActivity;
    protected ShareListener shareListener;
    /**
     * Share content arrives as a Bundle; which keys are read is decided by each subclass.
     */
    public abstract void send(Bundle params);
    /**
     * When non-empty, replaces getName as the label returned by getFuncName.
     */
    protected String platName;

    public IShare(Activity context) {
        this.mActivity = context;
    }

    public void setShareListener(ShareListener shareListener){
        this.shareListener = shareListener;
    }

    public ShareListener getShareListener(){
        return shareListener;
    }

    public void setPlatName(String platName){
        this.platName = platName;
    }
    /**
     * Results are reported through the AuthListener callbacks rather than a return value.
     */
    public abstract void auth(final AuthListener listener, boolean isOnlyBack);

    /**
     * Returns null here; a subclass can override it to expose its own platform object.
     */
    public Object getIShare(){
        return null;
    }

    public abstract String getName();

    public String getPlatSign() {
        return "default";
    }

    /**
     * With platName null or "" the platform's own getName is used; after setPlatName("X") this
     * returns "X".
     */
    public String getFuncName() {
        if (TextUtils.isEmpty(platName)) {
            return getName();
        }
        return platName;
    }
    public abstract int getIcon(Map<String, Integer> map);

    /**
     * Only the two share host activity types are closed; any other Activity stays open.
     * overridePendingTransition(0, 0) drops the closing animation, and both calls run inside
     * runOnUiThread.
     */
    public void finishActivity() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof CompShareBaseActivity || mActivity instanceof CompShareXXActivity) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    protected String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Overloads without a time argument pass 0 as the time to CustomToast.
     */
    public void showToast(final String msg, final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(mActivity, msg, 0, type);
            }
        });
    }

    public void showToast(final String msg, final int time, final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(mActivity, msg, time, type);
            }
        });
    }


    public void showToast(final int resId, final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(mActivity, resId, 0, type);
            }
        });
    }

    public void showToast(final int resId, final int time, final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(mActivity, resId, time, type);
            }
        });
    }

    /**
     * Callbacks for the outcome of auth: completed, failed or cancelled by the user.
     */
    public interface AuthListener {

        public abstract void onComplete();

        public abstract void onFail();

        public abstract void onCancel();
    }

    /**
     * Callbacks a caller can register to follow the start, success and failure of a share.
     */
    public interface ShareListener{
        public abstract void startShare();
        public abstract void shareSuccess();
        public abstract void shareFail();
    }
}
