/*
 * Colors a seek bar's progress and thumb with the app theme color from the loaded config; a null
 * bar is ignored.
 */
package com.zenbefen.android.factory.player.util;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * 播放器工具
 */
public class VideoPlayerUtil {

    /**
     * 进度条和拖动块用应用主题色 (attrs/colorScheme)
     */
    public static void setSeekBarBg(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        // A missing, empty or unparsable attrs/colorScheme falls back to the fixed default color.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        seekBar.setProgressTintList(ColorStateList.valueOf(color));
        seekBar.setThumbTintList(ColorStateList.valueOf(color));
    }
}
