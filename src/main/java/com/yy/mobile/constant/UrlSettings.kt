/*
 * Holds the app's server endpoint URLs as mutable strings in one shared object and lets the app
 * switch all of them between production, dev and test hosts at runtime. The init block first fills
 * every field with production values, then calls initProductUri, which overwrites most of them. A
 * later call to init(envType) picks one of the three private setters, and each setter reassigns
 * its set of fields in place. Callers should read a field when they need it. A string copied
 * before a switch keeps the old host, because Kotlin strings are immutable.
 */
package com.yy.mobile.constant

import com.yy.mobile.api.HPLog

object UrlSettings {

    /**
     * 数据主机
     */
    var HOST_DATA_3G_YY_COM: String
    /**
     * Built from HOST_DATA_3G_YY_COM plus "/link/plugins", so every setter must assign it after
     * the data host, or it would keep the previous environment's host.
     */
    var PLUGINS_CONFIG_URL: String

    /**
     * 大分类导航信息的接口
     */
    var LIVING_NAV_INFO: String

    /**
     * 控制展示以及顺序的动态开关接口
     */
    var LIVING_HOME_UI_CONTROLLER: String
    /**
     * 首页banner
     */
    var LOLLIPOP_HOME_PAGE: String
    /*
     * 分类频道列表页
     */
    var LOLLIPOP_MOBILE_LIVE: String

    /**
     * 频道详情页主持人信息接口，
     */
    var LOLLIPOP_LIVING: String


    /**
     * 首页的预览接口，平铺主播
     */
    var LIVING_HOME_PREVIEW_V2: String

    /**
     * 频道详情的预览接口，平铺主播
     */
    var LIVING_CHANNEL_PREVIEW: String

    /**
     * 专题备份接口，改接口是主接口的备份
     */
    var LOLLIPOP_LIVING_TOPIC_LIST: String

    /**
     * 专题详情页接口
     */
    var LOLLIPOP_LIVING_TOPIC_DETAIL: String

    /**
     * 分享接口，能跳转到专题详情页
     */
    var LOLLIPOP_LIVING_TOPIC_SHARE: String

    /**
     * 导航页数据接口（全部分类页）
     */
    var LOLLIPOP_LIVING_BIZ_JSON: String

    /**
     * 城市分类数据接口
     */
    var LOLLIPOP_LIVING_AREA_JSON: String

    /**
     * 首页tab的js配置文件
     */
    var LOLLIPOP_LIVING_IDX_CONFIG: String

    /*
     * 频道列表页主播接口，从v2下面取
     */
    var CHANNEL_LIVING_HOST_INFO_URL: String

    /**
     * 直播运营配置接口
     */
    var LIVE_OPERATIONAL_CONFIGURATION: String

    /**
     * 获取 官方id 列表
     */
    var IM_OFFICIAL_ACCOUNT_URL: String

    /**
     * 获取用户手机是否可以一键登录的状态
     */
    var UDB_PHONE_BIND_STATE_URL: String

    /**
     * 游戏领取-生成话单-接口域名地址
     */
    var GAME_PLAY_POLY: String

    /**
     * 一起看主播个人信息页面
     */
    var PAY_ONE_AUTHOR_INFO_PAGE: String

    /**
     * 游戏中心签到页面
     */
    var TASK_CENTER_CHECKIN: String

    /**
     * Like the fields above, this has no initializer. Kotlin accepts that only because the init
     * block below assigns every field before the object is first used.
     */
    var RECOMMEND_AUTHOR_POPUP_DIALOG: String

    /// 测试环境
    private const val TEST_IDX_DOMAIN = "api-test.example"
    /**
     * The test index and data domains currently hold the same host, but they are kept as separate
     * constants. Because of that, index URLs and data-host URLs can be pointed apart by changing
     * one of them.
     */
    private const val TEST_DATA_DOMAIN = "api-test.example"
    /// 正式环境
    private const val PRODUCT_IDX_DOMAIN = "api.example"
    /**
     * Production counterparts of the test domains. They are also used by the init block, so the
     * first read of any field already yields a production URL.
     */
    private const val PRODUCT_DATA_DOMAIN = "api.example"

    /**
     * Runs once, when the object is first accessed. Every field is assigned here to satisfy
     * definite assignment, then initProductUri overwrites the shared set. LIVING_NAV_INFO
     * therefore ends as ".../navs" without the trailing slash set here.
     */
    init{
        HOST_DATA_3G_YY_COM = "http://$PRODUCT_DATA_DOMAIN"
        PLUGINS_CONFIG_URL = "$HOST_DATA_3G_YY_COM/link/plugins"
        LIVING_NAV_INFO = "http://$PRODUCT_IDX_DOMAIN/navs/"
        LIVING_HOME_UI_CONTROLLER = "http://$PRODUCT_IDX_DOMAIN/switch/info?typeKey=idx"
        LOLLIPOP_HOME_PAGE = "http://$PRODUCT_IDX_DOMAIN"
        LOLLIPOP_MOBILE_LIVE = "http://$PRODUCT_IDX_DOMAIN"
        LOLLIPOP_LIVING = "http://live.example"
        LIVING_HOME_PREVIEW_V2 = "http://$PRODUCT_IDX_DOMAIN/previewV2/infoList"
        LIVING_CHANNEL_PREVIEW = "http://$PRODUCT_IDX_DOMAIN/mob/preview/v2/"
        LOLLIPOP_LIVING_TOPIC_LIST = "http://$PRODUCT_IDX_DOMAIN/topic/infoList"
        LOLLIPOP_LIVING_TOPIC_DETAIL = "http://$PRODUCT_IDX_DOMAIN/mob/v2/topic/data"
        LOLLIPOP_LIVING_TOPIC_SHARE = "http://share.example/s/topicv2/share_"
        LOLLIPOP_LIVING_BIZ_JSON = "http://$PRODUCT_IDX_DOMAIN/nav/biz"
        LOLLIPOP_LIVING_AREA_JSON = "http://res.example/config/m/android/area.json"
        LOLLIPOP_LIVING_IDX_CONFIG = "http://res.example/config/m/android/idx.json"
        CHANNEL_LIVING_HOST_INFO_URL = "http://$PRODUCT_IDX_DOMAIN/channel/v2/liveAnchor?"
        LIVE_OPERATIONAL_CONFIGURATION = "http://$PRODUCT_IDX_DOMAIN/coping/extendedIcon"
        // This and UDB_PHONE_BIND_STATE_URL are assigned only in this block and in none of the
        // three setters, so they keep their production URLs whatever envType is later passed to
        // init.
        IM_OFFICIAL_ACCOUNT_URL = "http://security.example/p/school/officialList.do"
        UDB_PHONE_BIND_STATE_URL = "http://order.example/order/mobile/getAuthApplyCapable.action"
        GAME_PLAY_POLY = "http://$PRODUCT_IDX_DOMAIN/play/assemble/"
        PAY_ONE_AUTHOR_INFO_PAGE = "https://web.example/livePlay/anchor-info.html"
        TASK_CENTER_CHECKIN = "http://web.example/sy_signin_reward/index.html"
        RECOMMEND_AUTHOR_POPUP_DIALOG = "http://$PRODUCT_IDX_DOMAIN/nav/recomAnchorPopup/idx/"
        // Runs last in the block, so its values win over any same field assigned above it.
        initProductUri()
    }

    /**
     * Log tag passed to HPLog when the environment is switched.
     */
    private const val TAG = "UrlSettings"
    
    /**
     * Switches every setter-managed URL to one environment. 0 selects production, 1 dev and 2
     * test. The requested type is logged before the switch.
     */
    fun init(envType: Int) {
        HPLog.info(TAG, "switch env type to $envType")
        // Any other envType matches no branch, so all fields keep whatever environment they were
        // last set to. Only the log line records the call.
        when (envType) {
            0 -> initProductUri()
            1 -> initDevUri()
            2 -> initTestUri()
        }
    }

    /**
     * Dev setter: index and data fields use the test domains. Live, share, resource and
     * anchor-info pages use "-dev" hosts.
     */
    private fun initDevUri() {
        HOST_DATA_3G_YY_COM = "http://$TEST_DATA_DOMAIN"
        LIVING_NAV_INFO = "http://$TEST_IDX_DOMAIN/navs"
        LIVING_HOME_UI_CONTROLLER = "http://$TEST_IDX_DOMAIN/switch/info?typeKey=idx"
        LOLLIPOP_HOME_PAGE = "http://$TEST_IDX_DOMAIN"
        LOLLIPOP_MOBILE_LIVE = "http://$TEST_IDX_DOMAIN"
        LOLLIPOP_LIVING = "http://live-dev.example"
        LIVING_HOME_PREVIEW_V2 = "http://$TEST_IDX_DOMAIN/previewV2/infoList"
        LIVING_CHANNEL_PREVIEW = "http://$TEST_IDX_DOMAIN/mob/preview/v2/"
        LOLLIPOP_LIVING_TOPIC_LIST = "http://$TEST_IDX_DOMAIN/topic/infoList"
        LOLLIPOP_LIVING_TOPIC_DETAIL = "http://$TEST_IDX_DOMAIN/mob/v2/topic/data"
        LOLLIPOP_LIVING_TOPIC_SHARE = "http://share-dev.example/s/topicv2/share_"
        LOLLIPOP_LIVING_BIZ_JSON = "http://$TEST_IDX_DOMAIN/nav/biz"
        LOLLIPOP_LIVING_AREA_JSON = "http://res-dev.example/config/m/android/area.json"
        LOLLIPOP_LIVING_IDX_CONFIG = "http://res-dev.example/config/m/android/idx.json"
        CHANNEL_LIVING_HOST_INFO_URL = "http://$TEST_IDX_DOMAIN/channel/v2/liveAnchor?"
        LIVE_OPERATIONAL_CONFIGURATION = "http://$TEST_IDX_DOMAIN/coping/extendedIcon"
        GAME_PLAY_POLY = "http://$TEST_IDX_DOMAIN/play/assemble/"
        PAY_ONE_AUTHOR_INFO_PAGE = "https://web-dev.example/livePlay/anchor-info.html"
        // The check-in page uses the "-test" web host here too, so dev and test share this URL.
        TASK_CENTER_CHECKIN = "http://web-test.example/sy_signin_reward/index.html"
        PLUGINS_CONFIG_URL = "$HOST_DATA_3G_YY_COM/link/plugins"
        RECOMMEND_AUTHOR_POPUP_DIALOG = "http://$TEST_IDX_DOMAIN/nav/recomAnchorPopup/idx/"
    }

    /**
     * Resets the setter-managed fields to production hosts. It is called both by the init block
     * and by init(0), so switching back from dev or test restores the same values as at startup.
     */
    private fun initProductUri() {
        HOST_DATA_3G_YY_COM = "http://$PRODUCT_DATA_DOMAIN"
        LIVING_NAV_INFO = "http://$PRODUCT_IDX_DOMAIN/navs"
        LIVING_HOME_UI_CONTROLLER = "http://$PRODUCT_IDX_DOMAIN/switch/info?typeKey=idx"
        LOLLIPOP_HOME_PAGE = "http://$PRODUCT_IDX_DOMAIN"
        LOLLIPOP_MOBILE_LIVE = "http://$PRODUCT_IDX_DOMAIN"
        LOLLIPOP_LIVING = "http://live.example"
        LIVING_HOME_PREVIEW_V2 = "http://$PRODUCT_IDX_DOMAIN/previewV2/infoList"
        LIVING_CHANNEL_PREVIEW = "http://$PRODUCT_IDX_DOMAIN/mob/preview/v2/"
        LOLLIPOP_LIVING_TOPIC_LIST = "http://$PRODUCT_IDX_DOMAIN/topic/infoList"
        LOLLIPOP_LIVING_TOPIC_DETAIL = "http://$PRODUCT_IDX_DOMAIN/mob/v2/topic/data"
        LOLLIPOP_LIVING_TOPIC_SHARE = "http://share.example/s/topicv2/share_"
        LOLLIPOP_LIVING_BIZ_JSON = "http://$PRODUCT_IDX_DOMAIN/nav/biz"
        LOLLIPOP_LIVING_AREA_JSON = "http://res.example/config/m/android/area.json"
        LOLLIPOP_LIVING_IDX_CONFIG = "http://res.example/config/m/android/idx.json"
        CHANNEL_LIVING_HOST_INFO_URL = "http://$PRODUCT_IDX_DOMAIN/channel/v2/liveAnchor?"
        LIVE_OPERATIONAL_CONFIGURATION = "http://$PRODUCT_IDX_DOMAIN/coping/extendedIcon"
        GAME_PLAY_POLY = "http://$PRODUCT_IDX_DOMAIN/play/assemble/"
        PAY_ONE_AUTHOR_INFO_PAGE = "https://web.example/livePlay/anchor-info.html"
        TASK_CENTER_CHECKIN = "http://web.example/sy_signin_reward/index.html"
        PLUGINS_CONFIG_URL = "$HOST_DATA_3G_YY_COM/link/plugins"
        RECOMMEND_AUTHOR_POPUP_DIALOG = "http://$PRODUCT_IDX_DOMAIN/nav/recomAnchorPopup/idx/"
    }

    /**
     * Test setter: the same shape as initDevUri, but the live, share, resource and anchor-info
     * hosts use "-test" names instead of "-dev".
     */
    private fun initTestUri() {
        LIVING_NAV_INFO = "http://$TEST_IDX_DOMAIN/navs"
        LIVING_HOME_UI_CONTROLLER = "http://$TEST_IDX_DOMAIN/switch/info?typeKey=idx"
        // Set here, after the two index URLs, which do not depend on it. It only has to come
        // before PLUGINS_CONFIG_URL.
        HOST_DATA_3G_YY_COM = "http://$TEST_DATA_DOMAIN"
        LOLLIPOP_HOME_PAGE = "http://$TEST_IDX_DOMAIN"
        LOLLIPOP_MOBILE_LIVE = "http://$TEST_IDX_DOMAIN"
        LOLLIPOP_LIVING = "http://live-test.example"
        LIVING_HOME_PREVIEW_V2 = "http://$TEST_IDX_DOMAIN/previewV2/infoList"
        LIVING_CHANNEL_PREVIEW = "http://$TEST_IDX_DOMAIN/mob/preview/v2/"
        LOLLIPOP_LIVING_TOPIC_LIST = "http://$TEST_IDX_DOMAIN/topic/infoList"
        LOLLIPOP_LIVING_TOPIC_DETAIL = "http://$TEST_IDX_DOMAIN/mob/v2/topic/data"
        LOLLIPOP_LIVING_TOPIC_SHARE = "http://share-test.example/s/topicv2/share_"
        LOLLIPOP_LIVING_BIZ_JSON = "http://$TEST_IDX_DOMAIN/nav/biz"
        LOLLIPOP_LIVING_AREA_JSON = "http://res-test.example/config/m/android/area.json"
        LOLLIPOP_LIVING_IDX_CONFIG = "http://res-test.example/config/m/android/idx.json"
        CHANNEL_LIVING_HOST_INFO_URL = "http://$TEST_IDX_DOMAIN/channel/v2/liveAnchor?"
        LIVE_OPERATIONAL_CONFIGURATION = "http://$TEST_IDX_DOMAIN/coping/extendedIcon"
        GAME_PLAY_POLY = "http://$TEST_IDX_DOMAIN/play/assemble/"
        PAY_ONE_AUTHOR_INFO_PAGE = "https://web-test.example/livePlay/anchor-info.html"
        TASK_CENTER_CHECKIN = "http://web-test.example/sy_signin_reward/index.html"
        PLUGINS_CONFIG_URL = "$HOST_DATA_3G_YY_COM/link/plugins"
        RECOMMEND_AUTHOR_POPUP_DIALOG = "http://$TEST_IDX_DOMAIN/nav/recomAnchorPopup/idx/"
    }

}
