package com.bribenex.sdk.yijie;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f040002;
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
    }
    public static final class drawable {
        public static final int bg_name=0x7f020000;
        public static final int bg_number=0x7f020001;
        public static final int btn_login=0x7f020002;
        public static final int change_account=0x7f020003;
        public static final int coin=0x7f020004;
        public static final int footerlogo=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int login=0x7f020007;
        public static final int logout=0x7f020008;
        public static final int main_bg=0x7f020009;
        public static final int mainlogo=0x7f02000a;
        public static final int pay=0x7f02000b;
        public static final int pay100g=0x7f02000c;
        public static final int portrait=0x7f02000d;
        public static final int prompt=0x7f02000e;
        public static final int recharge=0x7f02000f;
        public static final int recharge100g=0x7f020010;
        public static final int sfonlie_splash_image_0=0x7f020011;
        public static final int sfonlie_splash_image_1=0x7f020012;
        public static final int sfonlie_splash_image_2=0x7f020013;
    }
    public static final class id {
        public static final int btn_account_login=0x7f080016;
        public static final int btn_layout=0x7f080015;
        public static final int cancel=0x7f080014;
        public static final int confirm=0x7f080013;
        public static final int main_viewpager=0x7f08000e;
        public static final int menu_settings=0x7f080017;
        public static final int s_itemname=0x7f080010;
        public static final int s_yijie_extendpay_remain=0x7f080012;
        public static final int s_yijie_extendpay_waresid=0x7f080011;
        public static final int sf_account=0x7f080004;
        public static final int sf_account_pic=0x7f080005;
        public static final int sf_accountname=0x7f080006;
        public static final int sf_cancel=0x7f080003;
        public static final int sf_changeaccount=0x7f080007;
        public static final int sf_chargebutton=0x7f080008;
        public static final int sf_chargetype=0x7f080000;
        public static final int sf_confirm=0x7f080002;
        public static final int sf_extendpay=0x7f08000d;
        public static final int sf_itemname=0x7f080001;
        public static final int sf_pay=0x7f08000a;
        public static final int sf_pay100=0x7f08000b;
        public static final int sf_paytype=0x7f08000f;
        public static final int sf_recharge=0x7f080009;
        public static final int sf_recharge100=0x7f08000c;
    }
    public static final class layout {
        public static final int chargedialog=0x7f030000;
        public static final int chargeviewlayout=0x7f030001;
        public static final int demomain=0x7f030002;
        public static final int extend_pay_dialog=0x7f030003;
        public static final int paydialog=0x7f030004;
        public static final int userloginlayout=0x7f030005;
    }
    public static final class menu {
        public static final int activity_splash=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int daibi=0x7f050008;
        public static final int goldenum=0x7f050009;
        public static final int hello_world=0x7f050001;
        public static final int loginimage_contentdes=0x7f050003;
        public static final int menu_settings=0x7f050002;
        public static final int pay_tip=0x7f05000c;
        public static final int recharge_info=0x7f05000f;
        public static final int recharge_tip=0x7f05000b;
        public static final int recharge_title=0x7f05000d;
        public static final int welcome_info=0x7f050004;
        public static final int yijie_accountname=0x7f05000a;
        public static final int yijie_cancel=0x7f050014;
        public static final int yijie_changeaccount=0x7f050007;
        public static final int yijie_confirm=0x7f050013;
        public static final int yijie_extend_pay_title=0x7f050016;
        public static final int yijie_extend_remain=0x7f050018;
        public static final int yijie_extend_waresid=0x7f050017;
        public static final int yijie_hint=0x7f050015;
        public static final int yijie_name=0x7f050012;
        public static final int yijie_name_info=0x7f050011;
        public static final int yijie_pay_info=0x7f050010;
        public static final int yijie_pay_title=0x7f05000e;
        public static final int yijie_recharge=0x7f050005;
        public static final int yijiepay=0x7f050006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060001;
        public static final int AppTheme=0x7f060000;
    }
}
