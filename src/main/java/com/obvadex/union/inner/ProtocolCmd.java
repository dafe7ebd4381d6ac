/*
 * Holds the integer command codes for protocol requests, one constant each, so every caller sends
 * the same number for the same request.
 */
package com.obvadex.union.inner;

/**
 * 统一管理命令
 */
public final class ProtocolCmd {
    /**
     * 消息推送
     */
    public static final int CMD_MESSAGE_PUSH = 1001;
    /**
     * 角色上报
     */
    public static final int CMD_REPORT_ROLE_INFO = 902;
    /**
     * 验证第三方Token
     */
    public static final int CMD_VERIFY_THIRD_TOKEN = 1101;
    /**
     * 请求下单
     */
    public static final int CMD_REQUEST_ORDER_INFO = 1201;

    public static final int CMD_TEXT_CONFIG = 50015;

    /**
     * SDK 切游戏 切开关
     */
    public static final int CMD_CHECK_SDK_SWITCH = 1102;

}
