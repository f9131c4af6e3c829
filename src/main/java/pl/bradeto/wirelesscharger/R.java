package pl.bradeto.wirelesscharger;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int battery=0x7f020001;
        public static final int btn_start=0x7f020002;
        public static final int btn_start_locked=0x7f020003;
        public static final int btn_start_pressed=0x7f020004;
        public static final int btn_start_xml=0x7f020005;
        public static final int btn_stop=0x7f020006;
        public static final int btn_stop_locked=0x7f020007;
        public static final int btn_stop_pressed=0x7f020008;
        public static final int btn_stop_xml=0x7f020009;
        public static final int ic_action_search=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int magnet=0x7f02000c;
        public static final int sun=0x7f02000d;
        public static final int tab_electro_disabled=0x7f02000e;
        public static final int tab_electro_enabled=0x7f02000f;
        public static final int tab_electro_xml=0x7f020010;
        public static final int tab_solar_disabled=0x7f020011;
        public static final int tab_solar_enabled=0x7f020012;
        public static final int tab_solar_xml=0x7f020013;
        public static final int tab_wifi_disabled=0x7f020014;
        public static final int tab_wifi_enabled=0x7f020015;
        public static final int tab_wifi_xml=0x7f020016;
        public static final int wifi=0x7f020017;
    }
    public static final class id {
        public static final int adLayout=0x7f070017;
        public static final int adLayout2=0x7f07000b;
        public static final int adLayout3=0x7f070022;
        public static final int btn_start=0x7f070011;
        public static final int btn_start2=0x7f070008;
        public static final int btn_start3=0x7f07001c;
        public static final int btn_stop=0x7f070012;
        public static final int btn_stop2=0x7f070009;
        public static final int btn_stop3=0x7f07001d;
        public static final int img_battery=0x7f070014;
        public static final int img_battery2=0x7f070006;
        public static final int img_battery3=0x7f07001f;
        public static final int img_magnet1=0x7f070005;
        public static final int img_magnet2=0x7f070007;
        public static final int img_sun1=0x7f070013;
        public static final int img_sun2=0x7f070015;
        public static final int img_wifi1=0x7f07001e;
        public static final int img_wifi2=0x7f070020;
        public static final int linearLayout1=0x7f070000;
        public static final int menu_help=0x7f070023;
        public static final int percent_lbl=0x7f070010;
        public static final int percent_lbl2=0x7f070004;
        public static final int percent_lbl3=0x7f07001b;
        public static final int state_lbl=0x7f070016;
        public static final int state_lbl2=0x7f07000a;
        public static final int state_lbl3=0x7f070021;
        public static final int tab_electro=0x7f07000e;
        public static final int tab_electro2=0x7f070002;
        public static final int tab_electro3=0x7f070019;
        public static final int tab_solar=0x7f07000d;
        public static final int tab_solar2=0x7f070001;
        public static final int tab_solar3=0x7f070018;
        public static final int tab_wifi=0x7f07000f;
        public static final int tab_wifi2=0x7f070003;
        public static final int tab_wifi3=0x7f07001a;
        public static final int textView1=0x7f07000c;
    }
    public static final class layout {
        public static final int activity_electro=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_wifi=0x7f030003;
        public static final int splash=0x7f030004;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int help=0x7f040002;
        public static final int title_activity_main=0x7f040001;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
        public static final int HelpTheme=0x7f050001;
    }
}
