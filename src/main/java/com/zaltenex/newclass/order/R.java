package com.zaltenex.newclass.order;

public final class R {

    public static final class mipmap {

        private mipmap() {}

        public static final int bg_china_icon = 2131624010;

        public static final int bg_china_light_icon = 2131624011;

        public static final int bg_integration_coupon_left = 2131624021;

        public static final int bg_integration_coupon_left_1 = 2131624022;

        public static final int bg_integration_coupon_left_huazhu = 2131624023;

        public static final int bg_integration_coupon_right = 2131624024;

        public static final int bg_integration_coupon_right_1 = 2131624025;

        public static final int bg_integration_coupon_right_huazhu = 2131624026;

        public static final int bg_integration_discount_1 = 2131624027;

        public static final int bg_integration_discount_2 = 2131624028;

        public static final int bg_integration_discount_3 = 2131624029;

        public static final int bg_integration_discount_4 = 2131624030;

        public static final int bg_people_icon = 2131624034;

        public static final int bg_people_light_icon = 2131624035;

        public static final int bg_sfz_light = 2131624036;

        public static final int bg_view_color_circle = 2131624040;

        public static final int bg_view_color_line_shade = 2131624041;

        public static final int bg_view_color_shade = 2131624042;

        public static final int common_back = 2131624062;

        public static final int coupon_icon_has_exchange = 2131624086;

        public static final int default_ic_avatar = 2131624096;

        public static final int default_ic_avatar_big = 2131624097;

        public static final int ic_close = 2131624219;

        public static final int ic_return = 2131624270;

        public static final int icon_exchange_course = 2131624345;

        public static final int icon_flash_close_normal = 2131624347;

        public static final int icon_flash_close_white = 2131624348;

        public static final int icon_flash_progress_loading = 2131624349;

        public static final int iv_megvii_idcard_auth_toast_tip = 2131624439;

        public static final int iv_megvii_idcard_cn_back = 2131624440;

        public static final int iv_megvii_idcard_cn_back_h = 2131624441;

        public static final int iv_megvii_idcard_cn_sdf_emblem = 2131624442;

        public static final int iv_megvii_idcard_cn_sfz_face_side = 2131624443;

        public static final int iv_megvii_liveness_checked = 2131624444;

        public static final int iv_megvii_liveness_unchecked = 2131624445;

        public static final int iv_megvii_logo = 2131624446;

        public static final int iv_megvii_success = 2131624447;

        public static final int order_btn_pay_radio_off = 2131624588;

        public static final int order_btn_pay_radio_on = 2131624589;

        public static final int order_category_detail_pop_window_close_icon = 2131624590;

        public static final int order_coupon_already_use_icon = 2131624591;

        public static final int order_coupon_bg_condition = 2131624592;

        public static final int order_coupon_bg_info = 2131624593;

        public static final int order_coupon_ic_state_exchanged = 2131624594;

        public static final int order_coupon_ic_state_expired = 2131624595;

        public static final int order_coupon_ic_state_received = 2131624596;

        public static final int order_coupon_ic_state_used = 2131624597;

        public static final int order_coupon_ic_type_discount_blue = 2131624598;

        public static final int order_coupon_ic_type_discount_disable = 2131624599;

        public static final int order_coupon_ic_type_discount_red = 2131624600;

        public static final int order_coupon_ic_type_full_discount_blue = 2131624601;

        public static final int order_coupon_ic_type_full_discount_disable = 2131624602;

        public static final int order_coupon_ic_type_full_discount_red = 2131624603;

        public static final int order_coupon_item_desc_bg = 2131624604;

        public static final int order_coupon_out_date_icon = 2131624605;

        public static final int order_coupon_type_discount_icon = 2131624606;

        public static final int order_coupon_type_satisfy_reduce_icon = 2131624607;

        public static final int order_coupon_type_unable_bg = 2131624608;

        public static final int order_delivery_copy = 2131624609;

        public static final int order_delivery_error = 2131624610;

        public static final int order_delivery_gift = 2131624611;

        public static final int order_delivery_icon = 2131624612;

        public static final int order_delivery_state_got = 2131624613;

        public static final int order_delivery_state_got_gray = 2131624614;

        public static final int order_delivery_state_on_load = 2131624615;

        public static final int order_delivery_state_on_load_gray = 2131624616;

        public static final int order_delivery_state_order = 2131624617;

        public static final int order_delivery_state_order_gray = 2131624618;

        public static final int order_delivery_state_sending = 2131624619;

        public static final int order_delivery_state_sending_gray = 2131624620;

        public static final int order_delivery_state_sign = 2131624621;

        public static final int order_encroll_success_bg = 2131624622;

        public static final int order_ic_address = 2131624623;

        public static final int order_ic_bar_address = 2131624624;

        public static final int order_ic_confirm_agreement_normal = 2131624625;

        public static final int order_ic_confirm_agreement_selected = 2131624626;

        public static final int order_ic_confirm_delete = 2131624627;

        public static final int order_ic_confirm_freight_mark = 2131624628;

        public static final int order_ic_confirm_warn = 2131624629;

        public static final int order_ic_consult = 2131624630;

        public static final int order_ic_detail_arrow = 2131624631;

        public static final int order_ic_detail_logistics = 2131624632;

        public static final int order_ic_dot_left = 2131624633;

        public static final int order_ic_dot_right = 2131624634;

        public static final int order_ic_empty_address = 2131624635;

        public static final int order_ic_empty_coupon = 2131624636;

        public static final int order_ic_empty_order = 2131624637;

        public static final int order_ic_make_receipt_arrow = 2131624638;

        public static final int order_ic_more = 2131624639;

        public static final int order_ic_pay_ali = 2131624640;

        public static final int order_ic_pay_fenqile = 2131624641;

        public static final int order_ic_pay_hbfq = 2131624642;

        public static final int order_ic_pay_hbyyf = 2131624643;

        public static final int order_ic_pay_hq = 2131624644;

        public static final int order_ic_pay_jd = 2131624645;

        public static final int order_ic_pay_type = 2131624646;

        public static final int order_ic_pay_wechat = 2131624647;

        public static final int order_ic_pintuan_step_1 = 2131624648;

        public static final int order_ic_pintuan_step_2 = 2131624649;

        public static final int order_ic_pintuan_step_3 = 2131624650;

        public static final int order_ic_pintuan_step_arrow = 2131624651;

        public static final int order_ic_price_divider = 2131624652;

        public static final int order_ic_proxy_sign_complete_failed = 2131624653;

        public static final int order_ic_proxy_sign_complete_normal = 2131624654;

        public static final int order_ic_proxy_sign_complete_success = 2131624655;

        public static final int order_ic_proxy_sign_material_audit_failed = 2131624656;

        public static final int order_ic_proxy_sign_material_audit_ing = 2131624657;

        public static final int order_ic_proxy_sign_material_audit_normal = 2131624658;

        public static final int order_ic_proxy_sign_material_submit = 2131624659;

        public static final int order_ic_recommend = 2131624660;

        public static final int order_ic_right = 2131624661;

        public static final int order_ic_rmb = 2131624662;

        public static final int order_icon_address_man_list_checked = 2131624663;

        public static final int order_icon_address_man_list_unchecked = 2131624664;

        public static final int order_icon_arrow_right = 2131624665;

        public static final int order_icon_dotted_line = 2131624666;

        public static final int order_icon_enroll_success = 2131624667;

        public static final int order_item_address_man_list_edit_icon = 2131624668;

        public static final int order_item_user_address_delete_icon = 2131624669;

        public static final int order_make_receipt_selected_selector_icon = 2131624670;

        public static final int order_make_receipt_unselected_radio_btn_icon = 2131624671;

        public static final int platform_bg_dialog_title_panel = 2131624703;

        public static final int platform_bg_integration_tips = 2131624704;

        public static final int platform_empty = 2131624705;

        public static final int platform_ic_blue_arrow = 2131624706;

        public static final int platform_ic_clear = 2131624707;

        public static final int platform_ic_close_window = 2131624708;

        public static final int platform_ic_common_arrow = 2131624709;

        public static final int platform_ic_common_pull_loading = 2131624710;

        public static final int platform_ic_item_collapse = 2131624711;

        public static final int platform_ic_item_expand = 2131624712;

        public static final int platform_ic_password_hide = 2131624713;

        public static final int platform_ic_password_show = 2131624714;

        public static final int platform_ic_share_friends_circle = 2131624715;

        public static final int platform_ic_share_wechat = 2131624716;

        public static final int platform_ic_title_arrow_checked = 2131624717;

        public static final int platform_ic_title_arrow_normal = 2131624718;

        public static final int platform_ic_title_back_white = 2131624719;

        public static final int platform_ic_title_bar_back = 2131624720;

        public static final int platform_ic_title_checked = 2131624721;

        public static final int platform_icon_close_dialog = 2131624722;

        public static final int platform_icon_warn_error = 2131624723;

        public static final int platform_pic_pattern_net_error = 2131624724;

        public static final int platfrom_ic_article_forward = 2131624725;

        public static final int platfrom_ic_cs_knowledge_detail_invalid = 2131624726;

        public static final int platfrom_ic_integration_gray = 2131624727;

        public static final int wechatsale_goods_detail_icon_add_teacher = 2131624863;

        public static final int wechatsale_ic_xiaoguo = 2131624864;
    }

    public static final class layout {

        private layout() {}

        public static final int order_activity_order_detail = 2130903808;

        public static final int order_activity_order_group_list = 2130903809;
    }

    public static final class id {

        private id() {}

        public static final int tv_pay_status = 2131299328;

        public static final int tv_pay_balance = 2131299329;

        public static final int order_goods_info_layout = 2131299330;

        public static final int tv_order_no = 2131299331;

        public static final int tv_order_confirm_time = 2131299332;

        public static final int order_price_info_layout = 2131299333;

        public static final int order_contacts_layout = 2131299334;

        public static final int order_logistics_info_layout = 2131299335;

        public static final int pintuan_info = 2131299336;

        public static final int tv_pintuan_state = 2131299337;

        public static final int tv_show_pintuan_detail = 2131299338;

        public static final int order_consult_text = 2131299339;

        public static final int order_group_frg_tab_layout = 2131299340;

        public static final int order_group_view_pager = 2131299341;
    }

    public static final class string {

        private string() {}

        public static final int order_pintuan_url = 2131428352;

        public static final int order_order_no = 2131428353;

        public static final int order_confirm_time = 2131428354;
    }

    public static final class drawable {

        private drawable() {}

        public static final int order_bg_border_black = 2130838272;

        public static final int order_bg_cancel_order = 2130838273;
    }

    public static final class array {

        private array() {}

        public static final int order_group_type_array = 2131886080;
    }
}
