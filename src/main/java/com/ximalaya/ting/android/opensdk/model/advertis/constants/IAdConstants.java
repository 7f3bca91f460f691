/*
 * Holds only compile-time constants for the advertising code, with no methods, no state and no
 * required call order. The values are numeric and string codes grouped into nested interfaces.
 * Interface fields are implicitly public, static and final, and nested interfaces are implicitly
 * public and static, so callers reach a value as IAdConstants.IAdPositionId.LOADING and the like.
 * Position ids are strings while category, SDK, click and view codes are ints, so the types are
 * not interchangeable: LIVE_ADID (int 50) and IAdPositionId.PAYABLE_RECOMMEND (string "50") never
 * compare equal. Some names, such as FORWARD_VIDEO, repeat across groups with different values.
 */
package com.ximalaya.ting.android.opensdk.model.advertis.constants;

/**
 * Declares no methods, so it acts only as a holder of constants: three top-level int codes sit
 * directly here and every other code sits in a nested group.
 */
public interface IAdConstants {
    //直播广告id
    public static final int LIVE_ADID = 50;


    /**
     * The two skin style ids are adjacent ints, 21701 and 21702, and are separate from the string
     * position id IMMERSIVE_NEW_SKIN ("217").
     */
    public static final int IMMERSIVE_SKIN_STYLE_ID = 21701; //沉浸新皮肤样式id
    public static final int ADDITIONAL_SKIN_STYLE_ID = 21702;


    /**
     * Codes run from 1 to 5 with no gaps or repeats, so a switch over them needs exactly one case
     * per constant.
     */
    interface SDKType {
        //广点通
        public static final int GDT = 1;
        //穿山甲
        public static final int CSJ = 2;
        //喜马拉雅内部投放
        public static final int XM = 3;
        public static final int TY = 4;
        public static final int JAD = 5;
    }

    /**
     * Ids are held as text, so "14" (SOUND_PATCH_PLAY_BANNER) and "-14" (SOUND_PATCH_BANNER) are
     * different positions. Negative and zero values such as "-3", "-2", "-5" and "0" are ordinary
     * members of this set. Checked one by one, no two constants in this group share a value.
     */
    interface IAdPositionId {


        public static final String SEARCH_KEY_WORDS_FIRST_AD = "275";
        public static final String SEARCH_FLOW_AD = "271";

        public static final String POINTS_CENTER_TASK_BANNER_AD = "278";
        public static final String POINTS_KEY_WORDS_RESULT_AD = "280";
        public static final String NATIVE_CONTENT_AD = "244";
        public static final String RECOMMEND_PROMOTION_AD = "246";
        public static final String SEARCH_TOP_BRAND_AD = "236";

        public static final String LIVE_LITTLE_BANNER_AD = "239";

        public static final String GAME_REWARD_VIDEO = "228";
        public static final String GAME_CENTER_REWARD_VIDEO = "229";
        public static final String INSERT_SOUND_PATCH = "253";

        public static final String AD_INCENTIVE_SPECIES = "88"; //激励型广告

        public static final String AD_IINTEGRAL_CENTER_INSPIRE_VIDEO = "254";
        public static final String AD_SEARCH_SUGGEST = "285";
        public static final String AD_LISTEN_LIST = "287";
        public static final String AD_RANK_LIST = "288";
        public static final String AD_SEARCH_BOTTOM_WORDS = "289";
        public static final String AD_WHOLE_LISTEN_LIST = "291";

        public static final String AD_HOT_SEARCH_LIST = "290"; //热搜榜
        public static final String AD_POINT_CASH = "292"; //积分兑现
        /**
         * The text "1" also appears in IRemoveAdHintClickType, IRemoveAdHintBenefit and
         * IAdPlayVersion with other meanings, so a bare "1" says nothing until its group is known.
         */
        public static final String LOADING = "1";        //加载页id
        public static final String SOUND_AIGC_MIDDLE_INSERT_AD = "286";  //AIGC中插
        public static final String ALBUM_COMPONENT_1 = "283";
        public static final String ALBUM_COMPONENT_2 = "284";
        /**
         * TRACK_SOUND_PATCH ("0") and SOUND_PATCH_PLAY_BANNER ("14") carry the same comment but
         * are distinct position ids.
         */
        public static final String TRACK_SOUND_PATCH = "0";          //声音贴片
        public static final String FORWARD_VIDEO = "138";
        public static final String WAISTBAND = "82";               //腰带

        public static final String RADIO_SOUND_PATCH = "-3";    // 广播强贴
        public static final String RECOMMEND_AD = "-2";
        public static final String SOUND_PATCH_PLAY_BANNER = "14";   //声音贴片
        public static final String SOUND_PATCH_MORE_AD = "218";   //声音详情更多广告
        public static final String SOUND_PATCH_BANNER = "-14";  // 听书中强贴banner
        public static final String CATE_LIST = "6";        //听书上方广告
        public static final String CATA_BANNER = "17";      //发现banner
        public static final String CATA_INDEX_BANNER = "18"; //分类首页banner
        public static final String LIVE = "42";              //直播封面
        public static final String SHARE_FLOAT = "73";        //分享后浮层
        public static final String PLAY_READ = "41";                            //听页面阅读
        public static final String PLAY_SKIN = "40";                            //播放页皮肤
        public static final String HOME_MIDDLE = "38";      // 原创中间位广告
        public static final String HOME_BOTTOM = "39";      // 原创底部位广告
        public static final String CATEGORY_RECOMMEND = "48";                   //分类页推荐流广告位
        public static final String CATEGORY_KEYWORD = "49";                     //分类页关键词广告位
        public static final String PAYABLE_RECOMMEND = "50";                    //付费精选频道页推荐流广告位
        public static final String PAYABLE_KEYWORD = "51";                      //付费精选频道页关键词广告位
        public static final String ALBUM_DETAIL_RELATIVE_RECOMMEND = "52";      //专辑内页相关推荐广告位
        public static final String TRACK_DETAIL_RELATIVE_RECOMMEND = "53";      //声音内页相关推荐广告位
        public static final String SEARCH_RESULT_RELATIVE_RECOMMEND = "54";     //搜索结果页相关推荐广告位
        public static final String PURCHASE_MIDDLE_BOTTOM = "-5";    //购买中页底部广告
        public static final String UNLOCK_VIDEO = "85";              //看广告解锁视频
        public static final String COLUMN_SPONSORSHIP = "667";       //自制节目冠名词
        public static final String ALBUM_NOTICE = "32";               // 榜单公告广告位
        public static final String LOCAL_LIST_NATIVE = "30";          // 本地排行榜
        public static final String LOCAL_BANNER = "31";               // 本地电台
        public static final String FIND_FLOAT = "78";                  // 发现浮窗广告
        public static final String WALLET_BANNER = "79";               //钱包广告位
        public static final String OPERATE_FLOAT = "74";               // 运营位浮窗
        public static final String PURCHASE_MIDDLE = "75";             // 购买中页广告位
        public static final String PURCHASE_BOTTOM = "76";             //  购买底部广告位
        public static final String FIND_NATIVE = "28";                 // 原生导流广告位
        public static final String XIAOYA_FLOAT = "77";                //小雅妙想浮窗
        public static final String PLAY_LARGE = "70";                // 播放大图
        public static final String BROADCAST_NATIVE = "72";          // 电台列表页的推广位
        public static final String BROADCASTER_BANNER = "71";            // ”主播“ 页的 banner
        public static final String PLAY_YELLOW_BAR = "80";           // 电台页黄条广告
        public static final String BRAND_FEATURE = "81";             // 品牌特卖
        public static final String HOME_DROP_DOWN = "83";            // 首页下拉广告
        public static final String LIVE_BANNER = "84";               // 直播广告位
        public static final String SEARCH_MAIN_BANNER = "86";            //搜索主页banner位
        public static final String INCENTIVE_DURATION = "87";            //激励型广告

        public static final String ICON = "109";            //图标

        public static final String COMMENT = "123";
        //搜索彩蛋active_id
        public static final String SEARCH_EGGS = "121";
        public static final String REWARD_VIDEO_MIX_AD = "94";            //激励视频 混排广告
        /**
         * Ids 44 through 54 each have a same-named constant in IAlbumAdInfoPoisitionName whose
         * value is the lower-case form of the name.
         */
        public static final String HOME_CATEGORY_CARD = "45";    //人群分类卡片
        public static final String HOME_GUESS_YOU_LIKE = "44";       //猜你喜欢
        public static final String HOME_RECOMMEND_FOR_YOU = "46";    //为你推荐
        public static final String GUESS_YOU_LIKE = "47"; //猜你喜欢
        public static final String GIANT_SCREEN = "104"; //全局弹窗


        public static final String NATIVE_PLAY = "21";//原生播放 开放平台v3.0；


        public static final String POPUP_NEW = "106"; //强提醒升级位ID
        public static final String SKITS_VIDEO_AD = "93"; //短视频广告位
        public static final String SINGLE_TRACK_VIDEO_AD = "92"; //单曲视频广告位

        public static final String IMMERSIVE_NEW_SKIN = "217"; //沉浸皮肤（新）

        public static final String PAOPAO_ACTIVITY_ENTRY = "214";

        public static final String WELFARE_LAYER = "201"; //福利弹层
        public static final String WELFARE_DIALOG = "202"; //二次拉起弹窗
        public static final String WELFARE_INCENTIVE_VIDEO = "203"; //可点击的插屏视频广告


        public static final String WINDOW_SHOP_AD = "251"; //橱窗广告（主播装扮）
    }

    /**
     * Category ids mix positive and negative ints. The negatives (-8, -2, -4, -3) share digits
     * with some position ids, for example RECOMMEND_AD "-2", but they are ints and so never equal
     * those strings.
     */
    interface ICategoryId {
        int PAY_CATEGORY_ID = 33;
        int PODCAST_CATEGORY_ID = 95;
        int LOCAL_CATEGORY_ID = 37;
        int VIP_CATEGORY_ID = -8;
        int RECOMMEND_CATEGORY_ID = -2;
        int RADIO_CONTENT_CATEGORY_ID = -4;
        int LIVE_AUDIO_CATEGORY_ID = -3;
    }


    /**
     * Holds eleven snake_case names, each the lower-case spelling of a constant of the same name
     * in IAdPositionId; for example, CATEGORY_RECOMMEND is "48" there and "category_recommend"
     * here.
     */
    interface IAlbumAdInfoPoisitionName {
        String HOME_RECOMMEND_FOR_YOU = "home_recommend_for_you";
        String CATEGORY_RECOMMEND = "category_recommend";
        String CATEGORY_KEYWORD = "category_keyword";
        String TRACK_DETAIL_RELATIVE_RECOMMEND = "track_detail_relative_recommend";
        String SEARCH_RESULT_RELATIVE_RECOMMEND = "search_result_relative_recommend";
        String PAYABLE_RECOMMEND = "payable_recommend";
        String PAYABLE_KEYWORD = "payable_keyword";
        String HOME_CATEGORY_CARD = "home_category_card"; //人群分类卡片
        String HOME_GUESS_YOU_LIKE = "home_guess_you_like"; //新猜你喜欢（主包后面单出来的猜你喜欢）
        String GUESS_YOU_LIKE = "guess_you_like"; //猜你喜欢
        String ALBUM_DETAIL_RELATIVE_RECOMMEND = "album_detail_relative_recommend";
    }

    /**
     * Codes are 1, 2, 17, 18 and 23, not a contiguous range, so a check for "between 1 and 23"
     * would also accept codes such as 3 that are not defined here.
     */
    interface IAdClickType {
        int CLICK_TYPE_CAN_CLICK = 1;//可以点击
        int CLICK_TYPE_CANNOT_CLICK = 2;//不可点击
        int CLICK_TYPE_OPEN_WX_APPLETS = 17;//打开微信小程序
        int CLICK_TYPE_DOWNLOAD = 18;//下载点击
        int CLICK_TYPE_COLLECT = 23;//表单收集

    }

    /**
     * Values jump from 2 to 100, so these are separate codes rather than an ordered sequence.
     */
    interface IAdAnimationType {
        int DEFUALT = 1;
        int FLIP = 2; //翻转效果
        int HIGHT_LIGHT = 100;
    }

    /**
     * Keys run from 1 to 22 with no gaps or repeats, so the largest, GRADE_S_VIDEO, also equals
     * the number of keys, and a new key would take 23.
     */
    interface IPlayViewKey {
        int LARGE_COVER = 1;//大封面
        int DANMU = 2;//弹幕
        int HORIZONTAL_COVER = 3;//横图封装位
        int VIDEO_COVER = 4; //视频封面
        int FLY_FLOWER = 5; //鲜花
        int POSTER_OVER = 6; //海报浮层
        int ANSWER = 7; //答题
        /**
         * Shares its name with IAdPositionId.FORWARD_VIDEO but is a separate int, 8, not the
         * string "138".
         */
        int FORWARD_VIDEO = 8;//转屏视频
        int INTERACTIVE_DIALOG = 9; //交互式弹窗
        int ANCHOR_CENTER_DIALOG = 10; //直播后台页面弹窗
        int LIVE_DANMU = 11;
        int VERTICAL_VIDEO = 12;
        int VERTICAL_STATIC = 13;
        int LARGE_COVER_REVERT = 14;

        int DAN_MU_AND_FLOWER = 15; //弹幕+鲜花


        int VERTICAL_LARGE_COVER = 16;//直版大封面 ， 新增封面大坑位

        int HORIZONTAL_PAUSE_COVER = 17; //暂停封面
        int HORIZONTAL_PAUSE_VIDEO = 18; //暂停播放页，暂停后 直播间随机播放视频

        int VERTICAL_STATIC_GRADE_A = 19;  //直版静态 A+

        int VERTICAL_VIDEO_GRADE_A = 20;

        int GRADE_S_STATIC_IMAGE = 21;
        int GRADE_S_VIDEO = 22;
    }

    /**
     * Three distinct int styles, 1 to 3.
     */
    interface IAdActionAnimationStyle {
        //上下摆动
        int UP_AND_DOWN = 1;
        //左右摇摆
        int LEFT_AND_RIGHT = 2;
        //画圈图钉
        int ROTATION = 3;

    }

    /**
     * Codes are strings, so an int click type must first be turned into text, for example
     * String.valueOf(2) giving "2", before it can equal REMOVE_AD_HINT_CLICK_TYPE_VIP.
     */
    public interface IRemoveAdHintClickType {
        public static final String REMOVE_AD_HINT_CLICK_TYPE_FLOAT = "1"; //浮层点击使用
        public static final String REMOVE_AD_HINT_CLICK_TYPE_VIP = "2"; //vip购买点击使用
        public static final String REMOVE_AD_HINT_CLICK_TYPE_VIDEO = "3"; //视频icon展示
    }

    /**
     * Benefit codes are the strings "1" to "6", one per constant, with no repeats.
     */
    public interface IRemoveAdHintBenefit {
        public static final String REMOVE_AD_HINT_BENEFIT_NORMAL = "1"; //默认
        public static final String REMOVE_AD_HINT_BENEFIT_PAOPAO = "2"; //泡泡icon
        public static final String REMOVE_AD_HINT_BENEFIT_COMING = "3"; //新用户
        public static final String REMOVE_AD_HINT_BENEFIT_MOREPAGE = "4"; //“更多”icon
        public static final String REMOVE_AD_HINT_BENEFIT_STRONG = "5"; //强引导
        public static final String REMOVE_AD_HINT_BENEFIT_AUTO_PLAY = "6"; //自动播放左滑icon展示（文案为“迅速关闭”）
    }

    /**
     * The three keys are fixed strings that differ only in their trailing digit, 1 to 3.
     */
    interface OtherInfoKey {
        //可图可以多张 双图    K-v (Fixed key)
        //performArray字段： Arrays.asList(groupImageList_1,groupImageList_2)
        String GROUP_IMAGE_LIST_1 = "groupImageList_1";
        String GROUP_IMAGE_LIST_2 = "groupImageList_2";
        String GROUP_IMAGE_LIST_3 = "groupImageList_3";

    }



    /**
     * The pair gives the two ends of a duration range, with MIN below MAX. A value of 30 lies
     * inside it and 61 lies outside, whichever unit the caller applies.
     */
    interface IVideoAdConfig {
        public static final int MIN_VIDEO_DURATION = 5;
        public static final int MAX_VIDEO_DURATION = 60;
    }


    /**
     * The dynamic and static styles are adjacent ints, 3950 and 3951.
     */
    interface IHomeTouchAdStyleId {
        public static final int DYNAMIC_IMG_STYLE = 3950;
        public static final int STATIC_IMG_STYLE = 3951;
    }

    /**
     * Versions are the strings "1" and "2", not ints.
     */
    interface IAdPlayVersion {
        String PLAY_VERSION_OLD = "1";
        String PLAY_VERSION_NEW_NEW_LAY = "2";

    }

    /**
     * The default, -1, lies below the explicit styles 0 to 4, so a check such as style >= 0
     * separates a chosen style from the default. Note that 0 (AD_CAROUSE_NO_SKIP) is itself a real
     * choice.
     */
    interface IAdCarouselStyle {
        public static final int AD_CAROUSE_DEFAULT = -1;
        public static final int AD_CAROUSE_NO_SKIP = 0;
        public static final int AD_CAROUSE_OPEN_DIALOG = 1;
        public static final int AD_CAROUSE_OPEN_REWARD = 2;
        public static final int AD_CAROUSE_OPEN_MEMBER = 3;
        public static final int AD_CAROUSE_OPEN_OTHER = 4;
    }

    /**
     * Values are camelCase strings rather than the constant names; for example, DAZZLE_COVER_1
     * holds "dazzleCover1".
     */
    interface IUnitSourceType {
        String BUTTON_COVER = "buttonCover";//（文字按钮，图片按钮）
        String TOUCH_COVER = "touchCover";// (直版静态封面，横向静态封面)
        String TOUCH_DYNAMIC_COVER = "touchDynamicCover";// (直版视频封面，横向视频封面)
        String DAZZLE_COVER_1 = "dazzleCover1";// (单条浮窗gif,单条浮窗视频)
        String DAZZLE_COVER_2 = "dazzleCover2";// (界面闪光)
        String DAZZLE_COVER_3 = "dazzleCover3";// (静态闪光浮窗、图片浮窗、gif浮窗)
    }

    /**
     * Each value spells its own constant name in upper case; for example, SINGLE_CENTER holds
     * "SINGLE_CENTER".
     */
    interface IDazzlingAnimationType{
        String NO = "NO";
        String LEFT = "LEFT";       //淡入淡出
        String RIGHT = "RIGHT";     //向右滑动
        String CENTER = "CENTER";   //闪光动效
        String SINGLE_CENTER = "SINGLE_CENTER";
        String MULTI_CENTER = "MULTI_CENTER";
    }

    /**
     * As in IDazzlingAnimationType, each value is exactly its constant's name; for example,
     * WELFARE holds "WELFARE".
     */
    interface IJumpType{
        String DIRECT = "DIRECT";
        String TIPS = "TIPS"; //提示
        String WELFARE = "WELFARE"; //福利
    }

}
