package com.zenbefen.android.factory.compdlna;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165281;
        public static final int activity_vertical_margin = 2131165282;

        private dimen() {
        }
    }

    public static final class id {
        public static final int listView = 2131298430;

        private id() {
        }
    }

    public static final class layout {
        public static final int compdlna_list = 2131493004;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131820627;
        public static final int app_name = 2131820659;
        public static final int hello_world = 2131821281;

        private string() {
        }
    }
}
