/*
 * Resolves the SDK's Android resource ids at runtime by name rather than through a compiled R
 * class, looking them up in whichever package hosts the code. init stores a Context, and each
 * nested holder class (style, string, raw, layout, id, drawable, dimen, color) fills all its int
 * fields through getId the first time that holder is touched, so init must run before any field is
 * read. A name that cannot be found yields 0 instead of an exception. getStyleable is a separate
 * path for styleable entries: it reads a generated R$styleable class by reflection and falls back
 * to a backup package name.
 */
package com.obvadex.union.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Only static members, laid out in the same shape as a generated R class so callers can write
 * Rx.string.eg_login the way they would write R.string.eg_login.
 */
public final class Rx 
{
	/**
	 * Shared by every holder class but read only while a holder initializes, so changing it after
	 * a holder has loaded does not change that holder's ids.
	 */
	private static Context sContext = null;
	/**
	 * Consulted only by getStyleable, and only when the context's own R$styleable class cannot be
	 * loaded.
	 */
	private static String sPackageNameBak = "";
	/**
	 * Call this before the first access to any nested holder, because each holder's static
	 * initializer passes sContext to getId. If it is still null there, getResources throws, the
	 * holder fails to initialize, and later accesses to that holder keep failing.
	 */
	public static void init(Context context) 
	{
		sContext = context;
	}
	/**
	 * Sets the package whose R$styleable class getStyleable tries after the context's own package
	 * fails to load one.
	 */
	public static void setPackageNameBak(String pkgname)
	{
		sPackageNameBak = pkgname;
	}
	

	/**
	 * Looks the name up in the resource table of c's own package, so the resources must exist in
	 * the host app. getIdentifier returns 0 when the name or type is absent, and that 0 is stored
	 * in the field unchanged.
	 */
	private static int getId(String name, String space, Context c)
	{
		return c.getResources().getIdentifier(name, space, c.getPackageName());
	}

    /**
     * Returns the value of the public static field called name on a generated R$styleable class,
     * or null. It gets its context from the caller rather than from sContext.
     */
    private static final Object getStyleable(Context context, String name) {
		try{
			Field[] fields = null;
			try{
				// The class name is built from the context's package; for example,
				// com.example.game gives com.example.game.R$styleable.
				fields = Class.forName(context.getPackageName() + ".R$styleable").getFields();
			}catch(Exception e){
				// fall back to the backup package name when the context's R class is missing
				fields = Class.forName(sPackageNameBak +".R$styleable").getFields();
			}
	        // A linear scan that needs an exact, case-sensitive match with the field name.
	        int length = fields.length;
	        for (int i = 0; i < length; i++) {
	            Field field = fields[i];
	            // The null receiver works because R fields are static. An int entry comes back
	            // boxed as an Integer, and an array entry comes back as int[].
	            if (field.getName().equals(name))
	                return field.get(null);
	        } 
		}catch(Throwable t){
			
		}
		// Reached both when no field matched and when loading or reading threw, so a caller cannot
		// tell the two cases apart.
		return null;
	}
	
    /**
     * Style ids, all resolved together when this holder is first accessed.
     */
    public static final class style
    {
        public static int EgSDK = getId("EgSDK", "style", sContext);
        /**
         * Dotted names are passed to getIdentifier exactly as written, unlike the underscored Java
         * field names that hold them.
         */
        public static int EgSDK_Divider = getId("EgSDK.Divider", "style", sContext);
        public static int EgSDK_Divider_Horizontal = getId("EgSDK.Divider.Horizontal", "style", sContext);
        public static int EgSDK_Divider_Vertical = getId("EgSDK.Divider.Vertical", "style", sContext);
        public static int EgSdkDialog = getId("EgSdkDialog", "style", sContext);
    }
    

    /**
     * String ids. A missing name here does not stop the other lookups; it only leaves that one
     * field at 0.
     */
    public static final class string
    {
        public static int eg_change_account_success_and_ready_to_restart = getId("eg_change_account_success_and_ready_to_restart", "string", sContext);
        public static int eg_check_your_network = getId("eg_check_your_network", "string", sContext);
        public static int eg_comfirm_dialog_title = getId("eg_comfirm_dialog_title", "string", sContext);
        public static int eg_connecting_server_and_wait = getId("eg_connecting_server_and_wait", "string", sContext);
        public static int eg_dialog_cancel = getId("eg_dialog_cancel", "string", sContext);
        public static int eg_dialog_ensure = getId("eg_dialog_ensure", "string", sContext);
        public static int eg_exit_game = getId("eg_exit_game", "string", sContext);
        public static int eg_goto_login = getId("eg_goto_login", "string", sContext);
        public static int eg_goto_register = getId("eg_goto_register", "string", sContext);
        public static int eg_has_used_high_grade_test_account = getId("eg_has_used_high_grade_test_account", "string", sContext);
        public static int eg_i_want_to_download = getId("eg_i_want_to_download", "string", sContext);
        public static int eg_if_sure_to_exit_game = getId("eg_if_sure_to_exit_game", "string", sContext);
        public static int eg_input_password = getId("eg_input_password", "string", sContext);
        public static int eg_input_password_register = getId("eg_input_password_register", "string", sContext);
        public static int eg_input_username = getId("eg_input_username", "string", sContext);
        public static int eg_input_username_register = getId("eg_input_username_register", "string", sContext);
        public static int eg_knowed = getId("eg_knowed", "string", sContext);
        public static int eg_login = getId("eg_login", "string", sContext);
        public static int eg_login_failed = getId("eg_login_failed", "string", sContext);
        public static int eg_login_failed_and_try = getId("eg_login_failed_and_try", "string", sContext);
        public static int eg_login_success = getId("eg_login_success", "string", sContext);
        public static int eg_login_unusual = getId("eg_login_unusual", "string", sContext);
        public static int eg_logining_and_wait = getId("eg_logining_and_wait", "string", sContext);
        public static int eg_messages_of_submit = getId("eg_messages_of_submit", "string", sContext);
        public static int eg_need_login_first = getId("eg_need_login_first", "string", sContext);
        public static int eg_order_cannot_be_empty = getId("eg_order_cannot_be_empty", "string", sContext);
        public static int eg_order_submit_failed_and_try = getId("eg_order_submit_failed_and_try", "string", sContext);
        public static int eg_password = getId("eg_password", "string", sContext);
        public static int eg_pay_failed = getId("eg_pay_failed", "string", sContext);
        public static int eg_pay_need_login_first = getId("eg_pay_need_login_first", "string", sContext);
        public static int eg_pay_params_cannot_be_empty = getId("eg_pay_params_cannot_be_empty", "string", sContext);
        public static int eg_pay_success = getId("eg_pay_success", "string", sContext);
        public static int eg_pay_title = getId("eg_pay_title", "string", sContext);
        public static int eg_pay_with_coin = getId("eg_pay_with_coin", "string", sContext);
        public static int eg_paying_and_wait = getId("eg_paying_and_wait", "string", sContext);
        public static int eg_price_must_lager_then_zero = getId("eg_price_must_lager_then_zero", "string", sContext);
        public static int eg_pwd_cannot_be_empty = getId("eg_pwd_cannot_be_empty", "string", sContext);
        public static int eg_ready_to_accelerate = getId("eg_ready_to_accelerate", "string", sContext);
        public static int eg_register = getId("eg_register", "string", sContext);
        public static int eg_register_success = getId("eg_register_success", "string", sContext);
        public static int eg_register_unusual = getId("eg_register_unusual", "string", sContext);
        public static int eg_registering_and_wait = getId("eg_registering_and_wait", "string", sContext);
        public static int eg_rmb_unit = getId("eg_rmb_unit", "string", sContext);
        public static int eg_sdk_not_init = getId("eg_sdk_not_init", "string", sContext);
        public static int eg_stop_accelerating = getId("eg_stop_accelerating", "string", sContext);
        public static int eg_submitting_order_and_waiting = getId("eg_submitting_order_and_waiting", "string", sContext);
        public static int eg_use_test_account = getId("eg_use_test_account", "string", sContext);
        public static int eg_username = getId("eg_username", "string", sContext);
        public static int eg_username_cannot_be_empty = getId("eg_username_cannot_be_empty", "string", sContext);
        public static int eg_using_accelerate_mode = getId("eg_using_accelerate_mode", "string", sContext);
        public static int eg_warm_hint_1 = getId("eg_warm_hint_1", "string", sContext);
    }
    

    /**
     * Raw resource id. Opening it needs a nonzero value, which holds only if the host package
     * contains the file.
     */
    public static final class raw
    {
        public static int eg_ver = getId("eg_ver", "raw", sContext);
    }
    

    /**
     * Layout ids for inflation. As elsewhere, 0 means the layout was not found in the host
     * package.
     */
    public static final class layout
    {
        public static int eg_activity_recharge = getId("eg_activity_recharge", "layout", sContext);
        public static int eg_activity_verify = getId("eg_activity_verify", "layout", sContext);
        public static int eg_dialog_common = getId("eg_dialog_common", "layout", sContext);
        public static int eg_dialog_common_bottom = getId("eg_dialog_common_bottom", "layout", sContext);
        public static int eg_dialog_common_text = getId("eg_dialog_common_text", "layout", sContext);
        public static int eg_dialog_common_titlebar = getId("eg_dialog_common_titlebar", "layout", sContext);
        public static int eg_dialog_login = getId("eg_dialog_login", "layout", sContext);
        public static int eg_dialog_pay = getId("eg_dialog_pay", "layout", sContext);
        public static int eg_dialog_register = getId("eg_dialog_register", "layout", sContext);
    }
    

    /**
     * View ids resolved at runtime. The fields are not final constants, so they cannot be used as
     * switch case labels.
     */
    public static final class id
    {
        public static int eg_btn_pay = getId("eg_btn_pay", "id", sContext);
        public static int eg_common_dialog_bottom_bar = getId("eg_common_dialog_bottom_bar", "id", sContext);
        public static int eg_common_dialog_btn_cancel = getId("eg_common_dialog_btn_cancel", "id", sContext);
        public static int eg_common_dialog_btn_divider = getId("eg_common_dialog_btn_divider", "id", sContext);
        public static int eg_common_dialog_btn_ok = getId("eg_common_dialog_btn_ok", "id", sContext);
        public static int eg_common_dialog_close_img = getId("eg_common_dialog_close_img", "id", sContext);
        public static int eg_common_dialog_content = getId("eg_common_dialog_content", "id", sContext);
        public static int eg_common_dialog_title_text = getId("eg_common_dialog_title_text", "id", sContext);
        public static int eg_common_diaog_title_bar = getId("eg_common_diaog_title_bar", "id", sContext);
        public static int eg_common_layout = getId("eg_common_layout", "id", sContext);
        public static int eg_common_title_bar = getId("eg_common_title_bar", "id", sContext);
        public static int eg_dialog_btn_diver = getId("eg_dialog_btn_diver", "id", sContext);
        public static int eg_et_password = getId("eg_et_password", "id", sContext);
        public static int eg_et_username = getId("eg_et_username", "id", sContext);
        public static int eg_layer_back_image = getId("eg_layer_back_image", "id", sContext);
        public static int eg_layer_right_image = getId("eg_layer_right_image", "id", sContext);
        public static int eg_layer_title_text = getId("eg_layer_title_text", "id", sContext);
        public static int eg_tv_dialog_message = getId("eg_tv_dialog_message", "id", sContext);
        public static int eg_tv_money = getId("eg_tv_money", "id", sContext);
        public static int eg_tv_pay_intro = getId("eg_tv_pay_intro", "id", sContext);
        public static int eg_tv_title = getId("eg_tv_title", "id", sContext);
        /**
         * These eg_tv_*_status views share their name stems with the keys in VerifyUtil; for
         * example, eg_tv_create_status matches CREATE_STATUS.
         */
        public static int eg_tv_app_status = getId("eg_tv_app_status", "id", sContext);
        public static int eg_tv_create_status = getId("eg_tv_create_status", "id", sContext);
        public static int eg_tv_start_status = getId("eg_tv_start_status", "id", sContext);
        public static int eg_tv_resume_status = getId("eg_tv_resume_status", "id", sContext);
        public static int eg_tv_pause_status = getId("eg_tv_pause_status", "id", sContext);
        public static int eg_tv_stop_status = getId("eg_tv_stop_status", "id", sContext);
        public static int eg_tv_destroy_status = getId("eg_tv_destroy_status", "id", sContext);
        public static int eg_tv_restart_status = getId("eg_tv_restart_status", "id", sContext);
        public static int eg_tv_new_intent_status = getId("eg_tv_new_intent_status", "id", sContext);
        public static int eg_tv_back_pressed_status = getId("eg_tv_back_pressed_status", "id", sContext);
        public static int eg_tv_a_result_status = getId("eg_tv_a_result_status", "id", sContext);
        public static int eg_tv_p_result_status = getId("eg_tv_p_result_status", "id", sContext);
        public static int eg_tv_login_status = getId("eg_tv_login_status", "id", sContext);
        public static int eg_tv_logout_status = getId("eg_tv_logout_status", "id", sContext);
        public static int eg_tv_logout_listener_status = getId("eg_tv_logout_listener_status", "id", sContext);
        public static int eg_tv_switch_listener_status = getId("eg_tv_switch_listener_status", "id", sContext);
        public static int eg_tv_exit_status = getId("eg_tv_exit_status", "id", sContext);
        public static int eg_tv_exit_role_info = getId("eg_tv_exit_role_info", "id", sContext);
        public static int eg_tv_role_create_result_status = getId("eg_tv_role_create_result_status", "id", sContext);
        public static int eg_tv_role_enter_result_status = getId("eg_tv_role_enter_result_status", "id", sContext);
        public static int eg_tv_role_change_result_status = getId("eg_tv_role_change_result_status", "id", sContext);
        public static int eg_tv_role_info_create = getId("eg_tv_role_info_create", "id", sContext);
        public static int eg_tv_role_info_enter = getId("eg_tv_role_info_enter", "id", sContext);
        public static int eg_tv_role_info_change = getId("eg_tv_role_info_change", "id", sContext);
        public static int eg_tv_pay_result_status = getId("eg_tv_pay_result_status", "id", sContext);
        public static int eg_tv_pay_info = getId("eg_tv_pay_info", "id", sContext);
    }
    

    /**
     * Drawable ids, looked up in the host package the same way as the other holders.
     */
    public static final class drawable
    {
        public static int eg_close_normal = getId("eg_close_normal", "drawable", sContext);
        public static int eg_close_pressed = getId("eg_close_pressed", "drawable", sContext);
        public static int eg_edit_input = getId("eg_edit_input", "drawable", sContext);
        public static int eg_selector_btn_title = getId("eg_selector_btn_title", "drawable", sContext);
        public static int eg_selector_close_btn = getId("eg_selector_close_btn", "drawable", sContext);
        public static int eg_selector_dialog_btn = getId("eg_selector_dialog_btn", "drawable", sContext);
        public static int eg_selector_dialog_btn_bottom = getId("eg_selector_dialog_btn_bottom", "drawable", sContext);
        public static int eg_shape_dialog_round_corner = getId("eg_shape_dialog_round_corner", "drawable", sContext);
        public static int eg_shape_dialog_title_bg = getId("eg_shape_dialog_title_bg", "drawable", sContext);
        public static int eg_title_back = getId("eg_title_back", "drawable", sContext);
		public static int eg_float_button_logo = getId("eg_float_button_logo", "drawable", sContext);
		public static int eg_float_action_button_bg = getId("eg_float_action_button_bg", "drawable", sContext);
        public static int eg_title_menu = getId("eg_title_menu", "drawable", sContext);
    }
    

    /**
     * Dimension resource ids, not pixel sizes. A size has to be read through Resources, for
     * example with getDimension.
     */
    public static final class dimen
    {
        public static int eg_common_item_height = getId("eg_common_item_height", "dimen", sContext);
        public static int eg_common_large = getId("eg_common_large", "dimen", sContext);
        public static int eg_common_larger = getId("eg_common_larger", "dimen", sContext);
        public static int eg_common_little = getId("eg_common_little", "dimen", sContext);
        public static int eg_common_medium = getId("eg_common_medium", "dimen", sContext);
        public static int eg_common_small = getId("eg_common_small", "dimen", sContext);
    }
    

    /**
     * Color resource ids, not ARGB values. They must be resolved through Resources before they are
     * used for drawing.
     */
    public static final class color
    {
        public static int eg_background = getId("eg_background", "color", sContext);
        public static int eg_black = getId("eg_black", "color", sContext);
        public static int eg_blue = getId("eg_blue", "color", sContext);
        public static int eg_blue_deep = getId("eg_blue_deep", "color", sContext);
        public static int eg_blue_lighter = getId("eg_blue_lighter", "color", sContext);
        public static int eg_btn_pressed = getId("eg_btn_pressed", "color", sContext);
        public static int eg_divider = getId("eg_divider", "color", sContext);
        public static int eg_gray_darker = getId("eg_gray_darker", "color", sContext);
        public static int eg_gray_lighter = getId("eg_gray_lighter", "color", sContext);
        public static int eg_gray_more_lighter = getId("eg_gray_more_lighter", "color", sContext);
        public static int eg_gray_normal = getId("eg_gray_normal", "color", sContext);
        public static int eg_green = getId("eg_green", "color", sContext);
        public static int eg_green_light = getId("eg_green_light", "color", sContext);
        public static int eg_hint_color = getId("eg_hint_color", "color", sContext);
        public static int eg_main_color = getId("eg_main_color", "color", sContext);
        public static int eg_orange = getId("eg_orange", "color", sContext);
        public static int eg_red = getId("eg_red", "color", sContext);
        public static int eg_red_light = getId("eg_red_light", "color", sContext);
        public static int eg_title_btn_pressed = getId("eg_title_btn_pressed", "color", sContext);
        public static int eg_translucence = getId("eg_translucence", "color", sContext);
        public static int eg_translucence_lighter = getId("eg_translucence_lighter", "color", sContext);
        public static int eg_transparent = getId("eg_transparent", "color", sContext);
        public static int eg_white = getId("eg_white", "color", sContext);
        public static int egn_gray_pressed = getId("egn_gray_pressed", "color", sContext);
    }
}
