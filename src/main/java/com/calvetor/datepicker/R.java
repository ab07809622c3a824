package com.calvetor.datepicker;

public final class R {
    public static final class color {
        public static final int province_line_border=0x7f0c005a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080018;
        public static final int activity_vertical_margin=0x7f080057;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200ec;
        public static final int wheel_bg=0x7f02016f;
        public static final int wheel_val=0x7f020170;
    }
    public static final class id {
        public static final int action_settings=0x7f0e0489;
        public static final int day=0x7f0e038f;
        public static final int min=0x7f0e0485;
        public static final int month=0x7f0e0260;
        public static final int root=0x7f0e00a0;
        public static final int sec=0x7f0e0486;
        public static final int time=0x7f0e00e7;
        public static final int tv1=0x7f0e0208;
        public static final int year=0x7f0e00e5;
    }
    public static final class layout {
        public static final int activity_main=0x7f03005f;
        public static final int wheel_date_picker=0x7f0301a9;
        public static final int wheel_date_time_picker=0x7f0301aa;
        public static final int wheel_time_picker=0x7f0301ab;
    }
    public static final class menu {
        public static final int main=0x7f0f0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070035;
        public static final int app_name=0x7f070048;
        public static final int hello_world=0x7f070206;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f09000c;
        public static final int AppTheme=0x7f0900a9;
    }
}
