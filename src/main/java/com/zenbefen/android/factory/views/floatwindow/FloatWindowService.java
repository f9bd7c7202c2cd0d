/*
 * Shows a small overlay player bar above other apps for audio playback. onStartCommand records the
 * sign extra, adds the overlay once, then refreshes the title and play icon from the track saved
 * through FloatViewUtil. Button taps become start or stop requests to AudioService. A local
 * broadcast on the package name plus ".media.state" repaints the play icon whenever it arrives.
 * Tapping the title reopens the audio page and ends the service, and onDestroy unregisters the
 * receiver and removes the overlay, so the window goes away with the service.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.ModVodStyle11ColumnActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

/**
 * 悬浮音频播放窗: 封面、标题、播放/暂停、下一个、关闭。点击标题回到音频页面。
 * 启动参数 "sign": 回到页面时使用的模块标识。需要悬浮窗权限, 没有时直接结束。
 */
public class FloatWindowService extends Service {
    private WindowManager windowManager;
    /**
     * Non-null only while the overlay is attached; onStartCommand checks it to add the window
     * once, and onDestroy checks it to know there is a window to remove.
     */
    private View floatView;
    private TextView titleView;
    private ImageView playBtn;
    /**
     * Module sign handed back to the audio page in openPage; taken from the last start intent that
     * carried one, and empty until then.
     */
    private String sign = "";
    private BroadcastReceiver stateReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra keeps the earlier sign, so starts from saveMusic2DBTask, which
        // send no sign, do not clear it.
        if (intent != null && intent.getStringExtra("sign") != null) {
            sign = intent.getStringExtra("sign");
        }
        // The window is built only on the first start, and later starts only refresh the views. If
        // the overlay cannot be shown, the service stops itself and asks not to be restarted.
        if (floatView == null && !showWindow()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        updateViews();
        return START_NOT_STICKY;
    }

    private boolean showWindow() {
        // From API 23 the overlay permission must be granted at runtime; without it no window is
        // created and onStartCommand stops the service.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return false;
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = createView();
        // The window wraps its content and uses the application overlay type from API 26, or the
        // phone type below it. It is not focusable, so it never takes key focus, and touches
        // outside it pass to the windows behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at bottom center and lifted 60dp off the bottom edge.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = SizeUtils.dp2px(60);
        // If addView throws, floatView is reset to null and no receiver is registered, so a later
        // start command tries to add the window again.
        try {
            windowManager.addView(floatView, params);
        } catch (Exception e) {
            floatView = null;
            return false;
        }
        // Registered only after the window is attached, so each state broadcast has a button to
        // update; the broadcast content is ignored and AudioService.playing is re-read.
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updatePlayBtn();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver,
                new IntentFilter(getPackageName() + ".media.state"));
        return true;
    }

    /**
     * Builds the bar left to right: cover, title, play/pause, next, close, on a rounded background
     * with 6dp padding. It sets titleView and playBtn, which updateViews and updatePlayBtn need.
     */
    private View createView() {
        int pad = SizeUtils.dp2px(6);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(SizeUtils.dp2px(24));
        root.setBackground(bg);

        ImageView picView = new ImageView(this);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int picSize = SizeUtils.dp2px(36);
        root.addView(picView, new LinearLayout.LayoutParams(picSize, picSize));
        // The cover is loaded once, when the bar is built, from the picture saved with the last
        // track list; an empty picture leaves it blank.
        if (!TextUtils.isEmpty(FloatViewUtil.indexPic)) {
            ImageLoaderUtil.loadingImg(this, FloatViewUtil.indexPic, picView, ImageLoaderUtil.loading_400);
        }

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles stay on one line, capped at 160dp and ended with an ellipsis, so the bar
        // width stays bounded.
        titleView.setMaxWidth(SizeUtils.dp2px(160));
        titleView.setPadding(pad, 0, pad, 0);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage();
            }
        });
        root.addView(titleView);

        playBtn = new ImageView(this);
        int btnSize = SizeUtils.dp2px(30);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(FloatWindowService.this, AudioService.class);
                // Toggles from the static playing flag at click time: "pause" while playing,
                // otherwise "playing". The icon changes only when a state broadcast or a later
                // updateViews arrives.
                it.putExtra("state", AudioService.playing ? "pause" : "playing");
                startService(it);
            }
        });
        root.addView(playBtn, new LinearLayout.LayoutParams(btnSize, btnSize));

        TextView nextBtn = newTextButton(R.string.views_float_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        root.addView(nextBtn);

        TextView closeBtn = newTextButton(R.string.views_float_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops playback as well as the overlay; onDestroy then removes the
                // window.
                stopService(new Intent(FloatWindowService.this, AudioService.class));
                stopSelf();
            }
        });
        root.addView(closeBtn);
        return root;
    }

    private TextView newTextButton(int textRes) {
        TextView button = new TextView(this);
        button.setText(textRes);
        button.setTextColor(Color.WHITE);
        int pad = SizeUtils.dp2px(6);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private void updateViews() {
        if (floatView == null) {
            return;
        }
        AudioHistoryBean music = FloatViewUtil.getSavedMusic();
        // The title comes from the single saved track row and is blanked when there is none.
        titleView.setText(music != null ? music.getTitle() : "");
        updatePlayBtn();
    }

    private void updatePlayBtn() {
        if (playBtn != null) {
            playBtn.setImageResource(AudioService.playing ? R.drawable.video_player_pause : R.drawable.video_player_play);
        }
    }

    /**
     * 播放节目列表中当前音频的下一条
     */
    private void playNext() {
        // Finds the saved track in the in-memory list by id and plays the entry after it. The loop
        // stops one short of the end, so the last entry, an id not in the list, a null saved track
        // and an empty list all do nothing.
        AudioHistoryBean music = FloatViewUtil.getSavedMusic();
        List<VodBean> list = FloatViewUtil.audioList;
        if (music == null || list == null) {
            return;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            if (TextUtils.equals(list.get(i).getId(), music.getAudioid())) {
                VodBean next = list.get(i + 1);
                // Saving the next entry first makes it the saved track, so updateViews below shows
                // its title; showFloatWindow is false because this window already exists.
                FloatViewUtil.saveMusic2DBTask(this, next, list, FloatViewUtil.indexPic, false);
                Intent it = new Intent(this, AudioService.class);
                it.putExtra("state", "play");
                it.putExtra("url", next.getVideo());
                startService(it);
                updateViews();
                return;
            }
        }
    }

    /**
     * 回到音频页面, 页面据 ISFromFloatView 恢复已保存的频道与音频
     */
    private void openPage() {
        // Rebuilds the page extras from the saved channel; without one, only the from-float flag
        // is sent.
        VodBean channel = FloatViewUtil.getSavedChannleBean();
        Bundle extra = new Bundle();
        if (channel != null) {
            extra.putString("id", channel.getId());
            extra.putString("name", channel.getTitle());
            extra.putString("is_audio", channel.getIs_audio());
        }
        extra.putBoolean(FloatViewUtil.ISFromFloatView, true);
        Intent intent = new Intent(this, ModVodStyle11ColumnActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra("extra", extra);
        // A service has no activity task of its own, so the new-task flag is needed to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The overlay closes after the page is launched.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        // windowManager is set only once a window was attempted, so a service that never showed a
        // window skips removal.
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
