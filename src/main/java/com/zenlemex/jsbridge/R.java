package com.zenlemex.jsbridge;

public final class R {

    public static final class id{
        public static final int onDateChanged = 2131231307;

        public static final int textWatcher = 2131231488;

        public static final int onAttachStateChangeListener = 2131231306;

        public static final int dataBinding = 2131230972;
    }

    /** 绑定布局：取应用 R 的值（几处映射器名与布局文件名不同） */
    public static final class layout {
        public static final int dialog_contact = com.zenlemex.xcapp.R.layout.dialog_contact;
        public static final int dialog_image = com.zenlemex.xcapp.R.layout.dialog_image;
        public static final int dialog_start_xc = com.zenlemex.xcapp.R.layout.dialog_start_xc;
        public static final int dialog_upgrade = com.zenlemex.xcapp.R.layout.dialog_upgrade;
        public static final int dialog_videoplay = com.zenlemex.xcapp.R.layout.dialog_videoplay;
        public static final int fragment_about = com.zenlemex.xcapp.R.layout.fragment_about;
        public static final int fragment_android_web = com.zenlemex.xcapp.R.layout.fragment_android_web;
        public static final int fragment_constant = com.zenlemex.xcapp.R.layout.fragment_constant;
        public static final int fragment_contacts = com.zenlemex.xcapp.R.layout.fragment_contacts;
        public static final int fragment_detail = com.zenlemex.xcapp.R.layout.fragment_details;
        public static final int fragment_info_report = com.zenlemex.xcapp.R.layout.fragment_info_report;
        public static final int fragment_inspection = com.zenlemex.xcapp.R.layout.fragment_inspection;
        public static final int fragment_inspection_setting = com.zenlemex.xcapp.R.layout.fragment_inspect_setting;
        public static final int fragment_login = com.zenlemex.xcapp.R.layout.fragment_login;
        public static final int fragment_main = com.zenlemex.xcapp.R.layout.main_fragment_main;
        public static final int fragment_mine = com.zenlemex.xcapp.R.layout.fragment_mine;
        public static final int fragment_modify_pwd = com.zenlemex.xcapp.R.layout.fragment_modify_pwd;
        public static final int fragment_organization = com.zenlemex.xcapp.R.layout.fragment_organization;
        public static final int fragment_permission = com.zenlemex.xcapp.R.layout.fragment_permission_setting;
        public static final int fragment_personal_data = com.zenlemex.xcapp.R.layout.fragment_personal_data;
        public static final int fragment_phone_login = com.zenlemex.xcapp.R.layout.fragment_phone_login;
        public static final int fragment_qrlogin = com.zenlemex.xcapp.R.layout.qr_login_fragment;
        public static final int fragment_retrieve_pwd = com.zenlemex.xcapp.R.layout.fragment_retrieve_password;
        public static final int fragment_simple_text = com.zenlemex.xcapp.R.layout.fragment_simple_text;
        public static final int fragment_tutorial = com.zenlemex.xcapp.R.layout.fragment_tutorial;
        public static final int fragment_web = com.zenlemex.xcapp.R.layout.fragment_web;
        public static final int item_choose_layout = com.zenlemex.xcapp.R.layout.item_choose_layout;
        public static final int item_choose_river_layout = com.zenlemex.xcapp.R.layout.item_choose_river_layout;
        public static final int item_contact = com.zenlemex.xcapp.R.layout.item_contact;
        public static final int item_org = com.zenlemex.xcapp.R.layout.item_org;
    }
}
