/*
 * Plays one audio address at a time as a started, unbound service, driven by the "state" extra of
 * each start command. play() releases any old MediaPlayer, prepares a new one asynchronously and
 * starts it in onPrepared; the prepared flag gates every step that needs a ready player. setState
 * is the one place that updates the static playing flag, the saved preference and the state
 * broadcast. A main-thread handler sends progress every second for the service's life, and a local
 * receiver turns percent seek requests into positions.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 音频播放服务. 启动参数 "state": "play"(同时给 "url", 从头播放), "playing"(继续), "pause"(暂停).
 * 状态同时存入偏好 "audio_play_state", 供重新打开的页面读取.
 * 发出本地广播: 包名+".media.state" (state = playing/pause/stop), 包名+".progress" (position, total 毫秒, 每秒一次);
 * 接收 包名+".seekBar" (seekBarPosition 为 0-100 的百分比) 跳转.
 */
public class AudioService extends Service {
    /**
     * 播放模式, 由页面设置 (如 "live")
     */
    public static String MODE = "";
    /**
     * 是否正在播放
     */
    public static boolean playing = false;

    private MediaPlayer mediaPlayer;
    /**
     * False from the start of play() until onPrepared, and again after an error; progress, seek
     * and resume do nothing while false.
     */
    private boolean prepared;
    /**
     * The main looper runs the progress loop and its broadcasts on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver seekReceiver;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                Intent intent = new Intent(getPackageName() + ".progress");
                intent.putExtra("position", (long) mediaPlayer.getCurrentPosition());
                intent.putExtra("total", (long) mediaPlayer.getDuration());
                LocalBroadcastManager.getInstance(AudioService.this).sendBroadcast(intent);
            }
            // Reposted even with no ready player, so the loop runs from onCreate until onDestroy
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is controlled only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        seekReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int percent = intent.getIntExtra("seekBarPosition", 0);
                // The check skips seeking when no positive duration is known. The long cast keeps
                // duration * percent from overflowing int past about 21,474,836 ms. For example,
                // 200000 ms at 25 gives 50000.
                if (mediaPlayer != null && prepared && mediaPlayer.getDuration() > 0) {
                    mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * percent / 100));
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(seekReceiver, new IntentFilter(getPackageName() + ".seekBar"));
        handler.post(progressRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown or missing state falls through and changes nothing.
        String state = intent == null ? null : intent.getStringExtra("state");
        if ("play".equals(state)) {
            play(intent.getStringExtra("url"));
        } else if ("playing".equals(state)) {
            // Resume happens only with a prepared player; otherwise no state is sent.
            if (mediaPlayer != null && prepared) {
                mediaPlayer.start();
                setState("playing");
            }
        } else if ("pause".equals(state)) {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // The pause state is sent even when nothing was playing, so listeners and the saved
            // preference still read pause.
            setState("pause");
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // An empty address is ignored and any current playback continues.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The old player is released before the new one is made, and prepared is reset so that
        // requests ignore the new player until it is ready.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                setState("playing");
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState("stop");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                setState("stop");
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad data source reports stop at once, since onPrepared will not follow.
            e.printStackTrace();
            setState("stop");
        }
    }

    private void setState(String state) {
        // Any state other than "playing" clears the static flag.
        playing = "playing".equals(state);
        SharedPreferenceService.getInstance(this).put("audio_play_state", state);
        Intent intent = new Intent(getPackageName() + ".media.state");
        intent.putExtra("state", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Progress and the receiver stop first, so neither touches the player after release. The
        // final stop state goes out last.
        handler.removeCallbacks(progressRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(seekReceiver);
        release();
        setState("stop");
    }
}
