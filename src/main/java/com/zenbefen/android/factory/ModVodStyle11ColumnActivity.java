/*
 * Runs a video-on-demand column page that plays the column's latest program either in an embedded
 * video player or as audio through AudioService, chosen by the "is_audio" extra. onCreate builds
 * the player and the tabs from the module configuration, then calls getChannelData, which always
 * continues into getCurrentProgram; that method picks the first returned program and either
 * configures the video player or starts audio through the message handler. Audio progress and play
 * state come back through three local broadcast receivers, which update the seek bar, the pause
 * button and the rotating logo. The string field play and several shared-preference keys carry the
 * audio state between these parts and across visits to the page, and event-bus messages can swap
 * the current program at any time.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.Vod11ChatFragment;
import com.zenbefen.android.factory.fragment.Vod11ProgramFragment;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements VideoPlayListener so the embedded player can call back into this page for back, full
 * screen, share and URL loading.
 */
public class ModVodStyle11ColumnActivity extends BaseSimpleActivity implements VideoPlayListener {
    private Bundle bundle;
    private String vodName;
    private String columnId;
    private String channel_name = "";
    private String program_name = "";
    private String brief = "";
    private View mContentView;
    private VodBean mCurrentVodBean;
    private VodBean mCurrentChannelBean;
    private VodBean mVodbean;
    private String logo;
    private String content_url;
    private List<VodBean> vod_list;
    /**
     * Aspect ratio handed to the player, 4:3 until getCurrentProgram replaces both parts with the
     * first program's ratio.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * Raw list of fragments, rebuilt by addFragments with one entry for each "program" or "chat"
     * tab.
     */
    private List fragments;
    private String play_id;
    /**
     * Mirrors the audio state as one of "play", "playing", "pause" or "stop", or null before any
     * state is known; it is written by the handler and the receivers and read by the pause button
     * to decide between pause and resume.
     */
    private String play;
    private Map<String, String> sharemap;

    /**
     * Message codes for the field handler: STATE_PLAY starts a URL in AudioService, STATE_PLAYING
     * resumes and STATE_PAUSE pauses.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private boolean isAudio;
    /**
     * Message code for mHandler, which auto-hides the action bar and audio controls.
     */
    private static final int HIDE_CONTROLBAR = 3;
    private Handler mHandler;
    /**
     * True while the action bar and control bar are visible; show and hide keep it in step.
     */
    private boolean isShow = true;
    private boolean isFromFloatView = false;
    /**
     * Set while the comment page is open, so onPause leaves the video running.
     */
    private boolean isGotoCommentPage = false;
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Set to -1 by onStop, so onStart can tell that the page is coming back from the background
     * and report the page view again.
     */
    private int videoState = STATE_PLAY;
    private FragmentPagerView mPagerView;
    private VideoPlayerBase live_video_play_layout;

    private Vod11ChatFragment mChatFragment;
    private Vod11ProgramFragment mProgramFragment;
    /**
     * Last audio position in milliseconds from the progress broadcast; onStop reports it in
     * seconds.
     */
    private long audioTime;
    private LinearLayout vod10_video_layout;
    private LinearLayout controlLayout;
    private LinearLayout vod10_video_tag_layout;
    private FrameLayout pager_layout;
    private RelativeLayout audio_top_layout;
    private RelativeLayout main_layout;
    private ImageView channel_logo;
    private TextView curTime;
    private NoDragSeekBar seekBar;
    private TextView endTime;
    private ImageView pauseBtn;
    private ImageView fullScreen;
    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;
    private MyProgressBroadCastReceiver receiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    /**
     * Index of the current program in the drama list, stored by the "refresh_vod_current" event
     * and read when "refresh_vod_List" arrives.
     */
    private int vod_current_pos = 0;
    private ArrayList<TagBean> tagList = new ArrayList<>();
    private ArrayList<TextView> btn_list = new ArrayList<>();
    private ColorStateList tabStateList;
    private int checkedColor;
    private int defaultColor;
    /**
     * Rotation animator for the channel logo and its pause-aware listener; both are created lazily
     * by setAnimation and cleared when the page opens in video mode.
     */
    private ObjectAnimator animator = null;
    MyAnimatorUpdateListener animatorUpdateListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bundle must be read before the content view is set, and views can only be looked up
        // after setContentView, so this order is needed.
        super.onCreate(savedInstanceState);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.vod11_detail_layout, null);
        initBundle();
        setContentView(mContentView, false);
        assignViews();
        // Hides the controls when the delayed HIDE_CONTROLBAR message arrives, but only if they
        // are still shown.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HIDE_CONTROLBAR) {
                    if (isShow) {
                        hide();
                    }
                }
            }
        };

        // The player view is created at run time and put inside the video container found by
        // assignViews.
        live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
        vod10_video_layout.addView(live_video_play_layout);
        initBaseViews();

        // The first layout comes from the attrs/initialPlayer setting, which defaults to "0" and
        // so to the video layout; it is switched again below once the audio flag is known.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/initialPlayer", "0"))) {
            showAudioLayout();
        } else {
            showVideoLayout();
        }
        checkedColor = Color.WHITE;
        defaultColor = Color.parseColor("#646464");
        // When opened from the floating window, restores the saved channel and the last audio
        // item, so getCurrentProgram can resume them instead of starting over.
        isFromFloatView = getIntent().getBundleExtra("extra").getBoolean(FloatViewUtil.ISFromFloatView);
        if (isFromFloatView) {
            mCurrentChannelBean = getSavedChannelBean();
            getSavedVodBean();
        }
        // loadTab must fill tagList before initView, because setActionBarTab builds one tab button
        // for each entry in it.
        loadTab();
        showContentView(false, main_layout);
        vodName = bundle.getString("name");
        initView();
        FloatViewUtil.OPENSHOWQUICKENTRY = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry", "0"));
        EventUtil.getInstance().register(this);
        // Nothing is loaded without a column id; the page then shows only its empty tabs.
        if (!Util.isEmpty(columnId)) {
            // A missing or unreadable "is_audio" value counts as false, which means video mode.
            isAudio = ConvertUtils.toBoolean(bundle.getString("is_audio"), false);
            // Without a restored channel, a minimal one is built from the extras, so saveSharePre
            // has something to store.
            if (mCurrentChannelBean == null) {
                mCurrentChannelBean = new VodBean();
                mCurrentChannelBean.setId(columnId);
                mCurrentChannelBean.setTitle(channel_name);
                mCurrentChannelBean.setIs_audio(bundle.getString("is_audio"));
            }
            // Audio mode pauses the video player, shows the controls (which hide again after 5
            // seconds) and swaps in the audio layout.
            if (isAudio) {
                live_video_play_layout.onPause();
                show();
                showAudioLayout();
            } else {
                showVideoLayout();
                // Video mode stops any running AudioService so two streams do not play at once,
                // and drops the logo animator because it is used only for audio.
                if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                    mContext.stopService(new Intent(mContext, AudioService.class));
                }
                animator = null;
                animatorUpdateListener = null;
            }
            // Starts the chain channel data, then current program; both steps run on network
            // callbacks.
            getChannelData();
            FloatViewUtil.ISAUDIO = isAudio;
        }
    }

    /**
     * Returns the first stored VodBean row as the saved channel, or null when the table is empty.
     */
    private VodBean getSavedChannelBean() {
        VodBean channelBean = null;
        List<VodBean> channelList = Util.getFinalDb().findAll(VodBean.class);
        if (channelList != null && channelList.size() > 0) {
            channelBean = channelList.get(0);
        }
        return channelBean;
    }

    /**
     * Rebuilds mCurrentVodBean from the first stored audio history row; when there is no row,
     * mCurrentVodBean is left as it was.
     */
    private void getSavedVodBean() {
        AudioHistoryBean audioHistoryBean = null;
        List<AudioHistoryBean> audioList = Util.getFinalDb().findAll(AudioHistoryBean.class);
        if (audioList != null && audioList.size() > 0) {
            audioHistoryBean = audioList.get(0);
        }
        if (audioHistoryBean != null) {
            mCurrentVodBean = new VodBean();
            mCurrentVodBean.setId(audioHistoryBean.getAudioid());
            mCurrentVodBean.setTitle(audioHistoryBean.getTitle());
            mCurrentVodBean.setVideo(audioHistoryBean.getUrl());
            mCurrentVodBean.setContent_id(audioHistoryBean.getContent_id());
            mCurrentVodBean.setModule_id(audioHistoryBean.getModule_id());
            mCurrentVodBean.setBundle_id(audioHistoryBean.getBundle_id());
            mCurrentVodBean.setContent_fromid(audioHistoryBean.getContent_fromid());
            mCurrentVodBean.setColumn_id(audioHistoryBean.getColumn_id());
        }
    }

    /**
     * Reads the "extra" bundle and the column id from it; columnId stays null when the bundle has no
     * "id".
     */
    protected void initBundle() {
        if (getIntent() == null) {
            return;
        }
        bundle = getIntent().getBundleExtra("extra");
        columnId = bundle.getString("id");
    }

    @Override
    protected void initActionBar() {
        // Makes the action bar transparent over the player and adds a share button under menu id 3
        // when the attrs/isOpenShare setting converts to true.
        super.initActionBar();
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        actionBar.hideDivider();
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            int padding = Util.toDip(12);
            ImageView shareBtn = new ImageView(mContext);
            shareBtn.setPadding(padding, padding, padding, padding);
            ThemeUtil.setImageResource(mContext,shareBtn,R.drawable.vod11_share_icon);
            actionBar.addMenu(3, shareBtn);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // Menu id 3 is the share button added in initActionBar; an empty flag keeps
        // "from_full_video" out of the share bundle.
        if (mid == 3) {
            goShare("");
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Only after onStop has set videoState to -1 and a statistics bean exists; the first start
        // goes through getCurrentProgram instead.
        if (videoState == -1 && statisticsShareBean != null) {
            VodUtil.vodPageFinished(mContext, statisticsShareBean);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    /**
     * assign views
     */
    private void assignViews() {
        // Looks up the layout views and then sizes the audio header at 3:4 of the screen width,
        // for example 1080 px wide giving 810 px high; the full-screen button is hidden on this
        // page.
        vod10_video_layout = (LinearLayout) findViewById(R.id.vod10_video_layout);
        vod10_video_tag_layout = (LinearLayout) findViewById(R.id.vod10_video_tag_layout);
        pager_layout = (FrameLayout) findViewById(R.id.pager_layout);
        audio_top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        channel_logo = (ImageView) findViewById(R.id.live3_detai_channel_logo);
        curTime = (TextView) findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar) findViewById(R.id.seek_bar);
        endTime = (TextView) findViewById(R.id.end_time);
        pauseBtn = (ImageView) findViewById(R.id.pause_btn);
        fullScreen = (ImageView) findViewById(R.id.full_screen);
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        Util.setVisibility(fullScreen, View.GONE);
        VideoPlayerUtil.setSeekBarBg(seekBar);
        if (audio_top_layout.getLayoutParams() != null) {
            audio_top_layout.getLayoutParams().height = Variable.WIDTH * 3 / 4;
        }
        initAnim();
    }

    /**
     * Registers three local receivers for the package-prefixed actions ".progress", ".media.state"
     * and ".telephone"; onDestroy unregisters each of them.
     */
    private void initReceiver() {
        //进度
        receiver = new MyProgressBroadCastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));
        //播放状态
        stateReceiver = new MediaStateBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
        //电话监听
        telReceiver = new TelephoneBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
    }

    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    private void setListeners() {

        // Toggles audio through the handler from the current play value: "play" or "playing" sends
        // STATE_PAUSE, "pause" sends STATE_PLAYING, and any other value, including null or "stop",
        // shows a prompt to pick a program.
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (("play").equals(play) || ("playing").equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if (("pause").equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast(R.string.vod_select_program, 0);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the chosen position only when the drag ends, on the same scale the
                // progress receiver writes, so the audio service can seek.
                Intent seekBarIntent = new Intent(mContext.getPackageName() + ".seekBar");
                seekBarIntent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(seekBarIntent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        // Tapping the audio header toggles the controls.
        audio_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    /**
     * Shows the action bar and control bar with slide-in animations and schedules hiding after
     * 5000 ms by two routes: a runnable posted under the controlLayout token and the
     * HIDE_CONTROLBAR message, whose earlier copies are removed first so each call restarts both.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.startAnimation(actionBar, anim_top_in);
        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);
        mHandler.removeCallbacksAndMessages(controlLayout);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    hide();
                }
            }
        }, controlLayout, SystemClock.uptimeMillis() + 5000);
        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5000);
    }

    /**
     * Hides both bars with slide-out animations and clears isShow, so the next tap on the header
     * shows them again.
     */
    private void hide() {
        isShow = false;
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);
        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player, and 100 ms later stops the floating-window service if it is running,
        // since the page itself is now showing the content.
        live_video_play_layout.onResume();
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the watched seconds: for audio, audioTime of 125000 ms becomes "125"; for video,
        // the player's current duration is divided by 1000 in the same way.
        live_video_play_layout.onStop();
        videoState = -1;
        VodUtil.onVodStatisticAction(mContext, statisticsShareBean, isAudio ? String.valueOf(audioTime / 1000) : String.valueOf(live_video_play_layout.getCurrentDuration() / 1000));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback keeps running while the comment page is open; otherwise the video pauses, and
        // in audio mode the current item is saved for the floating window.
        if (!isGotoCommentPage)
            live_video_play_layout.onPause();
        saveSharePre();
    }

    /**
     * Fetches the sub-column list and takes the entry whose id equals columnId (the last match wins)
     * for the channel name and brief; the title falls back to vodName when no name is found.
     */
    private void getChannelData() {
        String url = ConfigureUtils.getUrl(api_data, "sub_column");
        url = url + "&id=" + columnId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    // Invalid data, or an empty or null list, ends here without loading programs;
                    // parse exceptions and request errors instead fall through to
                    // getCurrentProgram.
                    if (!ValidateHelper.isValidData(mActivity, jsonStr)) {
                        return;
                    }
                    ArrayList<VodBean> channelList = VodJsonParse.getVodList(jsonStr);
                    if (channelList != null && channelList.size() > 0) {
                        for (int i = 0; i < channelList.size(); i++) {
                            VodBean bean = channelList.get(i);
                            if (TextUtils.equals(bean.getId(), columnId)) {
                                mVodbean = bean;
                                channel_name = bean.getName();
                                brief = bean.getBrief();
                            }
                        }
                        actionBar.setTitle(TextUtils.isEmpty(channel_name)?vodName:channel_name);
                        getCurrentProgram();
                        if (mProgramFragment != null) {
                            mProgramFragment.setVodProgramFragment(columnId, brief, true);
                        }
                    }
                } catch (Exception e) {
                    getCurrentProgram();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getCurrentProgram();
            }
        });
    }

    /**
     * Builds the tab fragments first, so the pager has content even when offline, then requests
     * the first two programs of the column and uses only the first.
     */
    private void getCurrentProgram() {
        addFragments();
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "vod");
        url = url + "&column_id=" + columnId + "&offset=0&count=2";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (Util.isEmpty(jsonStr))
                    return;
                try {
                    vod_list = VodJsonParse.getVodDetailList(jsonStr);
                    if (vod_list == null || vod_list.size() == 0)
                        return;
                    VodBean bean = vod_list.get(0);
                    content_url = bean.getContent_url();
                    logo = bean.getIndexpic();
                    program_name = bean.getTitle();
                    // The player ratio follows the program, for example 16 and 9 replacing the 4:3
                    // default before the video layout data is set below.
                    ratioWidth = bean.getRatioWidth();
                    ratioHeight = bean.getRatioHeight();
                    setProgramText(program_name);
                    // Audio mode loads the program picture into the round logo, then decides
                    // whether to resume or start: same channel as last time with a restored item
                    // keeps the current service state and only syncs the button icon, while a new
                    // channel or no restored item starts the first program.
                    if (isAudio) {
                        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), channel_logo, R.drawable.vod11_detail_channel_defimg, Util.toDip(60), Util.toDip(60));
                        if (columnId.equals(mSharedPreferenceService.get("vod_play_chinnal_id", ""))) {
                            if (mCurrentVodBean != null) {
                                play_id = mCurrentVodBean.getId();
                                play = mSharedPreferenceService.get("audio_play_state", "");
                                if (("play").equals(play) || ("playing").equals(play)) {
                                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                                } else if (("pause").equals(play)) {
                                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                                }
                            } else {
                                mCurrentVodBean = bean;
                                loadVideoHandler(bean);
                            }
                        } else {
                            mCurrentVodBean = bean;
                            loadVideoHandler(bean);
                        }
                        // Records this channel as the last one played, so the next visit can tell
                        // whether it is resuming.
                        mSharedPreferenceService.put("vod_play_chinnal_id", columnId);
                    } else {
                        // Video mode feeds the player with layout data, statistics upload data,
                        // logo and "channel program" title, then starts it with the program's ad
                        // data and video URL.
                        mCurrentVodBean = bean;
                        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                                .setUploadData(true, columnId, channel_name, "", "")
                                .displayLogo(logo)
                                .setProgramName(channel_name + " " + bean.getTitle());
                        live_video_play_layout.initAdData(bean.getAd_basebean(), bean.getVideo());
                    }

                    if (mChatFragment != null) {
                        // Passes the chat tab the item that is actually playing, falling back to
                        // the first program when nothing is current.
                        mChatFragment.setLive3VodChatParams(mCurrentVodBean != null ? mCurrentVodBean : bean, true);
                    }
                    // Builds the statistics bean from the first program and reports the page as
                    // loaded; onStop and onStart reuse this bean.
                    statisticsShareBean = VodUtil.getCloudBean(bean);
                    VodUtil.vodPageFinished(mContext, statisticsShareBean);
                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void showAudioLayout() {
        // Hides the video container and shows the audio header, changing each view only when it is
        // in the opposite state.
        if (vod10_video_layout != null && vod10_video_layout.getVisibility() == View.VISIBLE) {
            vod10_video_layout.setVisibility(View.GONE);
        }
        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.GONE) {
            audio_top_layout.setVisibility(View.VISIBLE);
        }
    }

    private void showVideoLayout() {
        // The reverse of showAudioLayout: the video container is shown and the audio header
        // hidden.
        if (vod10_video_layout != null && vod10_video_layout.getVisibility() == View.GONE) {
            vod10_video_layout.setVisibility(View.VISIBLE);
        }
        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.VISIBLE) {
            audio_top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the attrs/columnSet setting into tab beans: the value may be a ";"-separated map
     * keyed by app language, and the chosen entry is a comma list of sign=title pairs, so
     * "program=A,chat=B" yields two tabs. Without a language entry the whole value is used; if
     * parsing throws, no tabs are added.
     */
    private void loadTab() {
        String[] tempArray = new String[]{};
        try {
            String columnSet = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "channel=栏目:,program=点播,chat=评论");
            Map<String, String> splitMap = Util.getSplitMap(columnSet, ";");
            String tmp = ConvertUtils.outFirstNotEmpty(splitMap != null ? splitMap.get(Variable.APP_LANGUAGE) : "", columnSet);
            tempArray = tmp.split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < tempArray.length; i++) {
            String[] tempString = tempArray[i].split("=");
            // 只有 program/chat 有页面, 标签与页面一一对应
            if (!"program".equals(tempString[0]) && !"chat".equals(tempString[0])) continue;
            TagBean tagBean = new TagBean();
            tagBean.setSign(tempString[0]);
            tagBean.setTitle(tempString[1]);
            tagList.add(tagBean);
        }
    }

    private void initView() {
        // Sets the player's base layout, this activity as its listener, the shared action bar,
        // auto-rotation and portrait mode before any URL is loaded.
        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this)
                .showWithActionBar(actionBar)
                .setTopShareBtnVisible(false)
                .setAutoRoate(true)
                .onOrientationPortrait();
        // The pager's own tab bar is turned off, because setActionBarTab draws tab buttons into
        // vod10_video_tag_layout and keeps them in step with page changes.
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });
        // Tabs, receivers and listeners are set up here, after the views from assignViews exist.
        setActionBarTab();
        initReceiver();
        setListeners();
    }

    /**
     * Creates a fragment for each "program" and "chat" tab (loadTab keeps only these signs, so tab
     * and page indexes match). An offscreen limit of 2 keeps both pages alive while the user
     * switches tabs.
     */
    private void addFragments() {
        fragments = new ArrayList<>();
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            TagBean bean = tagList.get(i);
            if (TextUtils.equals(bean.getSign(), "program")) {
                mProgramFragment = new Vod11ProgramFragment(columnId, module_data, live_video_play_layout);
                fragments.add(mProgramFragment);
            } else if (TextUtils.equals(bean.getSign(), "chat")) {
                mChatFragment = new Vod11ChatFragment(module_data);
                Bundle chatArgs = new Bundle();
                chatArgs.putString("sign", sign);
                mChatFragment.setArguments(chatArgs);
                fragments.add(mChatFragment);
            }
        }

        mPagerView.setViews(fragments, getSupportFragmentManager());
        mPagerView.getViewPager().setOffscreenPageLimit(2);
        pager_layout.addView(mPagerView);
    }

    private void setActionBarTab() {
        // Each tab button is a third of the screen wide, for example 360 px on a 1080 px screen,
        // and 40 dip high; its tag holds its index, so a click selects the pager page at that
        // index.
        int width = Variable.WIDTH / 3;
        tabStateList = ConfigureUtils.getTabTextColor(module_data);
        for (int i = 0; i < tagList.size(); i++) {
            final View btn = LayoutInflater.from(mContext).inflate(R.layout.vod11_video_tab_item, null);
            TextView text = (TextView) btn.findViewById(R.id.vod10_video_tab_item_title);
            btn.setLayoutParams(new LinearLayout.LayoutParams(width, Util.toDip(40)));
            text.setText(tagList.get(i).getTitle());
            btn.setTag(i);
            text.setTextColor(tabStateList);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((Integer) btn.getTag());
                }
            });

            vod10_video_tag_layout.addView(btn, i);
            btn_list.add(text);
        }
        // Highlights the first tab at start, before any page selection event fires.
        changeState(0);
    }

    /**
     * Colors the tab at position white on the selected background and every other tab gray on
     * transparent; a position beyond the list leaves every tab unselected.
     */
    private void changeState(int position) {
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextColor(checkedColor);
                btn_list.get(i).setBackgroundResource(R.drawable.vod11_choosed_background);
            } else {
                btn_list.get(i).setTextColor(defaultColor);
                btn_list.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void loadVideoUrl(String url) {
        // Empty or null URLs are ignored, so the player keeps what it has.
        if (TextUtils.isEmpty(url))
            return;
        live_video_play_layout.setVideoUrl(url);
    }

    /**
     * In video mode the player gets the ad data and URL; in audio mode the call stops when offline
     * or when the item has no URL.
     */
    public void loadVideoHandler(VodBean bean) {
        if (!isAudio) {
            live_video_play_layout.initAdData(bean.getAd_basebean(), bean.getVideo());
        } else {
            if (!Util.isConnected()) {
                showToast(R.string.no_connection, 100);
                return;
            }
            if (TextUtils.isEmpty(bean.getVideo()))
                return;
            play_id = bean.getId();
            Message msg = new Message();
            // A URL that differs from the saved "vod_play_url" is saved and sent as STATE_PLAY to
            // start fresh; the same URL instead toggles pause and resume from the current play
            // value, and starts it again when no AudioService runs (play null or "stop").
            if (Util.isEmpty(mSharedPreferenceService.get("vod_play_url", "")) || !TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getVideo())) {
                mSharedPreferenceService.put("vod_play_url", bean.getVideo());
                msg.obj = bean.getVideo();
                msg.what = STATE_PLAY;
                handler.sendMessage(msg);
            } else {
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                    showToast("请选择要播放的节目", 0);
                } else {
                    msg.obj = bean.getVideo();
                    msg.what = STATE_PLAY;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Sets the title; in audio mode it also saves channel name, program name and logo under the
     * "live_play_*" keys, while in video mode it passes "channel program" to the player.
     */
    public void setProgramText(String name) {
        program_name = name;
        actionBar.setTitle(program_name);
        if (isAudio) {
            mSharedPreferenceService.put("live_play_program", channel_name);
            mSharedPreferenceService.put("live_play_name", name);
            mSharedPreferenceService.put("live_play_logo", logo);
        } else {
            live_video_play_layout.setProgramName(channel_name + " " + name);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the tab pager, lets the player fill the screen and turns off the base
        // class's mCanL2R flag; portrait restores all three.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_play_layout.onOrientationLandscape();
            pager_layout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_play_layout.onOrientationPortrait();
            pager_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void back() {
        // In landscape, back first returns to portrait; only a back press in portrait leaves the
        // page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }

    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void comment() {
    }

    @Override
    public void share() {
        // Passes "1" so the share screen knows it was opened from full-screen video.
        goShare("1");
    }

    @Override
    public void left2Right() {
    }

    /**
     * Builds the share bundle with the prefixed program title, the brief, the module sign, an
     * optional source suffix, the statistics bean and, unless the logo setting is on, the program
     * picture.
     */
    public void goShare(String full_screen) {
        String prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String shareFrom = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");

        String isLogo = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", "");
        boolean live_shareImage_isLogo = ConvertUtils.toBoolean(isLogo);
        String title = program_name;
        String link = "";
        if (!TextUtils.isEmpty(prefix)) {
            title = prefix + " " + program_name;
        }
        Bundle mBundle = new Bundle();
        // Without a default share link, the page URL gets the detail parameters appended with "&"
        // if it already has a query, so "page?x=1" becomes
        // "page?x=1&_hgOutLink=vod/videoDetail&id=" plus the id; with a default link, a fixed page
        // path plus the id is used. Either way a link needs a current item.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!Util.isEmpty(content_url) && mCurrentVodBean != null) {
                if (content_url.contains("?")) {
                    link = content_url + "&_hgOutLink=vod/videoDetail&id=" + mCurrentVodBean.getId();
                } else {
                    link = content_url + "?_hgOutLink=vod/videoDetail&id=" + mCurrentVodBean.getId();
                }
            }
        } else if (mCurrentVodBean != null) {
            link = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + mCurrentVodBean.getId();
        }

        mBundle.putString("content", brief);
        mBundle.putString("module", sign);
        if (!TextUtils.isEmpty(shareFrom)) {
            mBundle.putString("share_from", shareFrom);
        }
        if (!live_shareImage_isLogo) {
            mBundle.putString("pic_url", logo);
        }
        if (!TextUtils.isEmpty(full_screen)) {
            mBundle.putString("from_full_video", full_screen);
        }
        mBundle.putString("title", title);
        mBundle.putString("content_url", link);
        mBundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, mBundle, null);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Ignores events with no payload or addressed to another module sign; each action below is
        // matched on its own, so one event can trigger several branches.
        if (eventBean.object == null || !sign.equals(eventBean.sign)) {
            return;
        }
        // A newly picked program first reports the time watched on the old one, then becomes
        // current, updates title, chat and share data, starts loading and is reported as the new
        // page.
        if (eventBean.action.equals("refresh_vod_bean")) {
            VodUtil.onVodStatisticAction(mContext, statisticsShareBean, isAudio ? String.valueOf(audioTime / 1000) : String.valueOf(live_video_play_layout.getCurrentDuration() / 1000));
            VodBean currentVodBean = (VodBean) eventBean.object;
            mCurrentVodBean = currentVodBean;
            content_url = currentVodBean.getContent_url();
            logo = currentVodBean.getIndexpic();
            program_name = currentVodBean.getTitle();
            actionBar.setTitle(program_name);
            if (mChatFragment != null) {
                mChatFragment.setLive3VodChatParams(currentVodBean, true);
            }
            if (currentVodBean != null) {
                loadVideoHandler(currentVodBean);
            }
            statisticsShareBean = VodUtil.getCloudBean(currentVodBean);
            VodUtil.vodPageFinished(mContext, statisticsShareBean);
        }
        if (eventBean.action.equals("refresh_vod_current")) {
            // Stores the index that the next "refresh_vod_List" event passes to the player, so
            // this event needs to arrive before the list.
            vod_current_pos = (int) eventBean.object;
        }
        if (eventBean.action.equals("refresh_vod_List")) {
            vod_list = (List<VodBean>) eventBean.object;
            // Turns the program list into the player's drama list, starting at the stored index.
            live_video_play_layout.setDramaDataList(VodJsonParse.getVodPlaybeanList((ArrayList<VodBean>) vod_list), vod_current_pos);
        }
        if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            String action = (String) eventBean.object;
            // "CreateComment" keeps playback running through onPause; "finishComment" restores
            // normal pausing.
            if (TextUtils.equals(action, "CreateComment")) {
                isGotoCommentPage = true;
            } else if (TextUtils.equals(action, "finishComment")) {
                isGotoCommentPage = false;
            }
        }
    }


    private void saveSharePre() {
        // Audio mode with a current item saves the item, the program list and the channel, so the
        // floating window or a later visit can restore them.
        if (isAudio && mCurrentVodBean != null) {
            FloatViewUtil.saveMusic2DBTask(mContext, mCurrentVodBean, vod_list, mCurrentVodBean.getIndexpic(), false);
            FloatViewUtil.saveCurrentChannleBean(mContext, mCurrentChannelBean);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through back(), so landscape first returns to portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the audio seek bar as a percentage, for example position 30000 of total 120000 ms
     * giving 25, along with both time labels; when either value is zero or less, the end label
     * shows the current clock time and the start label "00:00".
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            audioTime = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0 && audioTime > 0) {
                int progress = (int) (audioTime * 100 / total);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                curTime.setText(Util.generateTime(audioTime));
                endTime.setText(Util.generateTime(total));
            } else {
                if (endTime != null) {
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (curTime != null) {
                    curTime.setText("00:00");
                }
            }
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the shared play value from the broadcast and matches the button icon and logo
            // rotation to it; an intent without "state" would leave play null.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An incoming call marks the audio as paused and shows the play icon, so the next
            // press on the button resumes.
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
        }
    }

    /**
     * The first call with isRotate true creates and starts an endless rotation of the logo, one turn
     * every 20 seconds (a pause before it does nothing); later calls only pause or resume it
     * through the listener.
     */
    private void setAnimation(boolean isRotate) {
        if (animatorUpdateListener == null) {
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }
        if (animator == null && !isRotate) {
            return;
        }
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(channel_logo, "rotation", -1, 359);
            animator.setDuration(20000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
        } else {
            if (isRotate) {
                if (animatorUpdateListener.isPause) {
                    animatorUpdateListener.play();
                }
            } else {
                animatorUpdateListener.pause();
            }
        }

    }

    /**
     * Freezes the rotation without stopping the animator: while paused, each frame resets the play
     * time to the moment of pausing, and the interpolator returns that moment's fraction.
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private boolean isPause = false;
        private boolean isPaused = false;
        private float fraction = 0;
        private long mCurrentPlayTime = 0;

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        public void play() {
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // On the first paused frame it saves the play time and fraction and swaps in an
            // interpolator that always returns that fraction, so the logo holds its angle.
            if (isPause) {
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                // A one-frame timer puts the animator back to the saved play time after each
                // paused frame, so it does not run ahead while frozen; the same timer is restarted
                // on later frames.
                if (timer == null) {
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (animator != null && animatorUpdateListener != null) {
                                animator.setCurrentPlayTime(mCurrentPlayTime);
                            }
                        }
                    };
                    timer.start();
                } else {
                    timer.start();
                }
            } else {
                // Once playing again, a null interpolator gives linear motion, and the animation
                // carries on from wherever the animator's clock stands.
                animation.setInterpolator(null);
            }
        }
    }

    /**
     * Shared by every paused frame of MyAnimatorUpdateListener and cancelled in onDestroy.
     */
    CountDownTimer timer = null;

    /**
     * Turns the state codes into AudioService start commands, each tagged with an out-link for
     * this module, and syncs the button icon, the logo rotation and play.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Starting a new URL also records the program id and puts the service into
                    // "live" mode before the URL is sent.
                    mSharedPreferenceService.put("live_play_id", play_id);
                    AudioService.MODE = "live";
                    Intent playIntent = new Intent(mContext, AudioService.class);
                    playIntent.putExtra("state", "play");
                    playIntent.putExtra("url", msg.obj + "");
                    playIntent.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(playIntent);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    setAnimation(true);
                    play = "play";
                    break;
                case STATE_PLAYING:
                    Intent resumeIntent = new Intent(mContext, AudioService.class);
                    resumeIntent.putExtra("state", "playing");
                    resumeIntent.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(resumeIntent);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    play = "playing";
                    setAnimation(true);
                    break;
                case STATE_PAUSE:
                    Intent pauseIntent = new Intent(mContext, AudioService.class);
                    pauseIntent.putExtra("state", "pause");
                    pauseIntent.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(pauseIntent);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                    play = "pause";
                    setAnimation(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        // Releases the player, unregisters the three receivers and the event bus, and clears the
        // handler messages and the timer, so no callback reaches the destroyed page.
        super.onDestroy();
        if (live_video_play_layout != null) {
            live_video_play_layout.onDestroy();
            live_video_play_layout = null;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
        // In audio mode, playback that goes on after the page closes while not on Wi-Fi triggers a
        // warning toast.
        if (isAudio && !Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        anim_top_in = null;
        anim_bottom_in = null;
        anim_bottom_out = null;
        anim_top_out = null;
        EventUtil.getInstance().unregister(this);
        System.gc();
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }
}
