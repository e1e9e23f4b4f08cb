package galraTor.orbitWar;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int awd_atn=0x7f020000;
        public static final int awd_dom=0x7f020001;
        public static final int awd_gon=0x7f020002;
        public static final int awd_hr=0x7f020003;
        public static final int awd_lh=0x7f020004;
        public static final int awd_lov=0x7f020005;
        public static final int awd_nl=0x7f020006;
        public static final int awd_stand=0x7f020007;
        public static final int awd_stm=0x7f020008;
        public static final int border_bottom=0x7f020009;
        public static final int border_left=0x7f02000a;
        public static final int border_right=0x7f02000b;
        public static final int border_top=0x7f02000c;
        public static final int game_menu=0x7f02000d;
        public static final int help_creditsoff=0x7f02000e;
        public static final int help_creditson=0x7f02000f;
        public static final int help_leftarrow=0x7f020010;
        public static final int help_navbar=0x7f020011;
        public static final int help_rightarrow=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int logo=0x7f020014;
        public static final int menu_help=0x7f020015;
        public static final int menu_startgame=0x7f020016;
        public static final int menu_stats=0x7f020017;
        public static final int menu_tutorial=0x7f020018;
        public static final int navigate_back=0x7f020019;
        public static final int node_blue=0x7f02001a;
        public static final int node_green=0x7f02001b;
        public static final int node_red=0x7f02001c;
        public static final int node_sun=0x7f02001d;
        public static final int node_sunrays=0x7f02001e;
        public static final int node_white=0x7f02001f;
        public static final int rebel_alert=0x7f020020;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int killing_time=0x7f040000;
        public static final int pure_attitude=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int menu_help=0x7f050005;
        public static final int menu_mainmenu=0x7f050001;
        public static final int menu_startgame=0x7f050002;
        public static final int menu_stats=0x7f050004;
        public static final int menu_tutorial=0x7f050003;
        public static final int version_name=0x7f050006;
    }
}
