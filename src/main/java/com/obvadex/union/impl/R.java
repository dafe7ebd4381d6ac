package com.obvadex.union.impl;

public final class R {
    private R() {}

    public static final class anim {
        public static final int kyzh_bottom_top=0x7f010000;
        public static final int kyzh_top_bottom=0x7f010001;

        private anim() {}
    }
    public static final class attr {
        public static final int bgColor=0x7f020000;
        public static final int civ_border_color=0x7f020001;
        public static final int civ_border_overlay=0x7f020002;
        public static final int civ_border_width=0x7f020003;
        public static final int civ_circle_background_color=0x7f020004;
        public static final int closeVisibilty=0x7f020005;
        public static final int edit=0x7f020006;
        public static final int editVisibility=0x7f020007;
        public static final int info=0x7f020008;
        public static final int textColor=0x7f020009;
        public static final int title=0x7f02000a;
        public static final int titleColor=0x7f02000b;

        private attr() {}
    }
    public static final class color {
        public static final int KyzhColorPrimary=0x7f030000;
        public static final int kyzhbgCc=0x7f030001;
        public static final int kyzhbgF5=0x7f030002;
        public static final int kyzhloadingBgColor=0x7f030003;
        public static final int kyzhlogin_normal_bg_color=0x7f030004;
        public static final int kyzhlogin_normal_textcolor=0x7f030005;
        public static final int kyzhtextColor=0x7f030006;
        public static final int kyzhtextColor_33=0x7f030007;
        public static final int kyzhtextColor_44=0x7f030008;
        public static final int kyzhwhite=0x7f030009;

        private color() {}
    }
    public static final class drawable {
        public static final int kyzh_app_login=0x7f040000;
        public static final int kyzh_bg=0x7f040001;
        public static final int kyzh_bg_border_radius_8dp=0x7f040002;
        public static final int kyzh_bg_l_to_r=0x7f040003;
        public static final int kyzh_bg_logoff_submit=0x7f040004;
        public static final int kyzh_bg_pact_8dp_white=0x7f040005;
        public static final int kyzh_bg_radius_16dp=0x7f040006;
        public static final int kyzh_btn_pact_8dp=0x7f040007;
        public static final int kyzh_btn_pact_8dp_white=0x7f040008;
        public static final int kyzh_chognzhi=0x7f040009;
        public static final int kyzh_dengchu=0x7f04000a;
        public static final int kyzh_denglu=0x7f04000b;
        public static final int kyzh_dialog_guest_login_view_center_bg=0x7f04000c;
        public static final int kyzh_dialog_guest_login_view_top_bg=0x7f04000d;
        public static final int kyzh_dialog_guest_login_view_top_land=0x7f04000e;
        public static final int kyzh_down=0x7f04000f;
        public static final int kyzh_draw_msg_view=0x7f040010;
        public static final int kyzh_edittext_bottomline=0x7f040011;
        public static final int kyzh_edittext_bottomline_selector=0x7f040012;
        public static final int kyzh_fanhui=0x7f040013;
        public static final int kyzh_icon_changyong=0x7f040014;
        public static final int kyzh_icon_empty_recover=0x7f040015;
        public static final int kyzh_jiaosexinxishangchuan=0x7f040016;
        public static final int kyzh_line=0x7f040017;
        public static final int kyzh_login_bg=0x7f040018;
        public static final int kyzh_login_button_bg_l_to_r=0x7f040019;
        public static final int kyzh_login_delete=0x7f04001a;
        public static final int kyzh_login_title_bottom_bg=0x7f04001b;
        public static final int kyzh_login_title_left_bg=0x7f04001c;
        public static final int kyzh_login_title_right_bg=0x7f04001d;
        public static final int kyzh_login_title_top_bg=0x7f04001e;
        public static final int kyzh_logo=0x7f04001f;
        public static final int kyzh_pay_top_bg=0x7f040020;
        public static final int kyzh_pay_top_line=0x7f040021;
        public static final int kyzh_pj_image_float_logo=0x7f040022;
        public static final int kyzh_sanjiaojiantou=0x7f040023;
        public static final int kyzh_sanjiaojiantou_left=0x7f040024;
        public static final int kyzh_shenfenrenzheng=0x7f040025;
        public static final int kyzh_shengcheng=0x7f040026;
        public static final int kyzh_shoujidenglu=0x7f040027;
        public static final int kyzh_xuanfuqiu=0x7f040028;
        public static final int kyzh_youkedenglu=0x7f040029;
        public static final int kyzh_zhanghaodenglu=0x7f04002a;
        public static final int kyzjh_img_bangdingchenggong=0x7f04002b;

        private drawable() {}
    }
    public static final class id {
        public static final int bt1=0x7f050000;
        public static final int btAccountLogin=0x7f050001;
        public static final int btAccountRegister=0x7f050002;
        public static final int btCommit=0x7f050003;
        public static final int btGet=0x7f050004;
        public static final int btLogin=0x7f050005;
        public static final int btPhoneLogin=0x7f050006;
        public static final int btRandom=0x7f050007;
        public static final int btRegister=0x7f050008;
        public static final int btSubmit=0x7f050009;
        public static final int cblogin=0x7f05000a;
        public static final int cbphone=0x7f05000b;
        public static final int cbregister=0x7f05000c;
        public static final int close=0x7f05000d;
        public static final int etAccount=0x7f05000e;
        public static final int etAccountPassword=0x7f05000f;
        public static final int etEmail=0x7f050010;
        public static final int etEmailCode=0x7f050011;
        public static final int etLevel=0x7f050012;
        public static final int etName=0x7f050013;
        public static final int etNum=0x7f050014;
        public static final int etPassword=0x7f050015;
        public static final int etPhone=0x7f050016;
        public static final int etPhoneCode=0x7f050017;
        public static final int etPower=0x7f050018;
        public static final int etRegister=0x7f050019;
        public static final int etRegisterPassword=0x7f05001a;
        public static final int etRegisterPassword2=0x7f05001b;
        public static final int etRoleId=0x7f05001c;
        public static final int etRoleName=0x7f05001d;
        public static final int etServerId=0x7f05001e;
        public static final int etServerName=0x7f05001f;
        public static final int gvBall=0x7f050020;
        public static final int ifv1=0x7f050021;
        public static final int ifv2=0x7f050022;
        public static final int image=0x7f050023;
        public static final int infoAbout=0x7f050024;
        public static final int infoAddress=0x7f050025;
        public static final int infoEdit=0x7f050026;
        public static final int infoEmail=0x7f050027;
        public static final int infoInfo=0x7f050028;
        public static final int infoPassword=0x7f050029;
        public static final int infoPhone=0x7f05002a;
        public static final int infoService=0x7f05002b;
        public static final int infoTitle=0x7f05002c;
        public static final int infoVerify=0x7f05002d;
        public static final int iv1=0x7f05002e;
        public static final int iv2=0x7f05002f;
        public static final int iv3=0x7f050030;
        public static final int iv4=0x7f050031;
        public static final int iv5=0x7f050032;
        public static final int ivAccountDelete=0x7f050033;
        public static final int ivAppLogin=0x7f050034;
        public static final int ivClose=0x7f050035;
        public static final int ivHead=0x7f050036;
        public static final int ivLogin=0x7f050037;
        public static final int ivLogout=0x7f050038;
        public static final int ivPay=0x7f050039;
        public static final int ivPhoneDelete=0x7f05003a;
        public static final int ivPush=0x7f05003b;
        public static final int ivRegisterDelete=0x7f05003c;
        public static final int ivVersion=0x7f05003d;
        public static final int iv_content=0x7f05003e;
        public static final int linAppLogin=0x7f05003f;
        public static final int linNum=0x7f050040;
        public static final int lin_group=0x7f050041;
        public static final int lin_icon=0x7f050042;
        public static final int lin_num=0x7f050043;
        public static final int ll1=0x7f050044;
        public static final int ll2=0x7f050045;
        public static final int pb1=0x7f050046;
        public static final int pbLoading=0x7f050047;
        public static final int rev_bind=0x7f050048;
        public static final int rev_bindsucess=0x7f050049;
        public static final int rev_closs=0x7f05004a;
        public static final int rev_l=0x7f05004b;
        public static final int rev_login=0x7f05004c;
        public static final int rev_login_success=0x7f05004d;
        public static final int rev_money=0x7f05004e;
        public static final int rev_phone=0x7f05004f;
        public static final int rev_regist=0x7f050050;
        public static final int rl_content=0x7f050051;
        public static final int rl_empty=0x7f050052;
        public static final int round_msg_left=0x7f050053;
        public static final int round_msg_right=0x7f050054;
        public static final int rvCoupon=0x7f050055;
        public static final int rvGift=0x7f050056;
        public static final int rvNews=0x7f050057;
        public static final int rvPayHistory=0x7f050058;
        public static final int title=0x7f050059;
        public static final int titleBar=0x7f05005a;
        public static final int titleView=0x7f05005b;
        public static final int tv1=0x7f05005c;
        public static final int tv10=0x7f05005d;
        public static final int tv11=0x7f05005e;
        public static final int tv2=0x7f05005f;
        public static final int tv3=0x7f050060;
        public static final int tv4=0x7f050061;
        public static final int tv5=0x7f050062;
        public static final int tv6=0x7f050063;
        public static final int tv7=0x7f050064;
        public static final int tv8=0x7f050065;
        public static final int tv9=0x7f050066;
        public static final int tvAppLogin=0x7f050067;
        public static final int tvBb=0x7f050068;
        public static final int tvBq=0x7f050069;
        public static final int tvClose=0x7f05006a;
        public static final int tvContent=0x7f05006b;
        public static final int tvCountryNum=0x7f05006c;
        public static final int tvForget=0x7f05006d;
        public static final int tvGetCode=0x7f05006e;
        public static final int tvGuest=0x7f05006f;
        public static final int tvPassword=0x7f050070;
        public static final int tvPayHistory=0x7f050071;
        public static final int tvPhone=0x7f050072;
        public static final int tvPhoneLogin=0x7f050073;
        public static final int tvPtb=0x7f050074;
        public static final int tvTime=0x7f050075;
        public static final int tvTitle=0x7f050076;
        public static final int tvUserName=0x7f050077;
        public static final int tvVersion=0x7f050078;
        public static final int tv_6=0x7f050079;
        public static final int tv_left=0x7f05007a;
        public static final int tv_right=0x7f05007b;
        public static final int v1=0x7f05007c;
        public static final int webView=0x7f05007d;
        public static final int website=0x7f05007e;
        public static final int webview=0x7f05007f;
        public static final int weixin=0x7f050080;

        private id() {}
    }
    public static final class layout {
        public static final int kyzh_activity_about=0x7f060000;
        public static final int kyzh_activity_ball=0x7f060001;
        public static final int kyzh_activity_ball_item=0x7f060002;
        public static final int kyzh_activity_bindemail=0x7f060003;
        public static final int kyzh_activity_bindphone=0x7f060004;
        public static final int kyzh_activity_browser=0x7f060005;
        public static final int kyzh_activity_change_password=0x7f060006;
        public static final int kyzh_activity_coupon=0x7f060007;
        public static final int kyzh_activity_gift=0x7f060008;
        public static final int kyzh_activity_login=0x7f060009;
        public static final int kyzh_activity_logoff=0x7f06000a;
        public static final int kyzh_activity_main=0x7f06000b;
        public static final int kyzh_activity_news=0x7f06000c;
        public static final int kyzh_activity_newsdetail=0x7f06000d;
        public static final int kyzh_activity_pay=0x7f06000e;
        public static final int kyzh_activity_payhistory=0x7f06000f;
        public static final int kyzh_activity_post_user_info=0x7f060010;
        public static final int kyzh_activity_service=0x7f060011;
        public static final int kyzh_activity_unbindemail=0x7f060012;
        public static final int kyzh_activity_unbindphone=0x7f060013;
        public static final int kyzh_activity_user_center=0x7f060014;
        public static final int kyzh_activity_usercenter_item=0x7f060015;
        public static final int kyzh_activity_verify=0x7f060016;
        public static final int kyzh_dialog_guest_login_view=0x7f060017;
        public static final int kyzh_dialog_pact=0x7f060018;
        public static final int kyzh_dialog_prelogin=0x7f060019;
        public static final int kyzh_dialog_verify=0x7f06001a;
        public static final int kyzh_exception_view=0x7f06001b;
        public static final int kyzh_info_view=0x7f06001c;
        public static final int kyzh_item_coupon=0x7f06001d;
        public static final int kyzh_item_gift=0x7f06001e;
        public static final int kyzh_item_news=0x7f06001f;
        public static final int kyzh_item_payhistory=0x7f060020;
        public static final int kyzh_loading_view=0x7f060021;
        public static final int kyzh_round_view=0x7f060022;
        public static final int kyzh_spinner_code=0x7f060023;
        public static final int kyzh_titleview=0x7f060024;
        public static final int round_view=0x7f060025;

        private layout() {}
    }
    public static final class string {
        public static final int app_name=0x7f070000;

        private string() {}
    }
    public static final class style {
        public static final int KyzhAppTheme=0x7f080000;
        public static final int ballActivityAnim=0x7f080001;
        public static final int dialog=0x7f080002;
        public static final int kyzhExceptionDialog=0x7f080003;
        public static final int kyzhGuestLoginDialog=0x7f080004;
        public static final int kyzhLoadingDialog=0x7f080005;
        public static final int kyzhPactDialog=0x7f080006;
        public static final int kyzhPreLoginDialog=0x7f080007;
        public static final int translateActivity=0x7f080008;
        public static final int usercenterActivityStyle=0x7f080009;

        private style() {}
    }
    public static final class styleable {
        public static final int[] CircleImageView = {
            0x7f020001, 0x7f020002, 0x7f020003, 0x7f020004
        };
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_circle_background_color = 3;
        public static final int[] InfoView = {
            0x7f020006, 0x7f020007, 0x7f020008, 0x7f020009,
            0x7f02000a
        };
        public static final int InfoView_edit = 0;
        public static final int InfoView_editVisibility = 1;
        public static final int InfoView_info = 2;
        public static final int InfoView_textColor = 3;
        public static final int InfoView_title = 4;
        public static final int[] TitleView = {
            0x7f020000, 0x7f020005, 0x7f02000a, 0x7f02000b
        };
        public static final int TitleView_bgColor = 0;
        public static final int TitleView_closeVisibilty = 1;
        public static final int TitleView_title = 2;
        public static final int TitleView_titleColor = 3;

        private styleable() {}
    };
}
