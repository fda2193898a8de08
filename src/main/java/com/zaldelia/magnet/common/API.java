/*
 * Holds the address of each server endpoint the app calls, as public static final strings built by
 * appending a path to ROOT_URL. Each value is a constant expression, so Java inlines it into any
 * class that reads it, and a change to ROOT_URL or to a path needs those callers recompiled too.
 * The constants are grouped by screen under the section comments; there are no methods, and
 * nothing checks the paths. Paths mix /Api/ and /api/ prefixes, and SEARCH alone ends with a
 * slash, so copy a path exactly or refer to it by its constant.
 */
package com.zaldelia.magnet.common;

/**
 * Plain holder with no instance state; callers read the fields statically, e.g. API.LOGIN.
 */
public class API {
    /**
     * Root shared by every endpoint below: scheme, host and an explicit port. It has no trailing
     * slash, because each path appended to it begins with its own slash.
     */
    public static final String ROOT_URL = "http://api.server.example:80";

    /***************************** 磁星通 *********************************/
    /**
     * 横幅
     */
    public static final String BANNER = ROOT_URL + "/Api/Quotations/banner";
    /**
     * 推荐
     */
    public static final String H5_STOCK_DETAIL = ROOT_URL + "/Api/Share/shareNumber";
    /**
     * 会员
     */
    public static final String VIP = ROOT_URL + "/Api/Member/getMemberGrade";
    /** 磁星通结束 */

    /***************************** 会员信息 *********************************/
    /**
     * 我的会员 -> 点击活动 webView
     */
    public static final String H5_MY_VIP = ROOT_URL + "/api/Member/getUserMember";
    /** 会员信息结束 */

    /***************************** 个人信息 *********************************/
    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE = ROOT_URL + "/Api/User/bindMobile";
    /**
     * 修改个人信息
     */
    public static final String MODIFY_USER_NAME = ROOT_URL + "/Api/OperUser/changName";
    /**
     * Gender, stock age and career each have a separate OperUser path next to MODIFY_USER_NAME, so
     * each profile field has its own request URL.
     */
    public static final String MODIFY_USER_GENDER = ROOT_URL + "/Api/OperUser/changSex";
    /**
     * The path segment reads changeShAge with the full change prefix, while its neighbours use
     * chang; the server matches the path text, so keep it as written.
     */
    public static final String MODIFY_STOCK_AGE = ROOT_URL + "/Api/OperUser/changeShAge";
    /**
     * The request goes to the changTionName path; the constant name is only a label here, and
     * renaming it leaves the path unchanged.
     */
    public static final String MODIFY_USER_CAREER = ROOT_URL + "/Api/OperUser/changTionName";
    /** 我的资料结束 */

    /***************************** 我的页面 *********************************/
    /**
     * 个人信息
     */
    public static final String GET_USER_INFO = ROOT_URL + "/Api/User/getUserInfo";
    /** 我的页面结束 */

    /***************************** 登录 *********************************/
    /**
     * 获取验证码
     */
    public static final String GET_CODE = ROOT_URL + "/Api/SendSms/send";
    /**
     * 快速登录
     */
    public static final String SMS_LOGIN = ROOT_URL + "/Api/User/smsLogin";
    /**
     * 密码登录
     */
    public static final String LOGIN = ROOT_URL + "/Api/User/numberLogin";
    /**
     * 第三方登录
     */
    public static final String AUTH_LOGIN = ROOT_URL + "/Api/User/authLogin";
    /**
     * Resolves to the same string as BIND_PHONE, so both constants hit one endpoint; the separate
     * name lets the third-party login flow be repointed without touching the other users of
     * BIND_PHONE.
     */
    public static final String AUTH_LOGIN_BIND_PHONE = ROOT_URL + "/Api/User/bindMobile";
    /**
     * 重置密码
     */
    public static final String FORGET_PSW = ROOT_URL + "/Api/User/forgetPass";
    /**
     * 注册
     */
    public static final String REGISTER = ROOT_URL + "/Api/User/sigupUser";
    /** 登录模块结束 */

    /***************************** 消息页面 *********************************/
    /**
     * 取消麦克提醒
     */
    public static final String DELETE_REMIND = ROOT_URL + "/Api/Makre/delRemind";
    /**
     * 删除提醒
     */
    public static final String DELETE_MSG = ROOT_URL + "/Api/Message/delete";
    /**
     * 我的提醒（提醒中心）
     */
    public static final String MY_REMIND = ROOT_URL + "/Api/Message/getListRem";
    /**
     * 消息列表（消息中心）
     */
    public static final String GET_MSG = ROOT_URL + "/Api/Message/getlistMsg";
    /**
     * 设置为已读消息
     */
    public static final String SET_MSG_READ = ROOT_URL + "/Api/Message/readMsg";
    /**
     * 消息详情
     */
    public static final String H5_MSG_DETAIL = ROOT_URL + "/Api/Layout/getMsgInfo";
    /** 消息列表结束 */

    /***************************** 购买记录 *********************************/
    /**
     * 购买记录
     */
    public static final String BUY_RECORD = ROOT_URL + "/Api/Order/getOrderList";
    /** 购买记录结束 */

    /***************************** 意见反馈 *********************************/
    /**
     * 提交意见反馈
     */
    public static final String FEED_BACK = ROOT_URL + "/Api/FeedBack/message";
    /** 意见反馈结束 */

    /***************************** 关于我们 ********************************/
    /**
     * 关于我们/一条个人会员协议
     */
    public static final String ABOUT_US = ROOT_URL + "/Api/Layout/about";
    /** 关于我们结束 */

    /** 修改或绑定手机号 */
    /**
     * 修改手机号
     */
    public static final String MODIFY_PHONE = ROOT_URL + "/Api/OperUser/changMobile";
    /**
     * 获取手机号
     */
    public static final String GET_MOBILE = ROOT_URL + "/Api/Layout/getMobile";
    /** 绑定手机号结束 */

    /** 获取个股成长率 */
    public static final String GET_SHARE_LOAD = ROOT_URL + "/Api/Layout/getShareLoad";
    /** 获取经历或擅长行业 */
    public static final String GET_SHARE_DATA = ROOT_URL + "/Api/Share/shareLists";
    /** 获取股票详情并将搜索变为已读 */
    public static final String GET_SHARE_DETAIL = ROOT_URL + "/Api/Makre/ShareDetails";

    /** 修改头像 */
    public static final String MODIFY_AVATAR = ROOT_URL + "/Api/OperUser/changAvatr";

    /** 消息盒子 */
    /**
     * 检查系统通用消息和官方消息更新
     */
    public static final String CHECK_MSG = ROOT_URL + "/Api/User/checkMsg";
    /** 消息盒子结束 */

    /** 我的页面_设置 */
    /**
     * 修改密码
     */
    public static final String MODIFY_PSW = ROOT_URL + "/Api/OperUser/changPass";
    /**
     * 退出登录
     */
    public static final String EXIT_LOGIN = ROOT_URL + "/Api/User/changeLogout";
    /** 我的页面设置结束 */

    /** 设置是否自动续费 */
    public static final String SET_AUTO_PAY = ROOT_URL + "/Api/OperUser/changeRenewal";
    /** 设置是否打开系统通知 */
    public static final String SET_OPEN_MSG = ROOT_URL + "/Api/OperUser/changeMsg";

    /** 服务协议/个人会员协议 */
    public static final String H5_VIP_PROTOCOL = ROOT_URL + "/Api/Layout/magree";

    /** 续费会员/续费界面详情 */
    public static final String H5_VIP_RENEW = ROOT_URL + "/api/order/indexType";

    /** 支付状态 */
    public static final String GET_PAY_INFO = ROOT_URL + "/Api/Order/get_paytype_info";
    /** 支付 */
    public static final String BUY = ROOT_URL + "/api/order/index";

    /** 添加提醒 */
    public static final String ADD_REMIND = ROOT_URL + "/Api/Makre/remind";
    /** 检查是否有麦克提醒权限 */
    public static final String CHECK_COUNSELOR = ROOT_URL + "/Api/Consultant/checkConId";
    /** 更换用户顾问 */
    public static final String COUNSELOR = ROOT_URL + "/Api/Layout/changeUserCon";

    /** 获取每天麦克帮股票列表 */
    public static final String STOCK_PER_DAY = ROOT_URL + "/Api/DayStock/getlist";
    /** 检查每日麦克帮查看股票权限并返回用户等级与股票vip额度 */
    public static final String STOCK_PERMISSION_CHECK = ROOT_URL + "/Api/DayStock/getDayStockPower";


    /** 添加或取消自选股 */
    public static final String ADD_SELF = ROOT_URL + "/Api/Quotations/addSelection";
    /**
     * Removing a watch-list stock uses this separate delSelection path, while ADD_SELF targets
     * addSelection.
     */
    public static final String DELETE_SELF_STOCK = ROOT_URL + "/Api/Quotations/delSelection";


    /** 获取三类筛选的数据 */
    public static final String SEARCH = ROOT_URL + "/Api/Filter/index/";
    /** 获取市场排行（涨跌）榜数据 */
    public static final String MARKET_RANK = ROOT_URL + "/Api/Quotations/entiretyData";
    /** 获取市场排行（自选）榜数据 */
    public static final String MARKET_RANK_SELF = ROOT_URL + "/Api/Quotations/getMyoptional";
    /** 获取市场板块榜数据 */
    public static final String MARKET_PLATE = ROOT_URL + "/Api/Quotations/threeData";

    /** 获取分时线数据 */
    public static final String GET_MINUTES_DATA = ROOT_URL + "/Api/StockData/getApiTime";
    /** 获取五分钟线数据 */
    public static final String GET_FIVE_MINUTES_K_DATA = ROOT_URL + "/Api/StockData/getApiFiveTime";
    /** 获取日K线数据 */
    public static final String GET_ONE_DAY_K_DATA = ROOT_URL + "/Api/StockData/getApiOneDay";
    /** 获取周K线数据 */
    public static final String GET_ONE_WEEK_K_DATA = ROOT_URL + "/Api/StockData/getApiWeekDay";
    /** 获取月K线数据 */
    public static final String GET_ONE_MONTH_K_DATA = ROOT_URL + "/Api/StockData/getApiMonthDay";

    /** 获取热点资讯/推荐的更多 */
    public static final String NEWS_INFO = ROOT_URL + "/Api/Quotations/bannerInfo";

    /** 我想要当麦克帮按钮/注册协议/麦克帮注册协议 */
    public static final String PROTOCOL_VIP_REGISTER = ROOT_URL + "/Api/Layout/ragree";

}
