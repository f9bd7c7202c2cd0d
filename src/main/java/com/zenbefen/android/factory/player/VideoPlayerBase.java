/*
 * Wraps an IVideoPlayer from VideoPlayer.getVideoView in a frame that also holds a logo, a top bar
 * and a bottom bar, configured by chained setters. A tap on the frame toggles the bars, and each
 * show arms hideRunnable so the bars hide after HIDE_DELAY. The orientation callbacks switch
 * between a ratio-based portrait height and a full-size landscape layout, and choose which bars
 * appear. setVideoUrl starts playback and sends one report. The completion listener calls
 * playNext, which first plays an address held back by initAdData and then the next drama item.
 * onPause and onResume save and restore the position and playing state.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器布局: 播放视图(VideoPlayer.getVideoView) + 台标 + 顶部(返回/标题/分享) + 底部(播放暂停/全屏)控制条,
 * 点击切换控制条, 5 秒后自动隐藏; 按比例设置竖屏高度, 横屏铺满; 播完后播放剧集的下一集.
 */
public class VideoPlayerBase extends FrameLayout {
    /**
     * Delay in milliseconds before shown controls hide again.
     */
    private static final int HIDE_DELAY = 5000;
    protected IVideoPlayer player;
    private VideoPlayListener listener;
    private View actionBar;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private TextView titleView;
    private ImageView logoView;
    private ImageView playBtn;
    private ImageView shareBtn;
    private ImageView fullScreenBtn;
    /**
     * Width-to-height ratio for the portrait height, 4:3 until setVideoLayoutBaseData passes two
     * positive values.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    private int width;
    /**
     * Kept so onOrientationLandscape can reapply the share button's visibility.
     */
    private boolean topShareBtnVisible = true;
    /**
     * Set only by the orientation callbacks, and read by showControls to decide which bars to
     * show.
     */
    private boolean isLandscape;
    /**
     * 上报用: 栏目 id 与名称, isVod 区分点播/直播
     */
    private boolean isVod;
    private String uploadId;
    private String uploadTitle;
    /**
     * 先播广告时记下的正片地址
     */
    private String pendingUrl;
    private List<VodBean> dramaList;
    /**
     * Index in dramaList of the item now playing; playNext advances it.
     */
    private int dramaPos;
    /**
     * Written by onPause and read by onResume to restore the position.
     */
    private int pausedPosition;
    /**
     * True only between an onPause that caught active playback and the next onResume.
     */
    private boolean wasPlaying;

    /**
     * Posted by showControls and removed before each repost and in onDestroy, so at most one hide
     * is pending.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        player = VideoPlayer.getVideoView(context);
        addView(player.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Fires for both the ad and the main video; playNext decides what follows.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        // Controls are added after the video view, and a FrameLayout draws later children on top,
        // so the bars appear over the picture.
        initControls(context);
        // bottomBar visibility always follows the last show flag, so it shows whether the controls
        // are currently up.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(bottomBar.getVisibility() != View.VISIBLE);
            }
        });
    }

    private void initControls(Context context) {
        // One size serves the logo, each button and the height of both bars.
        int size = Util.toDip(40);
        logoView = new ImageView(context);
        addView(logoView, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        ImageView backBtn = new ImageView(context);
        backBtn.setImageResource(R.drawable.nav_back_video_2x);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.back();
                }
            }
        });
        topBar.addView(backBtn, new LinearLayout.LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Weight 1 with zero width lets the title take all the space between the back and share
        // buttons.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        shareBtn = new ImageView(context);
        shareBtn.setImageResource(R.drawable.vod11_share_icon);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.share();
                }
            }
        });
        topBar.addView(shareBtn, new LinearLayout.LayoutParams(size, size));
        // Only the top bar starts hidden. The bottom bar stays visible until the first
        // showControls call arms the hide timer.
        topBar.setVisibility(View.GONE);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playBtn = new ImageView(context);
        playBtn.setImageResource(R.drawable.video_player_play);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is based on the current state. The icon is refreshed afterwards, and
                // showControls restarts the 5 second timer so the bar stays up after a press.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePlayBtn();
                showControls(true);
            }
        });
        bottomBar.addView(playBtn, new LinearLayout.LayoutParams(size, size));
        // A weighted empty view pushes the full-screen button to the right end.
        bottomBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        fullScreenBtn = new ImageView(context);
        fullScreenBtn.setImageResource(R.drawable.video_full_screen);
        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.fullScreen();
                }
            }
        });
        bottomBar.addView(fullScreenBtn, new LinearLayout.LayoutParams(size, size));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.BOTTOM));
    }

    /**
     * 显示或隐藏控制条(横屏时连同顶部条, 竖屏且播放器可见时连同页面的标题栏); 显示后 5 秒自动隐藏
     */
    private void showControls(boolean show) {
        int v = show ? View.VISIBLE : View.GONE;
        bottomBar.setVisibility(v);
        // The top bar (back, title, share) appears only in landscape, even when showing.
        topBar.setVisibility(show && isLandscape ? View.VISIBLE : View.GONE);
        // The page's action bar is touched only while this frame is on screen. In landscape it is
        // forced hidden whether showing or hiding.
        if (actionBar != null && isShown()) {
            actionBar.setVisibility(isLandscape ? View.GONE : v);
        }
        // The old timer is removed first, so repeated shows restart a full 5 seconds instead of
        // stacking hides.
        removeCallbacks(hideRunnable);
        if (show) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    private void updatePlayBtn() {
        playBtn.setImageResource(player.isPlaying() ? R.drawable.video_player_pause : R.drawable.video_player_play);
    }

    /**
     * 竖屏时高度 = width * ratioHeight / ratioWidth
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map module_data, int ratioWidth, int ratioHeight, int width) {
        // Zero or negative ratio values keep the previous ratio instead of dividing by zero later.
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        this.width = width;
        if (!isLandscape) {
            // The params are LinearLayout ones, matching a LinearLayout parent. In landscape the
            // size is left to onOrientationLandscape.
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPortraitHeight()));
        }
        return this;
    }

    private int getPortraitHeight() {
        // For example, width 1080 at 16:9 gives 1080 * 9 / 16 = 607 after integer division. A
        // width of 0 or less falls back to WRAP_CONTENT.
        return width > 0 ? width * ratioHeight / ratioWidth : LayoutParams.WRAP_CONTENT;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 竖屏时页面标题栏随控制条一起显示/隐藏
     */
    public VideoPlayerBase showWithActionBar(View actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        this.topShareBtnVisible = visible;
        // Applied now and also stored, because landscape re-sets this button from the flag.
        shareBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true: 随传感器横竖屏切换; false: 固定竖屏
     */
    public VideoPlayerBase setAutoRoate(boolean autoRoate) {
        // Only an Activity context can change the requested orientation; with any other context
        // this call does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(autoRoate ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return this;
    }

    /**
     * Restores the ratio height and the full-screen button, then shows the controls so the new
     * layout's bars appear.
     */
    public void onOrientationPortrait() {
        isLandscape = false;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPortraitHeight()));
        fullScreenBtn.setVisibility(View.VISIBLE);
        showControls(true);
    }

    public void onOrientationLandscape() {
        isLandscape = true;
        // Fills the parent and hides the full-screen button, since the view already fills the
        // screen.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreenBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(topShareBtnVisible ? View.VISIBLE : View.GONE);
        showControls(true);
    }

    /**
     * 播放上报的数据: 每次开始播放一个地址时上报一次
     */
    public VideoPlayerBase setUploadData(boolean isVod, String id, String title, String extra1, String extra2) {
        // Read by setVideoUrl when it builds the report, so call this before the first address is
        // set.
        this.isVod = isVod;
        this.uploadId = id;
        this.uploadTitle = title;
        return this;
    }

    public VideoPlayerBase displayLogo(String logo) {
        // An empty logo hides the view instead of keeping an older image.
        if (TextUtils.isEmpty(logo)) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(getContext(), logo, logoView, Util.toDip(40), Util.toDip(40));
        }
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        titleView.setText(name);
        return this;
    }

    /**
     * ad 为 {"ad_url": "..."} 时先播广告, 播完再播 url
     */
    public void initAdData(String ad, String url) {
        // adUrl ends up empty when ad is empty, is not valid JSON, or lacks ad_url, since
        // optString returns "" for a missing key. Any of these plays url at once.
        String adUrl = "";
        try {
            adUrl = TextUtils.isEmpty(ad) ? "" : new JSONObject(ad).optString("ad_url");
        } catch (Exception e) {
            adUrl = "";
        }
        if (TextUtils.isEmpty(adUrl)) {
            // Cleared so an address left over from an earlier ad is not played after this video
            // ends.
            pendingUrl = null;
            setVideoUrl(url);
        } else {
            pendingUrl = url;
            setVideoUrl(adUrl);
        }
    }

    public void setVideoUrl(String url) {
        // An empty address changes nothing and sends no report.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        player.setVideoPath(url);
        player.start();
        updatePlayBtn();
        showControls(true);
        // A report is sent for every address played, including ads and drama items, with action
        // vod_play or live_play chosen by isVod.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", isVod ? "vod_play" : "live_play");
        params.put("id", uploadId);
        params.put("title", uploadTitle);
        params.put("url", url);
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * 剧集列表, position 为当前播放的下标; 播完后自动播放下一集
     */
    public void setDramaDataList(List<VodBean> list, int position) {
        // Keeps the caller's list reference; playNext reads it when each video completes.
        this.dramaList = list;
        this.dramaPos = position;
    }

    private void playNext() {
        // The held address is cleared before playing it, so its own completion moves on to the
        // drama logic.
        if (pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            setVideoUrl(url);
            return;
        }
        // With 3 items and dramaPos 1, index 2 plays next. At dramaPos 2 the test 3 < 3 fails, so
        // playback stops and the button shows the play icon.
        if (dramaList != null && dramaPos + 1 < dramaList.size()) {
            dramaPos++;
            VodBean next = dramaList.get(dramaPos);
            setProgramName(next.getTitle());
            // With a listener the host page loads the next address itself; without one the frame
            // plays it directly.
            if (listener != null) {
                listener.loadVideoUrl(next.getVideo());
            } else {
                setVideoUrl(next.getVideo());
            }
        } else {
            updatePlayBtn();
        }
    }

    public void onPause() {
        // State and position are read before pausing, because isPlaying is false after pause.
        wasPlaying = player.isPlaying();
        pausedPosition = player.getCurrentPosition();
        player.pause();
        updatePlayBtn();
    }

    public void onResume() {
        // Only playback that was active at onPause resumes. Clearing wasPlaying stops a second
        // onResume from seeking back again.
        if (wasPlaying) {
            player.seekTo(pausedPosition);
            player.start();
            wasPlaying = false;
            updatePlayBtn();
        }
    }

    /**
     * The guard keeps a second onPause, after the first already paused, from overwriting
     * wasPlaying with false and losing the resume.
     */
    public void onStop() {
        if (player.isPlaying()) {
            onPause();
        }
    }

    public void onDestroy() {
        // Drops any pending hide before playback stops.
        removeCallbacks(hideRunnable);
        player.stopPlayback();
    }

    /**
     * 当前播放位置(毫秒)
     */
    public long getCurrentDuration() {
        // Returns the int playback position widened to long.
        return player.getCurrentPosition();
    }
}
