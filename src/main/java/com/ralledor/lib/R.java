package com.ralledor.lib;

public final class R {
    public static final class anim {
        public static final int disappear=0x7f040000;
        public static final int grow_from_bottom=0x7f040001;
        public static final int grow_from_bottomleft_to_topright=0x7f040002;
        public static final int grow_from_bottomright_to_topleft=0x7f040003;
        public static final int grow_from_top=0x7f040004;
        public static final int grow_from_topleft_to_bottomright=0x7f040005;
        public static final int grow_from_topright_to_bottomleft=0x7f040006;
        public static final int loding=0x7f040007;
        public static final int pump_bottom=0x7f040008;
        public static final int pump_top=0x7f040009;
        public static final int rail=0x7f04000a;
        public static final int shrink_from_bottom=0x7f04000c;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000d;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000e;
        public static final int shrink_from_top=0x7f04000f;
        public static final int shrink_from_topleft_to_bottomright=0x7f040010;
        public static final int shrink_from_topright_to_bottomleft=0x7f040011;
    }
    public static final class color {
        public static final int transparent_color=0x7f060017;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020000;
        public static final int action_item_selected=0x7f020001;
        public static final int arrow_down=0x7f020004;
        public static final int arrow_up=0x7f020005;
        public static final int cancel=0x7f02000a;
        public static final int load_1=0x7f02003a;
        public static final int load_2=0x7f02003b;
        public static final int load_3=0x7f02003c;
        public static final int load_4=0x7f02003d;
        public static final int load_5=0x7f02003e;
        public static final int load_6=0x7f02003f;
        public static final int load_7=0x7f020040;
        public static final int load_8=0x7f020041;
        public static final int noimage=0x7f020043;
        public static final int popup=0x7f02004e;
        public static final int searchbg=0x7f020054;
        public static final int select=0x7f020058;
        public static final int trans=0x7f020065;
    }
    public static final class id {
        public static final int Img_Loding=0x7f070023;
        public static final int Txt_Loading=0x7f070024;
        public static final int arrow_down=0x7f07003f;
        public static final int arrow_up=0x7f07003e;
        public static final int iv_icon=0x7f070014;
        public static final int scroller=0x7f07003c;
        public static final int tracks=0x7f07003d;
        public static final int tv_title=0x7f070015;
        public static final int view1=0x7f070016;
    }
    public static final class layout {
        public static final int action_item_horizontal=0x7f030000;
        public static final int action_item_vertical=0x7f030001;
        public static final int horiz_separator=0x7f030004;
        public static final int loding=0x7f030008;
        public static final int popup_horizontal=0x7f03000c;
        public static final int popup_vertical=0x7f03000d;
    }
    public static final class string {
        public static final int app_name=0x7f050020;
    }
    public static final class style {
        public static final int Animations=0x7f090006;
        public static final int Animations_PopDownMenu=0x7f090007;
        public static final int Animations_PopDownMenu_Center=0x7f090008;
        public static final int Animations_PopDownMenu_Left=0x7f090009;
        public static final int Animations_PopDownMenu_Reflect=0x7f09000b;
        public static final int Animations_PopDownMenu_Right=0x7f09000a;
        public static final int Animations_PopUpMenu=0x7f09000c;
        public static final int Animations_PopUpMenu_Center=0x7f09000d;
        public static final int Animations_PopUpMenu_Left=0x7f09000e;
        public static final int Animations_PopUpMenu_Reflect=0x7f090010;
        public static final int Animations_PopUpMenu_Right=0x7f09000f;
        public static final int TextShadow_nosize=0x7f090004;
        public static final int ThemeDialogCustom=0x7f090005;
    }
}
