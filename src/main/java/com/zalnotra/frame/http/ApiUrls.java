/*
 * Holds the backend endpoint addresses used by the HTTP layer. The constants built from baseUrl
 * are complete URLs, fixed when the class loads. The bare paths from SMS_CODE on are relative, and
 * RxHttp joins them to the @DefaultDomain value when a request is built. The @Domain field
 * registers a second host under a name, for requests that choose it. A few constants carry query
 * strings or format placeholders that callers complete.
 */
package com.zalnotra.frame.http;

import rxhttp.wrapper.annotation.DefaultDomain;
import rxhttp.wrapper.annotation.Domain;

public class ApiUrls {

    /**
     * This field is not final, but the full URLs below copy its value when the class is
     * initialized. Reassigning it later does not change those constants. The system property
     * ddz8.baseUrl points it at another backend.
     */
    @DefaultDomain
    public static String baseUrl = System.getProperty("ddz8.baseUrl", "https://www.app.example/");

    /**
     * Registered with RxHttp under the name in the annotation, as an alternate host to the default
     * domain. None of the constants in this class are built from it.
     */
    @Domain(name = "2438080")
    public static String devDomain = "http://192.168.4.243:8080/";

    /**
     * The absolute URLs from here to MQ_CHAT concatenate baseUrl once, when the class initializes.
     * baseUrl must therefore end with a slash for the paths to join correctly.
     */
    public static final String CREATE_CODE_URL = baseUrl + "loginApi/createCode";   //生成验证码

    /**
     * 采购商url
     */
    public static final String PURCHASE_INDEX = baseUrl + "purchaseApi/index";

    /**
     * 商家入驻url
     */
    public static final String MERCHANT_SETTLED = baseUrl + "merchantSettledApi/index";

    /**
     * FAQ
     */
    public static final String FAQ = baseUrl + "info?k=DDZFAQ";

    /**
     * 关于我们
     */
    public static final String ABOUT_US = baseUrl + "info?k=aboutus";

    /**
     * 使用指南
     */
    public static final String USER_GUIDE = baseUrl + "info?k=guide_use";

    /**
     * CERT_ANDROID
     */
    public static final String CERT_ANDROID = baseUrl + "info?k=cert_android";

    /**
     * 协议列表
     */
    public static final String PROTOCOL_LIST = baseUrl + "aboutApi/protocolList";

    /**
     * 物流信息
     */
    public static final String LOGISTICS = baseUrl + "orderApi/logistics";

    /**
     * 联系客服MQ
     */
    public static final String MQ_CHAT = baseUrl + "indexApi/toMqChat";

    /**
     * 获取验证码
     */
    public static final String SMS_CODE = "loginApi/getSmsCode";

    /**
     * 消息列表
     */
    public static final String MSG_LIST = "myInfoApi/msgListAjax";

    /**
     * 登录
     */
    public static final String LOGIN = "loginApi/loginAjax";

    /**
     * 标记已读消息/全部标记已读消息
     */
    public static final String MSG_READ = "myInfoApi/updMsgRead";

    /**
     * 退出登录
     */
    public static final String LOGOUT = "loginApi/logoutAjax";

    /**
     * 获取未读消息条数
     */
    public static final String UNREAD_MSG_COUNT = "myInfoApi/getUnReadMsgCount";

    /**
     * 微信授权
     */
    public static final String GRANT_WX_AUTH = "loginApi/grantAuthWx";

    /**
     * 获取城市列表信息
     */
    public static final String CITY_LIST = "indexApi/cityAjax";

    /**
     * 获取区域列表信息
     */
    public static final String AREA_LIST = "myInfoApi/getAraeListAjax";

    /**
     * 首页列表数据
     */
    public static final String INDEX = "indexApi/indexAjax";

    /**
     * 收货人列表
     */
    public static final String CONSIGNEE_LIST = "myInfoApi/myConsigneeAjax";

    /**
     * 搜索
     */
    public static final String SEARCH = "indexApi/searchAjax";

    /**
     * 新增收货人
     */
    public static final String ADD_CONSIGNEE = "myInfoApi/addConsigneeAjax";

    /**
     * 商户列表
     */
    public static final String STORE_LIST = "storeApi/listAjax";

    /**
     * 修改收货人
     */
    public static final String MODIFY_CONSIGNEE = "myInfoApi/modifyConsigneeAjax";

    /**
     * 商品详情
     */
    public static final String GOODS_DETAIL = "goodsApi/goodsDetail";

    /**
     * 删除收货人
     */
    public static final String DELETE_CONSIGNEE = "myInfoApi/deleteConsigneeAjax";

    /**
     * 商户详情
     */
    public static final String STORE_DETAIL = "storeApi/storeDetailAjax";

    /**
     * 获取运费
     */
    public static final String FREIGHT = "goodsApi/getFreightAjax";

    /**
     * 获取商铺数据
     */
    public static final String STORES_DATA = "storeApi/storesData";

    /**
     * 生活列表
     */
    public static final String LIFE_LIST = "lifeApi/lifeListAjax";

    /**
     * 提交订单
     */
    public static final String SAVE_ORDER = "orderApi/saveOrder";

    /**
     * 客户信息
     */
    public static final String CUSTOMER_INFO = "lifeApi/customerInfoAjax";

    /**
     * 付款
     */
    public static final String PAY_ORDER = "orderApi/payOrder";

    /**
     * 获取平台码
     */
    public static final String PLATFORM_CODE_FETCH = "platformTicketApi/getPlatformCodeAjax";

    /**
     * 商品列表
     */
    public static final String GOODS_LIST = "goodsApi/goodsListAjax";

    /**
     * 平台码定位信息
     */
    public static final String PLATFORM_CODE_LOCATION = "platformTicketApi/getPlatformCodeLocation";

    /**
     * 商品列表二级栏目
     */
    public static final String GOODS_LIST_SECONDARY = "goodsApi/goodsListAjax";

    /**
     * 确认核销
     */
    public static final String STORE_VERIFICATION = "platformTicketApi/storeVerification";

    /**
     * 我的订单列表
     */
    public static final String MY_ORDER_LIST = "orderApi/myOrderAjax";

    /**
     * 订单详情
     */
    public static final String ORDER_DETAIL = "orderApi/orderDetailAjax";

    /**
     * 更新券的状态
     */
    public static final String UPDATE_TICKET_STATUS = "orderApi/updTicketStatus";

    /**
     * 活动详情
     */
    public static final String ACTIVE_DETAIL = "activeApi/activeDetail";

    /**
     * 资讯详情
     */
    public static final String INFORMATION_DETAIL = "informationApi/informationDetail";

    /**
     * 储值列表
     */
    public static final String PAY_CARD_LIST = "cardPayApi/payCardList";

    /**
     * 我的券包首页
     */
    public static final String MY_TICKET_INDEX = "myTicketApi/indexAjax";

    /**
     * 添加券
     */
    public static final String ADD_TICKET = "myTicketApi/addTicket";

    /**
     * 活动列表
     */
    public static final String ACTIVE_LIST = "activeApi/activeListAjax";

    /**
     * 资讯列表
     */
    public static final String INFORMATION_LIST = "informationApi/informationListAjax";

    /**
     * 券包详情
     */
    public static final String PLATFORM_TICKET_DETAIL = "platformTicketApi/ticketDetailAjax";

    /**
     * 获取平台码
     */
    public static final String PLATFORM_CODE = "platformTicketApi/platformCodeAjax";

    /**
     * 普通卡付款
     */
    public static final String CARD_PAY = "cardPayApi/cardPay";

    /**
     * 商品券详情
     */
    public static final String GOODS_TICKET_DETAIL = "orderApi/goodsTicketDetailAjax";

    /**
     * 根据核销码获取店铺名称
     */
    public static final String STORE_NAME_BY_VER_CODE = "storeApi/getStoreNameByVerCode";

    /**
     * 核销
     */
    public static final String PLATFORM_TICKET_VERIFICATION = "platformTicketApi/verification";

    /**
     * 票使用规则
     */
    public static final String TICKET_USE_RULE = "platformTicketApi/useRule?goodsId=";

    /**
     * 支付宝支付
     */
    public static final String ALI_PAY = "aliPayApi/payApp";

    /**
     * 微信支付
     */
    public static final String WEIXIN_PAY = "weiXinPayApi/payApp";

    /**
     * 银联支付
     */
    public static final String UNION_PAY = "unionPayApi/payApp";

    /**
     * 微信获取token
     */
    public static final String WEIXIN_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

    /**
     * 获取我的收藏列表 收藏列表
     */
    public static final String COLLECT_LIST = "myInfoApi/collectList";

    /**
     * 收藏
     */
    public static final String ADD_USER_COLLECT = "myInfoApi/addUserCollect";

    /**
     * 更新头像
     */
    public static final String UPDATE_HEAD_IMAGE = "myInfoApi/updHeadImageAjax";

    /**
     * 更新昵称
     */
    public static final String UPDATE_NICK_NAME = "myInfoApi/updMyNameAjax";

    /**
     * updGender
     */
    public static final String UPDATE_GENDER = "myInfoApi/updGenderAjax";

    /**
     * updBirthday
     */
    public static final String UPDATE_BIRTHDAY = "myInfoApi/updBirthdayAjax";

    /**
     * 保存评论
     */
    public static final String SAVE_COMMENT = "myInfoApi/saveCommentAjax";

    /**
     * Relative path under payApi, joined to the default domain like the other bare paths.
     */
    public static final String PAY_GOODS_CARD = "payApi/payGoodsCard";
}
