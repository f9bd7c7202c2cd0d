package com.zenbefen.android.factory.comptencentplayer;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fill = 2131297448;
        public static final int none = 2131299044;
        public static final int surface_view = 2131300208;

        private id() {
        }
    }

    public static final class string {
        public static final int N_A = 2131820545;
        public static final int TrackType_audio = 2131820546;
        public static final int TrackType_metadata = 2131820547;
        public static final int TrackType_subtitle = 2131820548;
        public static final int TrackType_timedtext = 2131820549;
        public static final int TrackType_unknown = 2131820550;
        public static final int TrackType_video = 2131820551;
        public static final int VideoView_ar_16_9_fit_parent = 2131820566;
        public static final int VideoView_ar_4_3_fit_parent = 2131820567;
        public static final int VideoView_ar_aspect_fill_parent = 2131820568;
        public static final int VideoView_ar_aspect_fit_parent = 2131820569;
        public static final int VideoView_ar_aspect_wrap_content = 2131820570;
        public static final int VideoView_ar_match_parent = 2131820571;
        public static final int VideoView_error_button = 2131820572;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131820573;
        public static final int VideoView_error_text_unknown = 2131820574;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820575;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820576;
        public static final int VideoView_player_IjkMediaPlayer = 2131820577;
        public static final int VideoView_player_none = 2131820578;
        public static final int VideoView_render_none = 2131820579;
        public static final int VideoView_render_surface_view = 2131820580;
        public static final int VideoView_render_texture_view = 2131820581;
        public static final int a_cache = 2131820582;
        public static final int app_name = 2131820659;
        public static final int audio_encode_fail_remind = 2131820671;
        public static final int bit_rate = 2131820726;
        public static final int close = 2131820804;
        public static final int disconnect_remind = 2131820961;
        public static final int exit = 2131821080;
        public static final int fps = 2131821104;
        public static final int ijkplayer_dummy = 2131821325;
        public static final int load_cost = 2131821416;
        public static final int media_information = 2131821478;
        public static final int mi__selected_audio_track = 2131821479;
        public static final int mi__selected_subtitle_track = 2131821480;
        public static final int mi__selected_video_track = 2131821481;
        public static final int mi_bit_rate = 2131821482;
        public static final int mi_channels = 2131821483;
        public static final int mi_codec = 2131821484;
        public static final int mi_frame_rate = 2131821485;
        public static final int mi_language = 2131821486;
        public static final int mi_length = 2131821487;
        public static final int mi_media = 2131821488;
        public static final int mi_pixel_format = 2131821489;
        public static final int mi_player = 2131821490;
        public static final int mi_profile_level = 2131821491;
        public static final int mi_resolution = 2131821492;
        public static final int mi_sample_rate = 2131821493;
        public static final int mi_stream_fmt1 = 2131821494;
        public static final int mi_type = 2131821495;
        public static final int net_busy_remind = 2131821672;
        public static final int on_flash_light_remind = 2131821763;
        public static final int open_camera_fail_remind = 2131821764;
        public static final int open_mic_fail_remind = 2131821767;
        public static final int push_err_unsupported_resolution = 2131821865;
        public static final int push_err_unsupported_samplerate = 2131821866;
        public static final int recent = 2131821882;
        public static final int sample = 2131821902;
        public static final int seek_cost = 2131821931;
        public static final int seek_load_cost = 2131821932;
        public static final int settings = 2131821971;
        public static final int show_info = 2131822027;
        public static final int tcp_speed = 2131822260;
        public static final int toggle_player = 2131822290;
        public static final int toggle_ratio = 2131822291;
        public static final int toggle_render = 2131822292;
        public static final int tracks = 2131822294;
        public static final int v_cache = 2131822795;
        public static final int vdec = 2131822799;
        public static final int video_encode_fail_remind = 2131822851;

        private string() {
        }
    }
}
