/*
 * Collects the server address and the relative request paths as string constants, which as
 * interface fields are implicitly public, static and final. A full request address is formed by
 * appending one of the paths to BASE_URL. Every path starts with a slash and BASE_URL has no
 * trailing one, so BASE_URL + LOGIN_BY_PHONE joins into a single well-formed address. All paths
 * share the /v10 prefix, so a version change touches every constant below. Several constants hold
 * identical paths, so the path string alone does not say which operation a caller means.
 */
package com.prisato.http;

/**
 * 服务器接口定义类
 */
public interface UrlServerConnections {

    /**
     * Only origin declared here; every path below is relative to it, so pointing the app at
     * another server means changing this one value.
     */
    String BASE_URL = "https://api.travel-app.example";            //生产环境
    String LOGIN_BY_PHONE = "/v10/passport/phone/login";                                  //手机号登录接口
    /**
     * Same path as UPDATE_USER_INFO below; editing one literal leaves the other unchanged, so
     * reading and writing the profile would then go to different paths.
     */
    String GET_USER_INFO = "/v10/user/info";                                    //获取我的个人信息接口
    /**
     * Same path as ATTENTION_USER; whatever separates listing from following is not carried by
     * this string.
     */
    String GOD_LIST = "/v10/god";                                                               //获取大咖列表接口

    String UPDATE_USER_INFO = "/v10/user/info";                               //设置个人信息接口

    String GET_AREA_DETAILS = "/v10/resource/detail";                                 //获取地点详情接口
    String GET_PERSON_COMMENT_LIST = "/v10/comment/byContentUserId";                     //按内容发布者获取评论列表接口
    String CASH_MONEY = "/v10/cash";                                      //账户余额提现
    String CREATE_ORDER = "/v10/order";                                       //创建订单
    String GET_MY_AREAS = "/v10/tourRecord/byUserId";                               //获取指定用户的发布记录
    String ROTE_BOOK = "/v10/roadBook";                         //路书接口
    /**
     * Appends /byUserId to ROTE_BOOK's path, the same suffix pattern GET_MY_AREAS uses and that
     * GET_SHOP_GOODS follows with byShopId.
     */
    String GET_ROTE_BOOKS = "/v10/roadBook/byUserId";                         //获取用户的路书列表

    String GET_DRIVE_CIRCLE_LIST = "/v10/recommend/line";                                  //获取首页行车圈接口
    String GET_AREA_DETAILS_LIST = "/v10/resource/feel";                         //获取评论列表


    String GET_PRICE_ABOUT_GOODS = "/v10/shop/goods/VIPPrice";

    String FANS_LIST = "/v10/fans";                                    //获取粉丝列表接口

    String GET_OSS_CONFIG_INFO = "/v10/sts";                                                    //获取阿里云oss上传的临时凭证接口

    String UPDATE_ORDER_STATUS = "/v10/order/status";                                           //更新订单状态(取消，支付)

    String GET_VIP_PRICE = "/v10/order/vip/goods";  //获取vip列表价格

    String CREATE_VIP_BUY_ORDER = "/v10/order/vip";                       //创建vip购买订单

    String GET_BANK_NAME_FROM_NO = "/v10/bankCard/name";                    //获取银行卡名称

    String BANK_CARD = "/v10/bankCard";                     //银行卡信息

    String GET_SHARE_URL = "/v10/share";                     //分享后的地址

    String ATTENTION_USER = "/v10/god";                     //关注用户

    String AGREE_IT = "/v10/praise";                         //点赞

    String GET_SHOP_ORDER_LIST = "/v10/order/shop";              //获取商家订单列表

    String PUBLISH_SHOP = "/v10/shop";           //店铺

    String PUBLISH_AREA = "/v10/tourRecord";

    String GET_SHOP_GOODS = "/v10/shop/goods/byShopId";

    String SHOP_GOODS = "/v10/shop/goods";

    /**
     * GET_BANK_NAME_FROM_NO is this path plus /name, but as a separate literal, so renaming this
     * segment does not carry over there.
     */
    String UPDATE_GOODS_SALE_STATUS = "/v10/shop/goods/status";

    String COMMENT_INFO = "/v10/comment";                    //评论

    String COMPLAIN_IT = "/v10/report";                           //投诉

    String UPDATE_SHOP_SALE_STATUS = "/v10/shop/pause";      //更新店铺状态

    String COMMENT_LIST = "/v10/comments";

    String CREATE_PAY_ORDER = "/v10/pay";             //生成付款订单

    String CHECK_USER_BIND_PHONE = "/v10/passport/wechat/login";          //检测微信登录用户是否绑定过手机

    String CHECK_VERIFY_CODE = "/v10/smsCode/valid";                     //效验验证码

    String BIND_PHONE = "/v10/passport/wechat/bind/phone";                //微信登录用户，先绑定手机在登录

    String SET_PAY_PASSWORD = "/v10/wallet/password";

    String GET_WALLET_BALANCE = "/v10/wallet";

    String GET_WALLET_HISTORY = "/v10/wallet/history";

    String COLLECT_RESOURCE = "/v10/favorite";                              //收藏地点

    String FILTER = "/v10/resource/filter";

    String ROTE_INFO = "/v10/line";

    String EVALUATE_ORDER = "/v10/feel";

    String APP_START = "/v10/app/startup";

    /**
     * Identical to GET_JPUSH_CONFIG_DATA; both constants resolve to the same request path.
     */
    String GET_PUSH_MESSAGE = "/v10/message/push";

    String UPDATE_SHOP_ORDER_STATUS = "/v10/order/shop/status";

    String GET_RESOURCE_TYPE = "/v10/resource/type";

    String FILTERTYPE = "/v10/resource/filterType";

    String GET_DRIVE_CIRCLE_LIST_BY_ATTENTION = "/v10/god/status";            //获取关注的列表

    /**
     * Adds /info to ROTE_INFO's path; each constant is a full literal, so changing ROTE_INFO alone
     * leaves this one pointing at the old segment.
     */
    String ROTE_INFO_DETAILS = "/v10/line/info";

    String CERTIFICATION_REAL_NAME = "/v10/certification/name";

    String CERTIFICATION_PROFESSION_INFO = "/v10/certification/job";

    String CERTIFICATION_SHOP_INFO = "/v10/certification/shop";               //商家认证接口

    String GET_IM_CONFIG_DATA = "/v10/im/info";                               //获取腾讯IM的账号信息接口

    String GET_JPUSH_CONFIG_DATA = "/v10/message/push";                       //获取极光推送的用户信息

    String GET_VERIFY_CODE = "/v10/message/smsCode";                           //获取验证码

    String GET_POI_LIST_BY_AREA = "/v10/resource/recommend";                   //获取城市下的地点列表

    String MESSAGE_COUNT="/v10/message/count";   //所有消息未读数

    String GET_POI_SEARCH_ROUND = "/v10/resource/search";                       //搜索周边地点

    String SITE = "/v10/recommend/site";                    //推荐地点

}
