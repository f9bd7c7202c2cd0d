/*
 * Sends shares to WeChat through the Tencent open SDK. send lazily creates and registers one
 * static IWXAPI that all instances share, and stops early if WeChat is not installed. It resolves
 * a bitmap from the Bundle and builds one of three messages: mini-program, image only, or webpage.
 * Thumbnails pass through bmpToByteArray, which scales the bitmap and re-encodes it as JPEG until
 * it fits a byte limit. destroyWXApi unregisters and clears the shared API, so the next send
 * creates it again.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class WeiXin extends IShare {
    /**
     * 12 * 1024 = 12288 bytes, the thumbnail limit for image and webpage shares.
     */
    public static final int IMAGE_SIZE = 12 * 1024;//缩略图大小限制
    /**
     * 100 * 128 = 12800 bytes, the thumbnail limit for mini-program shares.
     */
    public static final int MINIPROGRAM_IMAGE_SIZE = 100 * 128;//小程序缩略图大小限制
    /**
     * Copied into the scene field of every request that send builds.
     */
    int scene = 0;

    int bitmapWidth = 100;
    int bitmapHeight = 100;
    public static IWXAPI wxApi;
    /**
     * Decides whether send closes the host screen when WeChat is missing; the one-argument
     * constructor sets it to true.
     */
    boolean isFinish;
    public WeiXin(Activity context) {
        super(context);
        isFinish = true;
    }

    public WeiXin(Activity context, boolean isFinish) {
        super(context);
        this.isFinish = isFinish;
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_WEIXINFRIEND;
    }

    @Override
    public String getName() {
        return getString(R.string.wxchat_plat);
    }

    @Override
    public void auth(AuthListener listener, boolean isOnlyBack) {
    }

    @Override
    public void send(Bundle params) {
        // The API object is static, so the first instance to send creates and registers it and
        // later instances reuse it until destroyWXApi clears it.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mActivity, ShareVariable.WEIXIN_APP_ID);
            wxApi.registerApp(ShareVariable.WEIXIN_APP_ID);
        }
        if (!wxApi.isWXAppInstalled()) {
            showToast(R.string.install_wx_client, 100);
            if (isFinish) {
                finishActivity();
            }
            return;
        }
        try {
            // Bitmap source order: raw bytes under "bitmap", then the file at "pic_path", then the
            // resource id "img_res", and finally the app logo.
            Bitmap mBitmap = ImageUtils.bytes2Bitmap(params.getByteArray("bitmap"));
            if (mBitmap == null) {
                if (!TextUtils.isEmpty(params.getString("pic_path"))) {
                    mBitmap = BitmapFactory.decodeFile(params.getString("pic_path"));
                } else {
                    // getInt yields 0 when "img_res" is absent, so a missing or zero id falls back
                    // to ShareVariable.APP_LOGO.
                    int imgRes = params.getInt("img_res");
                    if (imgRes == 0) {
                        imgRes = ShareVariable.APP_LOGO;
                    }
                    mBitmap = ImageUtils.getBitMapFromResource(mActivity, imgRes);
                }
            }
            // Only the exact string "1" selects an image-only share, and only if no mini-program
            // id is given.
            String shareIsBitmap = params.getString("wx_share_is_bitmap");
            // A non-empty "miniProgram_id" takes precedence over both other branches.
            if (!TextUtils.isEmpty(params.getString("miniProgram_id"))) {//分享小程序
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = params.getString("content_url");
                miniProgramObj.userName = params.getString("miniProgram_id");
                miniProgramObj.path = params.getString("miniProgram_path");
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = getTitle(params.getString("title"));
                msg.description = getDescription(params.getString("content"));
                if (mBitmap != null) {
                    msg.thumbData = bmpToByteArray(mBitmap, false, MINIPROGRAM_IMAGE_SIZE);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            } else if ("1".equals(shareIsBitmap)) {//纯图片分享
                // An image share needs a bitmap, so a failed decode falls back to the app logo.
                if (mBitmap == null) {
                    mBitmap = ImageUtils.getBitMapFromResource(mActivity, ShareVariable.APP_LOGO);
                }
                WXImageObject imgObj = new WXImageObject(mBitmap);
                WXMediaMessage msg = new WXMediaMessage(imgObj);
                // The full bitmap travels in WXImageObject, while a copy compressed under
                // IMAGE_SIZE serves as the thumbnail.
                msg.thumbData = bmpToByteArray(mBitmap, false, IMAGE_SIZE);
                msg.mediaObject = imgObj;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            } else {//新闻 、网页分享
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = params.getString("content_url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.description = getDescription(params.getString("content"));
                msg.title = getTitle(params.getString("title"));
                if (mBitmap != null) {
                    msg.thumbData = bmpToByteArray(mBitmap, false, IMAGE_SIZE);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();

                // The message is still a webpage; only the transaction prefix changes to "img"
                // when a picture path was supplied.
                if (!TextUtils.isEmpty(params.getString("pic_path"))) {
                    req.transaction = buildTransaction("img");
                } else {
                    req.transaction = buildTransaction("webpage");
                }

                req.message = msg;

                req.scene = scene;
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (shareListener != null) {
                shareListener.shareFail();
            }
        }
    }

    /**
     * Text of 1500 characters is cut to its first 1024; null, empty or shorter text is returned
     * unchanged.
     */
    private String getDescription(String text) {//描述限制为1024个字符
        if (!TextUtils.isEmpty(text) && text.length() > 1024) {
            text = text.substring(0, 1024);
        }
        return text;
    }

    /**
     * Titles longer than 512 characters keep only their first 512; null or shorter titles pass
     * through as they are.
     */
    private String getTitle(String title) {//标题限制为512个字符
        if (!TextUtils.isEmpty(title) && title.length() > 512) {
            title = title.substring(0, 512);
        }
        return title;
    }

    /**
     * First scales the bitmap to fit a 200-pixel box with its aspect ratio kept, so 800x400 gives
     * rate min(0.25, 0.5) = 0.25 and becomes 200x100. It then encodes JPEG at quality 100 and
     * drops the quality in steps of 10, and finally shrinks the size. A null bitmap returns null,
     * and the caller's bitmap is recycled only when needRecycle is true.
     */
    protected byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, int IMAGE_MAX_SIZE) {
        if (bmp == null) {
            return null;
        }
        Bitmap changeBmp = bmp;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int max = 200;
        if (w > max || h > max) {
            float r1 = (float) max / w;
            float r2 = (float) max / h;
            float rate = Math.min(r1, r2);
            Matrix matrix = new Matrix();
            matrix.postScale(rate, rate);
            changeBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        }
        int quality = 100;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            changeBmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Quality goes 100, 90, ... 10 and stops at 10 even if the data is still over the limit.
        while (output.toByteArray().length > IMAGE_MAX_SIZE && quality > 10) {
            output.reset();
            quality -= 10;
            changeBmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        //如果压缩到10%之后还是大于IMAGE_MAX_SIZE，那么就缩小图片的长宽。
        while (output.toByteArray().length > IMAGE_MAX_SIZE) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.8f, 0.8f);
            Bitmap bitmap = Bitmap.createBitmap(changeBmp, 0, 0, changeBmp.getWidth(), changeBmp.getHeight(), matrix, true);
            // Only intermediate bitmaps made here are recycled; the caller's bmp is never freed in
            // this loop.
            if (changeBmp != bmp) {
                changeBmp.recycle();
            }
            changeBmp = bitmap;
            output.reset();
            changeBmp.compress(Bitmap.CompressFormat.JPEG, 50, output);
        }

        byte[] result = output.toByteArray();
        if (changeBmp != bmp) {
            changeBmp.recycle();
        }
        if (needRecycle) {
            bmp.recycle();
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: "webpage" plus the current milliseconds; a null type yields just the milliseconds
     * string.
     */
    protected String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // The icon is looked up under the same key that getPlatSign returns.
        return map.get(SharePlatform.SHARE_WEIXINFRIEND);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * Static, so it clears the API shared by every instance; a later send registers a fresh one.
     */
    public static void destroyWXApi() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
    }
}
