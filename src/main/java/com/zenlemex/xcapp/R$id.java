package com.zenlemex.xcapp;

/**
 * Each field names an id resource of the app. A value packs three parts: the top byte is the
 * package (0x7F, the app's own package), the next byte is the resource type (0x08 for every entry
 * here), and the low 16 bits are the entry index. The values run with no gaps, so the entry index
 * is value minus 2131230720. All 967 values are distinct and none is 0, which Android APIs treat
 * as "no resource". A value must match an entry in the packaged resource table. A number with no
 * entry finds no view from findViewById, and Resources lookups on it throw
 * Resources.NotFoundException.
 */
public final class R$id {
    /**
     * Worked number: 2131230720 is 0x7F080000, meaning package 0x7F, type 0x08, entry 0. This is
     * the lowest value in the table. The package byte 0x7F is below 0x80, so every value here
     * stays positive as a Java int.
     */
    public static final int ALT = 2131230720;
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    /**
     * These four names start with a capital B, so they sort among the upper-case block: 2131230723
     * to 2131230726, before every lower-case name.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131230723;
    public static final int BaseQuickAdapter_dragging_support = 2131230724;
    public static final int BaseQuickAdapter_swiping_support = 2131230725;
    public static final int BaseQuickAdapter_viewholder_support = 2131230726;
    /**
     * CTRL, FUNCTION, META, SHIFT and SYM are ordinary ids like every other field. Their values
     * come from their place in the sort, 2131230727 onward, and have no relation to key or
     * modifier codes.
     */
    public static final int CTRL = 2131230727;
    public static final int FUNCTION = 2131230728;
    public static final int FixedBehind = 2131230729;
    public static final int FixedFront = 2131230730;
    public static final int META = 2131230731;
    public static final int MatchLayout = 2131230732;
    public static final int NO_DEBUG = 2131230733;
    public static final int Organization = 2131230734;
    public static final int QRLoginFragment = 2131230735;
    public static final int SHIFT = 2131230736;
    public static final int SHOW_ALL = 2131230737;
    public static final int SHOW_PATH = 2131230738;
    public static final int SHOW_PROGRESS = 2131230739;
    public static final int SYM = 2131230740;
    /**
     * Java names are case-sensitive, so Scale (2131230741) and scale (2131231367) are two separate
     * ids more than 600 entries apart. Capitals sort first, which puts all the upper-case-initial
     * names at the head of the table.
     */
    public static final int Scale = 2131230741;
    public static final int TOP_END = 2131230742;
    public static final int TOP_START = 2131230743;
    public static final int Translate = 2131230744;
    public static final int aac = 2131230745;
    public static final int aacEld = 2131230746;
    public static final int abc = 2131230747;
    /**
     * Worked number: 2131230748 is 0x7F08001C, entry 28. The action ids whose names start with
     * action_aboutFragment sit 38 and 39 entries later, at 2131230786 and 2131230787, because of
     * the sort.
     */
    public static final int aboutFragment = 2131230748;
    public static final int accelerate = 2131230749;
    public static final int accessibility_action_clickable_span = 2131230750;
    /**
     * The 32 fields from here through _9 (0 to 31) hold 32 consecutive values, 2131230751 to
     * 2131230782. Their order inside that block follows the string sort described below, not the
     * number in each name.
     */
    public static final int accessibility_custom_action_0 = 2131230751;
    public static final int accessibility_custom_action_1 = 2131230752;
    /**
     * The numbered names sort as strings, not as numbers. So _10 through _19 come straight after
     * _1, and _2 only follows _19. The number in a name is therefore not its offset from _0. For
     * example, _2 is 2131230763 (offset 12), not 2131230753, which is _10. Look each one up by
     * name; do not compute it from _0.
     */
    public static final int accessibility_custom_action_10 = 2131230753;
    public static final int accessibility_custom_action_11 = 2131230754;
    public static final int accessibility_custom_action_12 = 2131230755;
    public static final int accessibility_custom_action_13 = 2131230756;
    public static final int accessibility_custom_action_14 = 2131230757;
    public static final int accessibility_custom_action_15 = 2131230758;
    public static final int accessibility_custom_action_16 = 2131230759;
    public static final int accessibility_custom_action_17 = 2131230760;
    public static final int accessibility_custom_action_18 = 2131230761;
    public static final int accessibility_custom_action_19 = 2131230762;
    public static final int accessibility_custom_action_2 = 2131230763;
    public static final int accessibility_custom_action_20 = 2131230764;
    public static final int accessibility_custom_action_21 = 2131230765;
    public static final int accessibility_custom_action_22 = 2131230766;
    public static final int accessibility_custom_action_23 = 2131230767;
    public static final int accessibility_custom_action_24 = 2131230768;
    public static final int accessibility_custom_action_25 = 2131230769;
    public static final int accessibility_custom_action_26 = 2131230770;
    public static final int accessibility_custom_action_27 = 2131230771;
    public static final int accessibility_custom_action_28 = 2131230772;
    public static final int accessibility_custom_action_29 = 2131230773;
    public static final int accessibility_custom_action_3 = 2131230774;
    public static final int accessibility_custom_action_30 = 2131230775;
    public static final int accessibility_custom_action_31 = 2131230776;
    public static final int accessibility_custom_action_4 = 2131230777;
    public static final int accessibility_custom_action_5 = 2131230778;
    public static final int accessibility_custom_action_6 = 2131230779;
    public static final int accessibility_custom_action_7 = 2131230780;
    public static final int accessibility_custom_action_8 = 2131230781;
    public static final int accessibility_custom_action_9 = 2131230782;
    public static final int accordion = 2131230783;
    public static final int action = 2131230784;
    public static final int action0 = 2131230785;
    /**
     * The action_ names from here to action_to_loginFragment are plain ints in the same space as
     * destination ids such as aboutFragment. NavController.navigate(int) accepts either an action
     * id or a destination id, so an id passed to it has to be one that the navigation graph in use
     * actually declares. Passing an id the graph does not know throws IllegalArgumentException at
     * run time.
     */
    public static final int action_aboutFragment_to_constantFragment = 2131230786;
    public static final int action_aboutFragment_to_webFragment = 2131230787;
    public static final int action_bar = 2131230788;
    public static final int action_bar_activity_content = 2131230789;
    public static final int action_bar_container = 2131230790;
    public static final int action_bar_root = 2131230791;
    public static final int action_bar_spinner = 2131230792;
    public static final int action_bar_subtitle = 2131230793;
    public static final int action_bar_title = 2131230794;
    public static final int action_contactsFragment_to_contactsFragment = 2131230795;
    public static final int action_container = 2131230796;
    public static final int action_context_bar = 2131230797;
    public static final int action_divider = 2131230798;
    public static final int action_image = 2131230799;
    public static final int action_loginFragment_to_androidWebFragment = 2131230800;
    public static final int action_loginFragment_to_constantFragment = 2131230801;
    public static final int action_loginFragment_to_phoneLoginFragment = 2131230802;
    public static final int action_loginFragment_to_retrievePwdFragment = 2131230803;
    /**
     * QRLoginFragment inside this name is upper case, but this field still sorts within the
     * lower-case action_ block, because only the leading characters decide the position. The
     * destination field QRLoginFragment itself is near the top of the table, at 2131230735.
     */
    public static final int action_mainFragment_to_QRLoginFragment = 2131230804;
    public static final int action_mainFragment_to_aboutFragment = 2131230805;
    public static final int action_mainFragment_to_contactsFragment = 2131230806;
    public static final int action_mainFragment_to_detailFragment = 2131230807;
    public static final int action_mainFragment_to_infoReportFragment = 2131230808;
    public static final int action_mainFragment_to_inspectionSettingFragment = 2131230809;
    public static final int action_mainFragment_to_organizationFragment = 2131230810;
    public static final int action_mainFragment_to_permSettingFragment = 2131230811;
    public static final int action_mainFragment_to_personalFragment = 2131230812;
    public static final int action_mainFragment_to_problemFragment = 2131230813;
    public static final int action_mainFragment_to_simpleTextFragment = 2131230814;
    public static final int action_mainFragment_to_tutorialFragment = 2131230815;
    public static final int action_mainFragment_to_webFragment = 2131230816;
    public static final int action_menu_divider = 2131230817;
    public static final int action_menu_presenter = 2131230818;
    public static final int action_mode_bar = 2131230819;
    public static final int action_mode_bar_stub = 2131230820;
    public static final int action_mode_close_button = 2131230821;
    public static final int action_personalFragment_to_modifyPwdFragment = 2131230822;
    public static final int action_text = 2131230823;
    /**
     * action_to_loginFragment sorts after action_text because 'o' comes after 'e'. Its value,
     * 2131230824, carries nothing that links it to any particular source screen.
     */
    public static final int action_to_loginFragment = 2131230824;
    public static final int actionbarex_action_bar = 2131230825;
    public static final int actionbarex_bottom_line = 2131230826;
    public static final int actionbarex_common_av_left1 = 2131230827;
    public static final int actionbarex_common_av_left2 = 2131230828;
    public static final int actionbarex_common_av_left3 = 2131230829;
    public static final int actionbarex_common_av_left4 = 2131230830;
    public static final int actionbarex_common_av_left5 = 2131230831;
    public static final int actionbarex_common_av_right1 = 2131230832;
    public static final int actionbarex_common_av_right2 = 2131230833;
    public static final int actionbarex_common_av_right3 = 2131230834;
    public static final int actionbarex_common_av_right4 = 2131230835;
    public static final int actionbarex_common_av_right5 = 2131230836;
    public static final int actionbarex_common_et_title = 2131230837;
    public static final int actionbarex_common_fl_title_bar_super = 2131230838;
    public static final int actionbarex_common_iv_left = 2131230839;
    public static final int actionbarex_common_iv_right = 2131230840;
    public static final int actionbarex_common_ll_left = 2131230841;
    public static final int actionbarex_common_ll_right = 2131230842;
    public static final int actionbarex_common_ll_title = 2131230843;
    public static final int actionbarex_common_rl_title_bar_search = 2131230844;
    public static final int actionbarex_common_rl_title_bar_simple = 2131230845;
    public static final int actionbarex_common_tv_left = 2131230846;
    public static final int actionbarex_common_tv_right = 2131230847;
    public static final int actionbarex_common_tv_subtitle = 2131230848;
    public static final int actionbarex_common_tv_title = 2131230849;
    public static final int actionbarex_status_bar = 2131230850;
    public static final int actionbarex_title_bar = 2131230851;
    public static final int actions = 2131230852;
    public static final int activity_chooser_view_content = 2131230853;
    public static final int add = 2131230854;
    public static final int alertTitle = 2131230855;
    public static final int aligned = 2131230856;
    public static final int all = 2131230857;
    public static final int allsize_textview = 2131230858;
    public static final int alpha = 2131230859;
    public static final int always = 2131230860;
    public static final int androidWebFragment = 2131230861;
    public static final int animateToEnd = 2131230862;
    public static final int animateToStart = 2131230863;
    public static final int appsize_textview = 2131230864;
    public static final int asConfigured = 2131230865;
    public static final int async = 2131230866;
    public static final int auto = 2131230867;
    public static final int autoComplete = 2131230868;
    public static final int autoCompleteToEnd = 2131230869;
    public static final int autoCompleteToStart = 2131230870;
    /**
     * autoFocus sorts before auto_focus because 'F' (70) comes before '_' (95). These are two
     * distinct ids, 2131230871 and 2131230872. Code and layouts must use the same spelling, or the
     * lookup finds nothing.
     */
    public static final int autoFocus = 2131230871;
    public static final int auto_focus = 2131230872;
    public static final int back = 2131230873;
    public static final int back_img_in = 2131230874;
    public static final int banner_indicatorId = 2131230875;
    public static final int barrier = 2131230876;
    public static final int baseline = 2131230877;
    public static final int beginOnFirstDraw = 2131230878;
    public static final int beginning = 2131230879;
    public static final int bidirectional = 2131230880;
    public static final int blocking = 2131230881;
    public static final int bold = 2131230882;
    public static final int bottom = 2131230883;
    public static final int bottom_text = 2131230884;
    public static final int bounce = 2131230885;
    public static final int breadcrumbs_view = 2131230886;
    public static final int browser_select_count = 2131230887;
    public static final int btnFinish = 2131230888;
    public static final int btnFlash = 2131230889;
    public static final int btnFrontOrBack = 2131230890;
    public static final int btnNav = 2131230891;
    public static final int btnRrecordVideo = 2131230892;
    public static final int btn_bread = 2131230893;
    /**
     * button1 and button2 here (2131230894, 2131230895) are app ids. They are distinct from
     * android.R.id.button1 and android.R.id.button2, which are the framework ids with the same
     * names. Views laid out with one set are not found by the other.
     */
    public static final int button1 = 2131230894;
    public static final int button2 = 2131230895;
    public static final int buttonPanel = 2131230896;
    public static final int cache_measures = 2131230897;
    /**
     * camera1 and camera2 are ids (2131230898, 2131230899). They carry no camera index or API
     * level.
     */
    public static final int camera1 = 2131230898;
    public static final int camera2 = 2131230899;
    public static final int cancel_action = 2131230900;
    public static final int cancel_bg = 2131230901;
    public static final int cancel_button = 2131230902;
    public static final int cancel_imageview = 2131230903;
    public static final int capture_layout = 2131230904;
    public static final int cb = 2131230905;
    public static final int cbItemChoose = 2131230906;
    public static final int cbProtocol = 2131230907;
    public static final int cbRemPwd = 2131230908;
    /**
     * center and the center_ names are ids, not Gravity flags. Combining them with | gives a
     * meaningless number.
     */
    public static final int center = 2131230909;
    public static final int center_horizontal = 2131230910;
    public static final int center_text = 2131230911;
    public static final int center_vertical = 2131230912;
    public static final int chain = 2131230913;
    public static final int chains = 2131230914;
    /**
     * checkbox is an app id and is not equal to android.R.id.checkbox.
     */
    public static final int checkbox = 2131230915;
    public static final int checkbox_item_file_list = 2131230916;
    public static final int checked = 2131230917;
    public static final int chip = 2131230918;
    public static final int chip1 = 2131230919;
    public static final int chip2 = 2131230920;
    public static final int chip3 = 2131230921;
    public static final int chip_group = 2131230922;
    public static final int chronometer = 2131230923;
    public static final int circle_center = 2131230924;
    public static final int circular = 2131230925;
    public static final int clBackGroundLayout = 2131230926;
    public static final int clBatteryLayout = 2131230927;
    public static final int clBottomLayout = 2131230928;
    public static final int clDepartment = 2131230929;
    public static final int clEvidenceLayout = 2131230930;
    public static final int clFinishXc = 2131230931;
    public static final int clFinishXcLayout = 2131230932;
    public static final int clGpsLayout = 2131230933;
    public static final int clModifyPwd = 2131230934;
    public static final int clName = 2131230935;
    public static final int clNoticeLayout = 2131230936;
    public static final int clOffLineMap = 2131230937;
    public static final int clOrg = 2131230938;
    public static final int clPhone = 2131230939;
    public static final int clPowerSaveLayout = 2131230940;
    public static final int clSuspendedLayout = 2131230941;
    public static final int clUser = 2131230942;
    public static final int clear_text = 2131230943;
    public static final int clip_horizontal = 2131230944;
    public static final int clip_vertical = 2131230945;
    public static final int close = 2131230946;
    public static final int cloudy = 2131230947;
    public static final int collapseActionView = 2131230948;
    public static final int compatible = 2131230949;
    public static final int confirm = 2131230950;
    public static final int confirm_button = 2131230951;
    public static final int constantFragment = 2131230952;
    public static final int constraint = 2131230953;
    public static final int constraint1 = 2131230954;
    public static final int constraintLayout = 2131230955;
    public static final int contactsFragment = 2131230956;
    public static final int container = 2131230957;
    /**
     * This is 0x7F0800EE and is not android.R.id.content, the framework's root content id (package
     * byte 0x01). Code that wants the window's content frame must use the framework field. This
     * one only refers to a view that declares this app id.
     */
    public static final int content = 2131230958;
    public static final int contentPanel = 2131230959;
    public static final int content_layout = 2131230960;
    public static final int content_textview = 2131230961;
    public static final int content_viewpage = 2131230962;
    public static final int coordinator = 2131230963;
    public static final int coordinator_layout = 2131230964;
    public static final int cos = 2131230965;
    public static final int cube = 2131230966;
    public static final int custom = 2131230967;
    public static final int customPanel = 2131230968;
    public static final int cut = 2131230969;
    public static final int cvCamera = 2131230970;
    public static final int dark = 2131230971;
    public static final int dataBinding = 2131230972;
    public static final int date_picker_actions = 2131230973;
    public static final int daylight = 2131230974;
    public static final int decelerate = 2131230975;
    public static final int decelerateAndComplete = 2131230976;
    public static final int decor_content_parent = 2131230977;
    public static final int defaultEffect = 2131230978;
    public static final int default_activity_button = 2131230979;
    public static final int deltaRelative = 2131230980;
    public static final int dependency_ordering = 2131230981;
    public static final int depth = 2131230982;
    public static final int design_bottom_sheet = 2131230983;
    public static final int design_menu_item_action_area = 2131230984;
    public static final int design_menu_item_action_area_stub = 2131230985;
    public static final int design_menu_item_text = 2131230986;
    public static final int design_navigation_view = 2131230987;
    public static final int detailFragment = 2131230988;
    public static final int deviceDefault = 2131230989;
    public static final int dialog_button = 2131230990;
    public static final int dialog_sure_btn = 2131230991;
    public static final int dialog_tilte = 2131230992;
    public static final int dimensions = 2131230993;
    public static final int direct = 2131230994;
    public static final int disableHome = 2131230995;
    public static final int disablePostScroll = 2131230996;
    public static final int disableScroll = 2131230997;
    public static final int divider = 2131230998;
    /**
     * divider15 comes right after divider and before divider2 (2131230999, then 2131231000),
     * because '1' sorts before '2'. Do not assume divider15 is the last of the dividers.
     */
    public static final int divider15 = 2131230999;
    public static final int divider2 = 2131231000;
    public static final int divider3 = 2131231001;
    public static final int divider4 = 2131231002;
    public static final int divider5 = 2131231003;
    public static final int divider6 = 2131231004;
    public static final int divider7 = 2131231005;
    public static final int divider8 = 2131231006;
    public static final int dng = 2131231007;
    public static final int download_info_progress = 2131231008;
    public static final int download_progress_status = 2131231009;
    public static final int download_status_image = 2131231010;
    public static final int downloaded_map_list = 2131231011;
    /**
     * These five sort as day, hour, minute, month, year, which is not calendar order. Stepping
     * from one field to the next by adding 1 to the value walks them alphabetically, not from year
     * down to minute.
     */
    public static final int dpv_day = 2131231012;
    public static final int dpv_hour = 2131231013;
    public static final int dpv_minute = 2131231014;
    public static final int dpv_month = 2131231015;
    public static final int dpv_year = 2131231016;
    public static final int dragDown = 2131231017;
    public static final int dragEnd = 2131231018;
    public static final int dragLeft = 2131231019;
    public static final int dragRight = 2131231020;
    public static final int dragStart = 2131231021;
    public static final int dragUp = 2131231022;
    public static final int draw3x3 = 2131231023;
    public static final int draw4x4 = 2131231024;
    public static final int drawPhi = 2131231025;
    public static final int dropdown_menu = 2131231026;
    public static final int easeIn = 2131231027;
    public static final int easeInOut = 2131231028;
    public static final int easeOut = 2131231029;
    public static final int edit_query = 2131231030;
    public static final int enable_service_text = 2131231031;
    public static final int end = 2131231032;
    public static final int end_padder = 2131231033;
    public static final int enterAlways = 2131231034;
    public static final int enterAlwaysCollapsed = 2131231035;
    public static final int etBaseAddress = 2131231036;
    public static final int etFileAddress = 2131231037;
    public static final int etHomeAddress = 2131231038;
    public static final int etLoginAddress = 2131231039;
    public static final int etNewPwd = 2131231040;
    public static final int etNewPwdEnsure = 2131231041;
    public static final int etNewPwdSecond = 2131231042;
    public static final int etOriginalPwd = 2131231043;
    public static final int etPassword = 2131231044;
    public static final int etPersons = 2131231045;
    public static final int etPhoneNum = 2131231046;
    public static final int etPlatformAddress = 2131231047;
    public static final int etPushToken = 2131231048;
    public static final int etRePassword = 2131231049;
    public static final int etSearch = 2131231050;
    public static final int etUsername = 2131231051;
    public static final int etWebAddress = 2131231052;
    public static final int etXcAddress = 2131231053;
    public static final int exitUntilCollapsed = 2131231054;
    public static final int expand_activities_button = 2131231055;
    public static final int expanded_menu = 2131231056;
    public static final int exposureCorrection = 2131231057;
    public static final int fade = 2131231058;
    public static final int fileView = 2131231059;
    public static final int fill = 2131231060;
    public static final int fillCenter = 2131231061;
    public static final int fillEnd = 2131231062;
    public static final int fillStart = 2131231063;
    public static final int fill_horizontal = 2131231064;
    public static final int fill_vertical = 2131231065;
    public static final int filled = 2131231066;
    public static final int filterControl1 = 2131231067;
    public static final int filterControl2 = 2131231068;
    public static final int fitCenter = 2131231069;
    public static final int fitEnd = 2131231070;
    public static final int fitStart = 2131231071;
    public static final int fitToContents = 2131231072;
    public static final int fixed = 2131231073;
    public static final int flCamera = 2131231074;
    public static final int flCamera1 = 2131231075;
    public static final int flContentLayout = 2131231076;
    public static final int flMicrophone = 2131231077;
    public static final int flTitle = 2131231078;
    public static final int flash_light_ll = 2131231079;
    public static final int flash_light_text = 2131231080;
    public static final int flip = 2131231081;
    public static final int floating = 2131231082;
    public static final int flowCamera = 2131231083;
    public static final int flowMedia = 2131231084;
    public static final int fluorescent = 2131231085;
    public static final int focusMarkerContainer = 2131231086;
    public static final int focusMarkerFill = 2131231087;
    public static final int forever = 2131231088;
    public static final int fouce_view = 2131231089;
    /**
     * When used as a setTag key, this value only separates one entry from others on the same view.
     * It carries no data itself.
     */
    public static final int fragment_container_view_tag = 2131231090;
    public static final int frameLayout = 2131231091;
    public static final int front = 2131231092;
    public static final int full = 2131231093;
    public static final int ghost_view = 2131231094;
    public static final int ghost_view_holder = 2131231095;
    public static final int glSurface = 2131231096;
    public static final int gl_surface_view = 2131231097;
    /**
     * When an id is used as the key of View.setTag(int, Object), the key must be an application
     * resource id. The framework throws IllegalArgumentException for a key whose top byte is below
     * 2. Values here have top byte 0x7F, so they pass that check, but a hand-made small int would
     * not.
     */
    public static final int glide_custom_view_target_tag = 2131231098;
    public static final int gone = 2131231099;
    public static final int graph = 2131231100;
    public static final int graph_wrap = 2131231101;
    public static final int grid = 2131231102;
    public static final int group_divider = 2131231103;
    public static final int group_image = 2131231104;
    public static final int group_text = 2131231105;
    public static final int grouping = 2131231106;
    public static final int groups = 2131231107;
    public static final int guideline = 2131231108;
    public static final int guideline2 = 2131231109;
    public static final int guideline9 = 2131231110;
    /**
     * h263, h264, heAac and the aac entries above are ids only. Their values are resource numbers,
     * not codec or format constants, and must not be passed where a media API expects its own
     * codes.
     */
    public static final int h263 = 2131231111;
    public static final int h264 = 2131231112;
    public static final int heAac = 2131231113;
    public static final int header_title = 2131231114;
    public static final int hideable = 2131231115;
    public static final int hms_message_text = 2131231116;
    public static final int hms_progress_bar = 2131231117;
    public static final int hms_progress_text = 2131231118;
    /**
     * This app id shares a name with the framework's android.R.id.home, but it is a different
     * number. Framework ids carry package byte 0x01, while this one is 0x7F0800B7. A menu handler
     * that must react to the framework's up button has to compare against android.R.id.home;
     * comparing against this field never matches that press.
     */
    public static final int home = 2131231119;
    public static final int homeAsUp = 2131231120;
    public static final int honorRequest = 2131231121;
    /**
     * horizontal and vertical are ids, not orientation constants; the values are 2131231122 and
     * 2131231662.
     */
    public static final int horizontal = 2131231122;
    public static final int host_fragment = 2131231123;
    /**
     * icon is an app id and does not equal android.R.id.icon. Looking up the one while the layout
     * declares the other returns null.
     */
    public static final int icon = 2131231124;
    public static final int icon_group = 2131231125;
    public static final int ifRoom = 2131231126;
    public static final int ignore = 2131231127;
    public static final int ignoreRequest = 2131231128;
    public static final int image = 2131231129;
    /**
     * imageView2 through imageView9 happen to be consecutive (2131231130 to 2131231137). A range
     * check over them only works while no new name sorts between them; do not rely on it.
     */
    public static final int imageView2 = 2131231130;
    public static final int imageView3 = 2131231131;
    public static final int imageView4 = 2131231132;
    public static final int imageView5 = 2131231133;
    public static final int imageView6 = 2131231134;
    public static final int imageView7 = 2131231135;
    public static final int imageView8 = 2131231136;
    public static final int imageView9 = 2131231137;
    public static final int image_flash = 2131231138;
    public static final int image_photo = 2131231139;
    public static final int image_switch = 2131231140;
    public static final int imb_bread = 2131231141;
    public static final int imb_select_sdcard = 2131231142;
    public static final int img_btn = 2131231143;
    public static final int immersed = 2131231144;
    public static final int incandescent = 2131231145;
    public static final int incoming = 2131231146;
    public static final int indicatorView = 2131231147;
    public static final int info = 2131231148;
    public static final int infoReportFragment = 2131231149;
    public static final int inspectFilter = 2131231150;
    public static final int inspectSearch = 2131231151;
    public static final int inspectionSettingFragment = 2131231152;
    public static final int invisible = 2131231153;
    public static final int italic = 2131231154;
    public static final int item_touch_helper_previous_elevation = 2131231155;
    public static final int ivAboutLogo = 2131231156;
    public static final int ivArrowRight = 2131231157;
    public static final int ivBack = 2131231158;
    public static final int ivCamera = 2131231159;
    public static final int ivCameraClose = 2131231160;
    public static final int ivClear = 2131231161;
    public static final int ivClose = 2131231162;
    public static final int ivFlash = 2131231163;
    public static final int ivHead = 2131231164;
    public static final int ivInspectFilter = 2131231165;
    public static final int ivInspectSearch = 2131231166;
    public static final int ivItemChoose = 2131231167;
    public static final int ivLoginIcon = 2131231168;
    public static final int ivPasswordVisibility = 2131231169;
    public static final int ivPicture = 2131231170;
    public static final int ivQrLogin = 2131231171;
    public static final int ivRePasswordVisibility = 2131231172;
    public static final int ivScan = 2131231173;
    public static final int ivTitle = 2131231174;
    public static final int iv_empty = 2131231175;
    public static final int iv_expand = 2131231176;
    public static final int iv_icon = 2131231177;
    public static final int iv_item_file_select_left = 2131231178;
    public static final int iv_item_file_select_right = 2131231179;
    /**
     * jpeg and dng are ids whose values are resource numbers, not image-format codes from any
     * graphics API.
     */
    public static final int jpeg = 2131231180;
    public static final int jumpToEnd = 2131231181;
    public static final int jumpToStart = 2131231182;
    public static final int labeled = 2131231183;
    public static final int largeLabel = 2131231184;
    public static final int layout = 2131231185;
    /**
     * left, right, top, bottom, start and end are separate ids, not Gravity constants.
     */
    public static final int left = 2131231186;
    public static final int light = 2131231187;
    public static final int line = 2131231188;
    public static final int line1 = 2131231189;
    public static final int line3 = 2131231190;
    public static final int linear = 2131231191;
    /**
     * linearLayout1 through linearLayout7 are consecutive (2131231192 to 2131231198). Like every
     * block here, they stay that way only while no new name lands inside the range.
     */
    public static final int linearLayout1 = 2131231192;
    public static final int linearLayout2 = 2131231193;
    public static final int linearLayout3 = 2131231194;
    public static final int linearLayout4 = 2131231195;
    public static final int linearLayout5 = 2131231196;
    public static final int linearLayout6 = 2131231197;
    public static final int linearLayout7 = 2131231198;
    public static final int listMode = 2131231199;
    public static final int list_item = 2131231200;
    public static final int llUpgradeLayout = 2131231201;
    public static final int ll_top = 2131231202;
    public static final int load_more_load_complete_view = 2131231203;
    public static final int load_more_load_end_view = 2131231204;
    public static final int load_more_load_fail_view = 2131231205;
    public static final int load_more_loading_view = 2131231206;
    public static final int loading_progress = 2131231207;
    public static final int loading_text = 2131231208;
    public static final int loginFragment = 2131231209;
    public static final int login_host_fragment = 2131231210;
    public static final int login_navigation = 2131231211;
    public static final int lyBelowTitleView = 2131231212;
    public static final int lyFloat = 2131231213;
    public static final int lyFloatContent = 2131231214;
    public static final int lyLoading = 2131231215;
    public static final int lyRecordType = 2131231216;
    public static final int lyRoot = 2131231217;
    public static final int lyTbsContainer = 2131231218;
    public static final int mVideo = 2131231219;
    public static final int mainFragment = 2131231220;
    public static final int main_navation = 2131231221;
    public static final int map = 2131231222;
    public static final int masked = 2131231223;
    public static final int material_clock_display = 2131231224;
    public static final int material_clock_face = 2131231225;
    public static final int material_clock_hand = 2131231226;
    public static final int material_clock_period_am_button = 2131231227;
    public static final int material_clock_period_pm_button = 2131231228;
    public static final int material_clock_period_toggle = 2131231229;
    public static final int material_hour_text_input = 2131231230;
    public static final int material_hour_tv = 2131231231;
    public static final int material_label = 2131231232;
    public static final int material_minute_text_input = 2131231233;
    public static final int material_minute_tv = 2131231234;
    public static final int material_textinput_timepicker = 2131231235;
    public static final int material_timepicker_cancel_button = 2131231236;
    public static final int material_timepicker_container = 2131231237;
    public static final int material_timepicker_edit_text = 2131231238;
    public static final int material_timepicker_mode_button = 2131231239;
    public static final int material_timepicker_ok_button = 2131231240;
    public static final int material_timepicker_view = 2131231241;
    public static final int material_value_index = 2131231242;
    public static final int media_actions = 2131231243;
    public static final int menu_contacts = 2131231244;
    public static final int menu_home = 2131231245;
    public static final int menu_inspection = 2131231246;
    public static final int menu_mine = 2131231247;
    /**
     * message is an app id and is not equal to android.R.id.message.
     */
    public static final int message = 2131231248;
    public static final int middle = 2131231249;
    public static final int mini = 2131231250;
    public static final int mixed = 2131231251;
    public static final int mlkit_camera_auto_focus = 2131231252;
    public static final int mlkit_camera_ha_quit = 2131231253;
    public static final int mlkit_camera_picture_ha_begin = 2131231254;
    public static final int mlkit_camera_picture_ha_end = 2131231255;
    public static final int mlkit_camera_preview_ha_begin = 2131231256;
    public static final int mlkit_camera_preview_ha_end = 2131231257;
    public static final int modifyPwdFragment = 2131231258;
    public static final int mono = 2131231259;
    public static final int month_grid = 2131231260;
    public static final int month_navigation_bar = 2131231261;
    public static final int month_navigation_fragment_toggle = 2131231262;
    public static final int month_navigation_next = 2131231263;
    public static final int month_navigation_previous = 2131231264;
    public static final int month_title = 2131231265;
    public static final int motion_base = 2131231266;
    public static final int mtrl_calendar_day_selector_frame = 2131231267;
    public static final int mtrl_calendar_days_of_week = 2131231268;
    public static final int mtrl_calendar_frame = 2131231269;
    public static final int mtrl_calendar_main_pane = 2131231270;
    public static final int mtrl_calendar_months = 2131231271;
    public static final int mtrl_calendar_selection_frame = 2131231272;
    public static final int mtrl_calendar_text_input_frame = 2131231273;
    public static final int mtrl_calendar_year_selector_frame = 2131231274;
    public static final int mtrl_card_checked_layer_id = 2131231275;
    public static final int mtrl_child_content_container = 2131231276;
    public static final int mtrl_internal_children_alpha_tag = 2131231277;
    public static final int mtrl_motion_snapshot_view = 2131231278;
    public static final int mtrl_picker_fullscreen = 2131231279;
    public static final int mtrl_picker_header = 2131231280;
    public static final int mtrl_picker_header_selection_text = 2131231281;
    public static final int mtrl_picker_header_title_and_selection = 2131231282;
    public static final int mtrl_picker_header_toggle = 2131231283;
    public static final int mtrl_picker_text_input_date = 2131231284;
    public static final int mtrl_picker_text_input_range_end = 2131231285;
    public static final int mtrl_picker_text_input_range_start = 2131231286;
    public static final int mtrl_picker_title_text = 2131231287;
    public static final int multiply = 2131231288;
    public static final int mvXcMap = 2131231289;
    public static final int name = 2131231290;
    public static final int name_layout = 2131231291;
    public static final int name_size = 2131231292;
    public static final int name_textview = 2131231293;
    /**
     * When used as a setTag key, this value only separates one entry from others on the same view.
     * It carries no data itself.
     */
    public static final int nav_controller_view_tag = 2131231294;
    public static final int nav_host_fragment_container = 2131231295;
    public static final int navigation_header_container = 2131231296;
    /**
     * never, always and ifRoom are ids. Their values are not the constants that menu or layout
     * APIs use for the same words.
     */
    public static final int never = 2131231297;
    public static final int noScroll = 2131231298;
    /**
     * none is a real id with value 2131231299, not 0 or -1. Do not use it as the "no id" marker;
     * View.NO_ID is -1, and 0 means no resource.
     */
    public static final int none = 2131231299;
    public static final int normal = 2131231300;
    public static final int notification_background = 2131231301;
    public static final int notification_main_column = 2131231302;
    public static final int notification_main_column_container = 2131231303;
    /**
     * off and on are two distinct ids. Neither value is 0 or 1, so they cannot stand in for a
     * boolean.
     */
    public static final int off = 2131231304;
    public static final int on = 2131231305;
    public static final int onAttachStateChangeListener = 2131231306;
    public static final int onDateChanged = 2131231307;
    public static final int ordinary = 2131231308;
    public static final int organizationFragment = 2131231309;
    public static final int outgoing = 2131231310;
    public static final int outline = 2131231311;
    public static final int packed = 2131231312;
    public static final int parallax = 2131231313;
    /**
     * parent is an id with value 2131231314. It is unrelated to any layout parameter constant of
     * the same name.
     */
    public static final int parent = 2131231314;
    public static final int parentPanel = 2131231315;
    public static final int parentRelative = 2131231316;
    public static final int parent_matrix = 2131231317;
    public static final int password_toggle = 2131231318;
    public static final int path = 2131231319;
    public static final int pathRelative = 2131231320;
    public static final int pbLogin = 2131231321;
    public static final int pbProgress = 2131231322;
    public static final int peekHeight = 2131231323;
    public static final int percent = 2131231324;
    public static final int performance = 2131231325;
    public static final int permSettingFragment = 2131231326;
    public static final int personalFragment = 2131231327;
    public static final int phoneLoginFragment = 2131231328;
    public static final int picture = 2131231329;
    public static final int pin = 2131231330;
    public static final int position = 2131231331;
    public static final int postLayout = 2131231332;
    public static final int problemFragment = 2131231333;
    public static final int progressBar = 2131231334;
    public static final int progress_circular = 2131231335;
    public static final int progress_horizontal = 2131231336;
    public static final int province_download_list = 2131231337;
    public static final int radio = 2131231338;
    public static final int ratio = 2131231339;
    public static final int rbJbxc = 2131231340;
    public static final int rbQxxc = 2131231341;
    public static final int rb_check_update = 2131231342;
    public static final int rb_delete = 2131231343;
    public static final int rcv_file_list = 2131231344;
    public static final int rcv_pop_select_sdcard = 2131231345;
    public static final int realTime = 2131231346;
    public static final int rectangles = 2131231347;
    public static final int retrievePwdFragment = 2131231348;
    public static final int reverseSawtooth = 2131231349;
    public static final int rgXcType = 2131231350;
    public static final int rg_cmd_type = 2131231351;
    public static final int right = 2131231352;
    public static final int right_icon = 2131231353;
    public static final int right_side = 2131231354;
    public static final int rlRegister = 2131231355;
    public static final int rlWebNotFound = 2131231356;
    public static final int root = 2131231357;
    public static final int rotate = 2131231358;
    public static final int rounded = 2131231359;
    /**
     * When used as a setTag key, this value only separates one entry from others on the same view.
     * It carries no data itself.
     */
    public static final int row_index_key = 2131231360;
    public static final int rvContactList = 2131231361;
    public static final int rvContent = 2131231362;
    public static final int rvOrganization = 2131231363;
    public static final int save_non_transition_alpha = 2131231364;
    public static final int save_overlay_view = 2131231365;
    /**
     * sawtooth, reverseSawtooth, sin, cos, square and triangle are ids. Their values encode no
     * wave shape.
     */
    public static final int sawtooth = 2131231366;
    public static final int scale = 2131231367;
    public static final int scan_off_back_img_out = 2131231368;
    public static final int scan_off_corn = 2131231369;
    public static final int scan_title = 2131231370;
    public static final int scan_touch_view = 2131231371;
    public static final int scankit_decode = 2131231372;
    public static final int scankit_decode_failed = 2131231373;
    public static final int scankit_decode_succeeded = 2131231374;
    public static final int scankit_launch_product_query = 2131231375;
    public static final int scankit_quit = 2131231376;
    public static final int scankit_restart_preview = 2131231377;
    public static final int scankit_return_scan_result = 2131231378;
    public static final int screen = 2131231379;
    public static final int scroll = 2131231380;
    public static final int scrollIndicatorDown = 2131231381;
    public static final int scrollIndicatorUp = 2131231382;
    public static final int scrollView = 2131231383;
    public static final int scroll_layout = 2131231384;
    public static final int scrollable = 2131231385;
    public static final int search_badge = 2131231386;
    public static final int search_bar = 2131231387;
    public static final int search_button = 2131231388;
    public static final int search_close_btn = 2131231389;
    public static final int search_edit_frame = 2131231390;
    public static final int search_go_btn = 2131231391;
    public static final int search_mag_icon = 2131231392;
    public static final int search_plate = 2131231393;
    public static final int search_src_text = 2131231394;
    public static final int search_voice_btn = 2131231395;
    public static final int select_dialog_listview = 2131231396;
    public static final int selected = 2131231397;
    public static final int selection_type = 2131231398;
    public static final int shortcut = 2131231399;
    public static final int showCustom = 2131231400;
    public static final int showHome = 2131231401;
    public static final int showTitle = 2131231402;
    public static final int simpleTextFragment = 2131231403;
    public static final int sin = 2131231404;
    public static final int size_layout = 2131231405;
    public static final int skipCollapsed = 2131231406;
    public static final int slide = 2131231407;
    public static final int smallLabel = 2131231408;
    public static final int snackbar_action = 2131231409;
    public static final int snackbar_text = 2131231410;
    public static final int snap = 2131231411;
    public static final int snapMargins = 2131231412;
    public static final int spacer = 2131231413;
    public static final int spline = 2131231414;
    public static final int split_action_bar = 2131231415;
    public static final int spread = 2131231416;
    public static final int spread_inside = 2131231417;
    public static final int square = 2131231418;
    public static final int src_atop = 2131231419;
    public static final int src_in = 2131231420;
    public static final int src_over = 2131231421;
    public static final int srlContainer = 2131231422;
    public static final int srl_classics_arrow = 2131231423;
    public static final int srl_classics_center = 2131231424;
    public static final int srl_classics_progress = 2131231425;
    public static final int srl_classics_title = 2131231426;
    public static final int srl_classics_update = 2131231427;
    public static final int stack = 2131231428;
    public static final int standard = 2131231429;
    public static final int start = 2131231430;
    public static final int startHorizontal = 2131231431;
    public static final int startVertical = 2131231432;
    public static final int staticLayout = 2131231433;
    public static final int staticPostLayout = 2131231434;
    public static final int status_bar_latest_event_content = 2131231435;
    public static final int stereo = 2131231436;
    public static final int stop = 2131231437;
    public static final int stretch = 2131231438;
    public static final int submenuarrow = 2131231439;
    public static final int submit_area = 2131231440;
    public static final int surface = 2131231441;
    /**
     * surfaceView, surface_view and surfaceView's neighbour surface are three different ids,
     * 2131231442, 2131231443 and 2131231441. The same 'V' before '_' rule sets their order.
     */
    public static final int surfaceView = 2131231442;
    public static final int surface_view = 2131231443;
    public static final int surface_view_root = 2131231444;
    public static final int switch1 = 2131231445;
    public static final int switchWeb = 2131231446;
    public static final int tabMode = 2131231447;
    public static final int tabView = 2131231448;
    /**
     * The tag_ names from here through tag_unhandled_key_listeners take consecutive values,
     * 2131231449 to 2131231456. If used as setTag keys, they must stay distinct from every other
     * key stored on the same view, or a later setTag overwrites the earlier one.
     */
    public static final int tag_accessibility_actions = 2131231449;
    public static final int tag_accessibility_clickable_spans = 2131231450;
    public static final int tag_accessibility_heading = 2131231451;
    public static final int tag_accessibility_pane_title = 2131231452;
    public static final int tag_screen_reader_focusable = 2131231453;
    public static final int tag_transition_group = 2131231454;
    public static final int tag_unhandled_key_event_manager = 2131231455;
    public static final int tag_unhandled_key_listeners = 2131231456;
    public static final int takePicture = 2131231457;
    public static final int takePictureSnapshot = 2131231458;
    public static final int test_checkbox_android_button_tint = 2131231459;
    public static final int test_checkbox_app_button_tint = 2131231460;
    public static final int test_radiobutton_android_button_tint = 2131231461;
    public static final int test_radiobutton_app_button_tint = 2131231462;
    public static final int text = 2131231463;
    /**
     * text2 is an app id (2131231464) and not android.R.id.text2. Layouts that declare the
     * framework id will not match this value.
     */
    public static final int text2 = 2131231464;
    public static final int textEnd = 2131231465;
    public static final int textSpacerNoButtons = 2131231466;
    public static final int textSpacerNoTitle = 2131231467;
    public static final int textStart = 2131231468;
    public static final int textTop = 2131231469;
    /**
     * The textView names sort as strings: textView1, textView12, textView17 through textView19,
     * then textView2, and so on. Their values follow that order, not the numbers in the names.
     */
    public static final int textView1 = 2131231470;
    public static final int textView12 = 2131231471;
    public static final int textView17 = 2131231472;
    public static final int textView18 = 2131231473;
    public static final int textView19 = 2131231474;
    public static final int textView2 = 2131231475;
    public static final int textView20 = 2131231476;
    public static final int textView21 = 2131231477;
    public static final int textView22 = 2131231478;
    public static final int textView23 = 2131231479;
    public static final int textView24 = 2131231480;
    public static final int textView25 = 2131231481;
    public static final int textView26 = 2131231482;
    public static final int textView28 = 2131231483;
    public static final int textView3 = 2131231484;
    public static final int textView4 = 2131231485;
    public static final int textView5 = 2131231486;
    public static final int textView6 = 2131231487;
    public static final int textWatcher = 2131231488;
    public static final int text_input_end_icon = 2131231489;
    public static final int text_input_start_icon = 2131231490;
    public static final int textinput_counter = 2131231491;
    public static final int textinput_error = 2131231492;
    public static final int textinput_helper_text = 2131231493;
    public static final int textinput_placeholder = 2131231494;
    public static final int textinput_prefix_text = 2131231495;
    public static final int textinput_suffix_text = 2131231496;
    public static final int texture = 2131231497;
    public static final int texture_view = 2131231498;
    public static final int third_app_dl_progress_text = 2131231499;
    public static final int third_app_dl_progressbar = 2131231500;
    public static final int third_app_warn_text = 2131231501;
    public static final int time = 2131231502;
    public static final int time_tv = 2131231503;
    /**
     * title has the same kind of namesake in android.R.id.title, but the value 2131231504 belongs
     * to the app package. Pick the class that matches the layout that declared the view.
     */
    public static final int title = 2131231504;
    public static final int titleDividerNoCustom = 2131231505;
    public static final int title_scan = 2131231506;
    public static final int title_template = 2131231507;
    public static final int tlRecordType = 2131231508;
    public static final int toDot = 2131231509;
    public static final int toTimeLine = 2131231510;
    public static final int toggle = 2131231511;
    public static final int toolbar = 2131231512;
    public static final int top = 2131231513;
    public static final int topPanel = 2131231514;
    public static final int top_text = 2131231515;
    public static final int torch = 2131231516;
    public static final int touch_outside = 2131231517;
    public static final int transitionToEnd = 2131231518;
    public static final int transitionToStart = 2131231519;
    public static final int transition_current_scene = 2131231520;
    public static final int transition_layout_save = 2131231521;
    public static final int transition_position = 2131231522;
    public static final int transition_scene_layoutid_cache = 2131231523;
    public static final int transition_transform = 2131231524;
    public static final int triangle = 2131231525;
    public static final int tutorialFragment = 2131231526;
    public static final int tvAbout = 2131231527;
    public static final int tvAccountTip = 2131231528;
    public static final int tvCall = 2131231529;
    public static final int tvCancel = 2131231530;
    public static final int tvCancelQrLogin = 2131231531;
    public static final int tvChangeRiver = 2131231532;
    public static final int tvCodeErrorTip = 2131231533;
    public static final int tvConfirm = 2131231534;
    public static final int tvConstantConfirm = 2131231535;
    public static final int tvConstantRecover = 2131231536;
    public static final int tvContent = 2131231537;
    public static final int tvCopyRight = 2131231538;
    public static final int tvCountdown = 2131231539;
    public static final int tvDepartment = 2131231540;
    public static final int tvDepartmentTip = 2131231541;
    public static final int tvDept = 2131231542;
    public static final int tvDesc = 2131231543;
    public static final int tvDialogContent = 2131231544;
    public static final int tvErrorTip = 2131231545;
    public static final int tvFinishXc = 2131231546;
    public static final int tvFloatTitle = 2131231547;
    public static final int tvForgetPwd = 2131231548;
    public static final int tvInspectionSetting = 2131231549;
    public static final int tvItemDeviceName = 2131231550;
    public static final int tvLogin = 2131231551;
    public static final int tvLoginPhone = 2131231552;
    public static final int tvMicrophone = 2131231553;
    public static final int tvMobile = 2131231554;
    public static final int tvModifyPwdConfirm = 2131231555;
    public static final int tvName = 2131231556;
    public static final int tvNavPointCode = 2131231557;
    public static final int tvNavPointCodeTip = 2131231558;
    public static final int tvNavPointTitle = 2131231559;
    public static final int tvNavPointTitleTip = 2131231560;
    public static final int tvNewPwdConfirm = 2131231561;
    public static final int tvNewPwdSecondTip = 2131231562;
    public static final int tvNewPwdTip = 2131231563;
    public static final int tvNoData = 2131231564;
    public static final int tvNoticeContent = 2131231565;
    public static final int tvNoticeSetting = 2131231566;
    public static final int tvNoticeStat = 2131231567;
    public static final int tvNoticeTitle = 2131231568;
    public static final int tvOrg = 2131231569;
    public static final int tvOrgDeptName = 2131231570;
    public static final int tvOrgDeptNav = 2131231571;
    public static final int tvOrgDeptValue = 2131231572;
    public static final int tvOrgTip = 2131231573;
    public static final int tvOriginalPwdTip = 2131231574;
    public static final int tvParam = 2131231575;
    public static final int tvPermBackRunningContent = 2131231576;
    public static final int tvPermBackRunningSetting = 2131231577;
    public static final int tvPermBackRunningStat = 2131231578;
    public static final int tvPermBackRunningTitle = 2131231579;
    public static final int tvPermBatteryContent = 2131231580;
    public static final int tvPermBatterySetting = 2131231581;
    public static final int tvPermBatteryStat = 2131231582;
    public static final int tvPermBatteryTitle = 2131231583;
    public static final int tvPermGpsContent = 2131231584;
    public static final int tvPermGpsSetting = 2131231585;
    public static final int tvPermGpsStat = 2131231586;
    public static final int tvPermGpsTitle = 2131231587;
    public static final int tvPermPowerContent = 2131231588;
    public static final int tvPermPowerTitle = 2131231589;
    public static final int tvPermSetting = 2131231590;
    public static final int tvPermissionTips = 2131231591;
    public static final int tvPhone = 2131231592;
    public static final int tvPhoneErrorTip = 2131231593;
    public static final int tvPhoneNum = 2131231594;
    public static final int tvPhoneNumNext = 2131231595;
    public static final int tvPhoneNumTip = 2131231596;
    public static final int tvPhoneTip = 2131231597;
    public static final int tvPickerEndTime = 2131231598;
    public static final int tvPickerEndTimeTip = 2131231599;
    public static final int tvPickerStartTime = 2131231600;
    public static final int tvPickerStartTimeTip = 2131231601;
    public static final int tvPrivacy = 2131231602;
    public static final int tvProblemCount = 2131231603;
    public static final int tvProblemReport = 2131231604;
    public static final int tvProtocol = 2131231605;
    public static final int tvPwdErrorTip = 2131231606;
    public static final int tvPwdTip = 2131231607;
    public static final int tvQrLogin = 2131231608;
    public static final int tvQrLoginTip = 2131231609;
    public static final int tvRecordTime = 2131231610;
    public static final int tvRecordTip = 2131231611;
    public static final int tvRegisterTxt = 2131231612;
    public static final int tvSave = 2131231613;
    public static final int tvScan = 2131231614;
    public static final int tvSendVerifyCodeTip = 2131231615;
    public static final int tvStartXc = 2131231616;
    public static final int tvSubNewPwdTip = 2131231617;
    public static final int tvSuspendedContent = 2131231618;
    public static final int tvSuspendedSetting = 2131231619;
    public static final int tvSuspendedStat = 2131231620;
    public static final int tvSuspendedTitle = 2131231621;
    public static final int tvTitle = 2131231622;
    public static final int tvTotalDays = 2131231623;
    public static final int tvTrackEndTime = 2131231624;
    public static final int tvTrackFindProblem = 2131231625;
    public static final int tvTrackSolveProblem = 2131231626;
    public static final int tvTrackStartTime = 2131231627;
    public static final int tvTrackTotalDistance = 2131231628;
    public static final int tvTrackTotalTime = 2131231629;
    public static final int tvTutorial = 2131231630;
    public static final int tvUpgrade = 2131231631;
    public static final int tvUpgradeCancel = 2131231632;
    public static final int tvUpgradeContent = 2131231633;
    public static final int tvUserProtocol = 2131231634;
    public static final int tvVerifyCodeConfirm = 2131231635;
    public static final int tvVocation = 2131231636;
    public static final int tvWebLoadFail = 2131231637;
    public static final int tvWebReload = 2131231638;
    public static final int tvXcAddress = 2131231639;
    public static final int tvXcTime = 2131231640;
    public static final int tvXcType = 2131231641;
    public static final int tv_cancel = 2131231642;
    public static final int tv_empty = 2131231643;
    public static final int tv_hour_unit = 2131231644;
    public static final int tv_item_file_list = 2131231645;
    public static final int tv_item_file_list_desc = 2131231646;
    public static final int tv_item_select_sdcard = 2131231647;
    public static final int tv_message = 2131231648;
    public static final int tv_minute_unit = 2131231649;
    public static final int tv_name = 2131231650;
    public static final int tv_prompt = 2131231651;
    public static final int tv_title = 2131231652;
    public static final int unchanged = 2131231653;
    public static final int unchecked = 2131231654;
    public static final int uniform = 2131231655;
    public static final int unlabeled = 2131231656;
    public static final int up = 2131231657;
    public static final int useLogo = 2131231658;
    public static final int verificationView = 2131231659;
    public static final int version_layout = 2131231660;
    public static final int version_textview = 2131231661;
    public static final int vertical = 2131231662;
    public static final int video = 2131231663;
    public static final int video_preview = 2131231664;
    public static final int view = 2131231665;
    public static final int view2 = 2131231666;
    public static final int view3 = 2131231667;
    public static final int view4 = 2131231668;
    public static final int view_offset_helper = 2131231669;
    public static final int viewfinderView = 2131231670;
    /**
     * visible, invisible and gone are ids. Their values are not View.VISIBLE, View.INVISIBLE or
     * View.GONE, so they must not be passed to setVisibility.
     */
    public static final int visible = 2131231671;
    /**
     * When used as a setTag key, this value only separates one entry from others on the same view.
     * It carries no data itself.
     */
    public static final int visible_removing_fragment_view_tag = 2131231672;
    public static final int vpHome = 2131231673;
    public static final int webFragment = 2131231674;
    /**
     * Worked number: 2131231675 is 0x7F0803BB, entry 955.
     */
    public static final int webView = 2131231675;
    public static final int withText = 2131231676;
    public static final int withinBounds = 2131231677;
    public static final int wrap = 2131231678;
    /**
     * wrap_content here is an id, 2131231679. It is not the layout-size constant
     * ViewGroup.LayoutParams.WRAP_CONTENT and must not be passed as a width or height.
     */
    public static final int wrap_content = 2131231679;
    /**
     * wvWeb and wvWebView are separate ids (2131231680, 2131231681). Finding one never returns a
     * view that declares the other.
     */
    public static final int wvWeb = 2131231680;
    public static final int wvWebView = 2131231681;
    public static final int zero_corner_chip = 2131231682;
    public static final int zoom = 2131231683;
    public static final int zoomCenter = 2131231684;
    public static final int zoomFade = 2131231685;
    /**
     * Worked number: 2131231686 is 0x7F0803C6, entry 966 (0x3C6), the highest value in the table.
     * There are 967 entries, far below the 65,536 the 16-bit entry field can hold.
     */
    public static final int zoomStack = 2131231686;
}
