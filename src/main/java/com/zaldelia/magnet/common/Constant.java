/*
 * Shared keys and codes: keys for the token and search history, numeric code types labelled by
 * their trailing comments, refresh and load-more flags, numeric constants, and intent-extra keys
 * for a web page's address and title.
 */
package com.zaldelia.magnet.common;

public class Constant {

    public static final String KEY_TOKEN = "token";

    public static final String KEY_SEARCH_HISTORY = "search_history";

    /**
     * The values 1 to 5 are all distinct; a new purpose needs an unused number.
     */
    public static final int CODE_TYPE_SPEED_LOGIN = 1;  // 快速登录
    public static final int CODE_TYPE_RESET_PSW = 2;    // 重置密码
    public static final int CODE_TYPE_REGISTER = 3;     // 注册
    public static final int CODE_TYPE_MODIFY_PHONE = 4; // 修改手机
    public static final int CODE_TYPE_BIND_PHONE = 5;   // 绑定手机

    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    public static final long M = 0x100000;

    public static final long ONE_YI = 100000000;
    public static final String PERCENT_SYMBOL = "%";

    public static final String KEY_INTENT_COMMON_WEB_URL = "common_web_url";
    public static final String KEY_INTENT_COMMON_WEB_TITLE = "common_web_title";
}
