/*
 * Shows a checklist of SDK integration checks, where each row reads 已验证 (verified) in green or 未验证
 * (not verified) in red or yellow. onCreate first runs a one-time relaunch through
 * invokeActivityResult, then inflates the layout and binds every row's TextView. Each onResume
 * schedules verifyResult, which 500 ms later reads recorded flags and strings from VerifyUtil,
 * plus live state from SDKControler, and repaints every row. The static data flag is shared by all
 * instances in the process, so the relaunch happens once per process, not once per instance.
 */
package com.obvadex.union.widgets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obvadex.union.base.BaseWorkerActivity;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.utils.Rx;
import com.obvadex.union.utils.VerifyUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class VerifyActivity extends BaseWorkerActivity {
    /**
     * These fields stay null until onCreate binds them. Only verifyResult's delayed runnable
     * writes to them, and it relies on onCreate having run first, which the
     * onCreate-before-onResume order gives.
     */
    private TextView tv_app_status;
    private TextView tv_create_status;
    private TextView tv_start_status;
    private TextView tv_resume_status;
    private TextView tv_pause_status;
    private TextView tv_stop_status;
    private TextView tv_destroy_status;
    private TextView tv_restart_status;
    private TextView tv_new_intent_status;
    private TextView tv_back_pressed_status;
    private TextView tv_a_result_status;
    private TextView tv_p_result_status;
    private TextView tv_login_status;
    private TextView tv_logout_status;
    private TextView tv_logout_listener_status;
    private TextView tv_switch_listener_status;
    private TextView tv_exit_status;
    private TextView tv_exit_role_info;
    private TextView tv_role_create_result_status;
    private TextView tv_role_enter_result_status;
    private TextView tv_role_change_result_status;
    private TextView tv_role_info_create;
    private TextView tv_role_info_enter;
    private TextView tv_role_info_change;
    private TextView tv_pay_result_status;
    private TextView tv_pay_info;

    /**
     * Process-wide latch for invokeActivityResult. It starts false, flips to true once and is
     * never reset here, so only the first VerifyActivity created in a process finishes and
     * relaunches itself.
     */
    public static AtomicBoolean data = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set. On the first instance it calls finish(), and after a
        // finish() inside onCreate the platform goes straight to onDestroy without onStart or
        // onResume, so only the relaunched instance shows the checklist.
        invokeActivityResult();
        // The view is inflated with a null parent and then kept as the content root, so the
        // bindings below can search this view directly.
        View view = getLayoutInflater().inflate(Rx.layout.eg_activity_verify, null);
        setContentView(view);

        tv_app_status = (TextView) view.findViewById(Rx.id.eg_tv_app_status);
        tv_create_status = (TextView) view.findViewById(Rx.id.eg_tv_create_status);
        tv_start_status = (TextView) view.findViewById(Rx.id.eg_tv_start_status);
        tv_resume_status = (TextView) view.findViewById(Rx.id.eg_tv_resume_status);
        tv_pause_status = (TextView) view.findViewById(Rx.id.eg_tv_pause_status);
        tv_stop_status = (TextView) view.findViewById(Rx.id.eg_tv_stop_status);
        tv_destroy_status = (TextView) view.findViewById(Rx.id.eg_tv_destroy_status);
        tv_restart_status = (TextView) view.findViewById(Rx.id.eg_tv_restart_status);
        tv_new_intent_status = (TextView) view.findViewById(Rx.id.eg_tv_new_intent_status);
        tv_back_pressed_status = (TextView) view.findViewById(Rx.id.eg_tv_back_pressed_status);
        tv_a_result_status = (TextView) view.findViewById(Rx.id.eg_tv_a_result_status);
        tv_p_result_status = (TextView) view.findViewById(Rx.id.eg_tv_p_result_status);
        tv_login_status = (TextView) view.findViewById(Rx.id.eg_tv_login_status);
        tv_logout_status = (TextView) view.findViewById(Rx.id.eg_tv_logout_status);
        tv_logout_listener_status = (TextView) view.findViewById(Rx.id.eg_tv_logout_listener_status);
        tv_switch_listener_status = (TextView) view.findViewById(Rx.id.eg_tv_switch_listener_status);
        tv_exit_status = (TextView) view.findViewById(Rx.id.eg_tv_exit_status);
        tv_exit_role_info = (TextView) view.findViewById(Rx.id.eg_tv_exit_role_info);
        tv_role_create_result_status = (TextView) view.findViewById(Rx.id.eg_tv_role_create_result_status);
        tv_role_enter_result_status = (TextView) view.findViewById(Rx.id.eg_tv_role_enter_result_status);
        tv_role_change_result_status = (TextView) view.findViewById(Rx.id.eg_tv_role_change_result_status);
        tv_role_info_create = (TextView) view.findViewById(Rx.id.eg_tv_role_info_create);
        tv_role_info_enter = (TextView) view.findViewById(Rx.id.eg_tv_role_info_enter);
        tv_role_info_change = (TextView) view.findViewById(Rx.id.eg_tv_role_info_change);
        tv_pay_result_status = (TextView) view.findViewById(Rx.id.eg_tv_pay_result_status);
        tv_pay_info = (TextView) view.findViewById(Rx.id.eg_tv_pay_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled on every resume, not just on creation, so coming back to this screen from
        // other activities refreshes all rows with whatever has been recorded since.
        verifyResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // On the first launch only, finish and relaunch this activity shortly afterwards.
    private void invokeActivityResult() {
        // compareAndSet does the check and the flip as one atomic step, so two instances created
        // close together cannot both take this branch. Every later instance skips it and just
        // shows the checklist.
        if (data.compareAndSet(false, true)) {
            finish();
            // The Handler is built on the main thread inside onCreate, so it posts to the main
            // looper. The relaunch is requested 100 ms after finish(), from the finished
            // instance's context.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // VerifyActivity.this is the instance that was finished. The new Intent starts
                    // a separate instance, whose own onCreate finds data already true.
                    startActivity(new Intent(VerifyActivity.this, VerifyActivity.class));
                }
            }, 100);
        }
    }

    /**
     * Reads each check at call time instead of caching it, so each row shows the latest value in
     * VerifyUtil's store or SDKControler's state.
     */
    private void verifyResult() {
        // Because of the 500 ms delay, rows keep their previous text until the runnable fires. A
        // resume followed by a quick pause still lets it run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike most rows, this one and the two listener rows below query SDKControler
                // directly instead of reading a flag recorded in VerifyUtil.
                tv_app_status.setText(SDKControler.isApplicationCreated() ? "已验证" : "未验证");
                tv_app_status.setTextColor(SDKControler.isApplicationCreated() ? Color.GREEN : Color.RED);
                // Each flag defaults to false when nothing has been recorded under its key, so
                // with no stored data every such row shows 未验证.
                boolean create_status = VerifyUtil.getBoolean("create_status", false);
                tv_create_status.setText(create_status ? "已验证" : "未验证");
                tv_create_status.setTextColor(create_status ? Color.GREEN : Color.RED);
                boolean start_status = VerifyUtil.getBoolean("start_status", false);
                tv_start_status.setText(start_status ? "已验证" : "未验证");
                // 0xFFE0E000 is an opaque yellow in ARGB. The start, restart, new intent, back
                // pressed, p_result and logout rows use it for the unset state, while the other
                // flag rows use red.
                tv_start_status.setTextColor(start_status ? Color.GREEN : 0xFFE0E000);
                boolean resume_status = VerifyUtil.getBoolean("resume_status", false);
                tv_resume_status.setText(resume_status ? "已验证" : "未验证");
                tv_resume_status.setTextColor(resume_status ? Color.GREEN : Color.RED);
                boolean pause_status = VerifyUtil.getBoolean("pause_status", false);
                tv_pause_status.setText(pause_status ? "已验证" : "未验证");
                tv_pause_status.setTextColor(pause_status ? Color.GREEN : Color.RED);
                boolean stop_status = VerifyUtil.getBoolean("stop_status", false);
                tv_stop_status.setText(stop_status ? "已验证" : "未验证");
                tv_stop_status.setTextColor(stop_status ? Color.GREEN : Color.RED);
                boolean destroy_status = VerifyUtil.getBoolean("destroy_status", false);
                tv_destroy_status.setText(destroy_status ? "已验证" : "未验证");
                tv_destroy_status.setTextColor(destroy_status ? Color.GREEN : Color.RED);
                boolean restart_status = VerifyUtil.getBoolean("restart_status", false);
                tv_restart_status.setText(restart_status ? "已验证" : "未验证");
                tv_restart_status.setTextColor(restart_status ? Color.GREEN : 0xFFE0E000);
                boolean new_intent_status = VerifyUtil.getBoolean("new_intent_status", false);
                tv_new_intent_status.setText(new_intent_status ? "已验证" : "未验证");
                tv_new_intent_status.setTextColor(new_intent_status ? Color.GREEN : 0xFFE0E000);
                boolean back_pressed_status = VerifyUtil.getBoolean("back_pressed_status", false);
                tv_back_pressed_status.setText(back_pressed_status ? "已验证" : "未验证");
                tv_back_pressed_status.setTextColor(back_pressed_status ? Color.GREEN : 0xFFE0E000);
                boolean a_result_status = VerifyUtil.getBoolean("a_result_status", false);
                tv_a_result_status.setText(a_result_status ? "已验证" : "未验证");
                tv_a_result_status.setTextColor(a_result_status ? Color.GREEN : Color.RED);
                boolean p_result_status = VerifyUtil.getBoolean("p_result_status", false);
                tv_p_result_status.setText(p_result_status ? "已验证" : "未验证");
                tv_p_result_status.setTextColor(p_result_status ? Color.GREEN : 0xFFE0E000);
                boolean login_status = VerifyUtil.getBoolean("login_status", false);
                tv_login_status.setText(login_status ? "已验证" : "未验证");
                tv_login_status.setTextColor(login_status ? Color.GREEN : Color.RED);
                boolean logout_status = VerifyUtil.getBoolean("logout_status", false);
                tv_logout_status.setText(logout_status ? "已验证" : "未验证");
                tv_logout_status.setTextColor(logout_status ? Color.GREEN : 0xFFE0E000);
                // A listener counts as verified only while SDKControler returns a non-null
                // instance, so clearing it turns this row red on the next refresh.
                boolean logoutListenerSet = SDKControler.getOnLogoutListener() != null;
                tv_logout_listener_status.setText(logoutListenerSet ? "已验证" : "未验证");
                tv_logout_listener_status.setTextColor(logoutListenerSet ? Color.GREEN : Color.RED);
                boolean switchListenerSet = SDKControler.getOnSwitchAccountListener() != null;
                tv_switch_listener_status.setText(switchListenerSet ? "已验证" : "未验证");
                tv_switch_listener_status.setTextColor(switchListenerSet ? Color.GREEN : Color.RED);
                boolean exit_status = VerifyUtil.getBoolean("exit_status", false);
                tv_exit_status.setText(exit_status ? "已验证" : "未验证");
                tv_exit_status.setTextColor(exit_status ? Color.GREEN : Color.RED);
                // Detail strings default to null, and the row is hidden with GONE in that case, so
                // the label joined with the text null below is never seen.
                String role_info_exit = VerifyUtil.getString("exit_role_info", null);
                tv_exit_role_info.setVisibility(role_info_exit == null ? View.GONE : View.VISIBLE);
                tv_exit_role_info.setText("角色信息：" + role_info_exit);
                boolean role_create_status = VerifyUtil.getBoolean("role_create_status", false);
                tv_role_create_result_status.setText(role_create_status ? "已验证" : "未验证");
                tv_role_create_result_status.setTextColor(role_create_status ? Color.GREEN : Color.RED);
                boolean role_enter_status = VerifyUtil.getBoolean("role_enter_status", false);
                tv_role_enter_result_status.setText(role_enter_status ? "已验证" : "未验证");
                tv_role_enter_result_status.setTextColor(role_enter_status ? Color.GREEN : Color.RED);
                boolean role_change_status = VerifyUtil.getBoolean("role_change_status", false);
                tv_role_change_result_status.setText(role_change_status ? "已验证" : "未验证");
                tv_role_change_result_status.setTextColor(role_change_status ? Color.GREEN : Color.RED);
                // Each role detail line follows the same pattern: hidden when nothing was stored,
                // otherwise shown as a fixed label plus the stored text. For example, a stored
                // value abc under role_info_create displays 创建角色：abc.
                String role_info_create = VerifyUtil.getString("role_info_create", null);
                tv_role_info_create.setVisibility(role_info_create == null ? View.GONE : View.VISIBLE);
                tv_role_info_create.setText("创建角色：" + role_info_create);
                String role_info_enter = VerifyUtil.getString("role_info_enter", null);
                tv_role_info_enter.setVisibility(role_info_enter == null ? View.GONE : View.VISIBLE);
                tv_role_info_enter.setText("进入游戏：" + role_info_enter);
                String role_info_change = VerifyUtil.getString("role_info_change", null);
                tv_role_info_change.setVisibility(role_info_change == null ? View.GONE : View.VISIBLE);
                tv_role_info_change.setText("角色变化：" + role_info_change);
                // The payment row pairs a flag with its detail string, but the two are read
                // separately. The info line can therefore show while pay_status is false, or be
                // hidden while it is true.
                boolean pay_status = VerifyUtil.getBoolean("pay_status", false);
                tv_pay_result_status.setText(pay_status ? "已验证" : "未验证");
                tv_pay_result_status.setTextColor(pay_status ? Color.GREEN : Color.RED);
                String pay_info = VerifyUtil.getString("pay_info", null);
                tv_pay_info.setVisibility(pay_info == null ? View.GONE : View.VISIBLE);
                tv_pay_info.setText("支付信息：" + pay_info);
            }
        }, 500);
    }
}
