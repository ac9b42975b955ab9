/*
 * Holds shared keys and values: SharedPreferences names and keys, message keys, a Handler message
 * code and byte arrays.
 */
package com.zalrezo.elfin.constant;

public class Constant {
    /**
     * 在线支付时，跳转到eflin登陆或注册页面
     */
    public static final int ROOT_TYPE_ELFIN = 2;
    /**
     * 区别支付方式:2
     */
    public static int ROOT_TYPE = ROOT_TYPE_ELFIN;
    /**
     * 账号 KEY
     */
    public static final String ACCOUNT = "account";
    /**
     * 密码 KEY
     */
    public static final String PASSWORD = "password";
    /**
     * 是否登录 KEY
     */
    public static final String IS_LOGIN = "is_login";
    /**
     * Preference keys and names whose users are outside this class.
     */
    public static final String APPID_SP_KEY = "appid_sp_key";
    public static final String CYJH_PAY_SP = "cyjh_pay_sp";
    public static final String DATABASE_TABLE_MSG = "Message";

    /**
     * DESkey
     */
    public static final byte[] DESkey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    public static final byte[] DESIV = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * A Handler message code with the value 1.
     */
    public static final int MESSAGE_WHAT_GET_ROOT_LEAD_URL_SUCCEED = 0x00000001;

    /**
     * The preferences file LoginFragment opens in private mode; ACCOUNT stores the phone number
     * and IS_LOGIN is set true after a successful login.
     */
    public final static String USER_MESSAGE = "user_message";
    public final static String IS_SAVE = "is_save";
    public final static String IS_FLAG = "is_flag";
    public static final String ACCOUNT_DATA = "account_data";
    public final static String RED_DOT_FLAG = "red_dot_flag";
    public final static String SMALL_RED_DOT = "small_red_dot";

    /**
     * String keys for message and red-dot actions; the class only declares them.
     */
    public static final String MSG_CLEAR_MSG_NOTIFY = "clear_msg_notify";
    public static final String MSG_CLEAR_LOCAL_DATA = "clear_local_data";
    public static final String MSG_DATA = "msgData";
    public static final String MSG_CLEAR_RED_DOT = "clicker_clear_dot";
}
