/*
 * Defines integer login-source codes and maps each code to a login prompt and to a choice between
 * the half-screen and the full-screen login page. Two groups of codes share one number range, so
 * several names carry equal values and both helpers can only tell codes apart by number.
 * useHalfLoginBy looks up the action router registered as "main" on every call, so its answer
 * follows whatever that router currently provides.
 */
package com.calvotix.ting.android.host.constants;

import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

public class LoginByConstants {
    /**
     * The first group uses values 1 to 13, with no value repeated inside the group.
     */
    public static final int LOGIN_BY_DEFUALT = 1;                           //默认登录框
    public static final int LOGIN_BY_FULL_SCREEN = 2;                       //全屏登录
    public static final int LOGIN_BY_COMMENT_DYNAMIC = 3;                   //登录发表评论
    public static final int LOGIN_BY_FOLLOW = 4;                            //登录完成关注
    public static final int LOGIN_BY_TO_CHAT = 5;                           //登陆开始聊天
    public static final int LOGIN_BY_TO_CHAT_TAB = 6;                       //登录频道-聊天的tab登录
    public static final int LOGIN_BY_TO_SPACE = 7;                          //一键登录定制专属主页
    public static final int LOGIN_BY_CREATE_DYNAMIC = 8;                    //一键登录发布帖子
    public static final int LOGIN_BY_JOIN_QUIZ = 9;                         //一键登录开始测验
    public static final int LOGIN_BY_COLLECT_POST = 10;                     //一键登录收藏帖子
    public static final int LOGIN_BY_CIRCLE_JOIN = 11;                      //一键登录加入社区
    public static final int LOGIN_BY_LIKE_DYNAMIC = 12;                     //一键点赞
    public static final int LOGIN_BY_GO_TO_DUBBING = 13;                    //去配音登录

   /**
    * This group reuses first-group numbers: 1, 5, 7, 8, 12, 11, 9, 10, 3 and 4 each equal a
    * first-group code and only 14 is new, so the prompt switch reads each of these as its
    * first-group twin.
    */
   public static  final  int LOGIN_BY_CONCH_DEFAULT = 1;                    //默认登录框
    public static final int LOGIN_BY_COMMENT = 5;                           //评论登录
    public static final int LOGIN_BY_ANCHOR_CENTER = 7;                     //主播中心登录
    public static final int LOGIN_BY_ATTENTION_ANCHOR = 8;          //关注主播登录
    public static final int LOGIN_BY_LISTEN_MORE = 12;                     //听更多
    public static final int LOGIN_BY_DOWNLOAD_MORE = 11;                  //下载更多
    public static final int LOGIN_BY_LOOK_MESSAGE = 9;                    //查看私信
    public static final int LOGIN_BY_ME_LIVE=10;                      //我的直播登录
    public static final int LOGIN_BY_SUB_OVER_4   = 14;
    public static final int LOGIN_BY_SUB_OVER_10 = 3;
    public static final int LOGIN_BY_LIKE = 4;

    /**
     * Declares no members and no allowed values, so it marks parameters as login codes without
     * limiting which ints may be passed.
     */
    public @interface LoginBy {

    }


    /**
     * Cases match on the number only: LOGIN_BY_COMMENT (5) gets the start-chat prompt and
     * LOGIN_BY_LISTEN_MORE (12) gets the like prompt. LOGIN_BY_FULL_SCREEN,
     * LOGIN_BY_GO_TO_DUBBING, 14 and any unknown code fall to the default, so the result is never
     * empty.
     */
    public static String getHintStrByLoginBy(@LoginBy int loginBy) {
        String str = "";
        switch (loginBy) {
            // Qualified by its class name, unlike the other cases, but it is the same constant.
            case LoginByConstants.LOGIN_BY_DEFUALT:
                str = "找 到 趣 味 相 投 的 密 友";
                break;
            case LOGIN_BY_LIKE_DYNAMIC:
                str = "一键登录完成点赞";
                break;
            case LOGIN_BY_COMMENT_DYNAMIC:
                str = "一键登录发表评论";
                break;
            case LOGIN_BY_FOLLOW:
                str = "一键登录完成关注";
                break;
            case LOGIN_BY_TO_CHAT:
                str = "一键登录开始聊天";
                break;
            case LOGIN_BY_TO_CHAT_TAB:
                str = "一键登录与朋友互动聊天";
                break;
            case LOGIN_BY_TO_SPACE:
                str = "一键登录定制专属主页";
                break;
            case LOGIN_BY_CREATE_DYNAMIC:
                str = "一键登录发布帖子";
                break;

            case LOGIN_BY_JOIN_QUIZ:
                str = "一键登录开始测验";
                break;

            case LOGIN_BY_COLLECT_POST:
                str = "一键登录收藏帖子";
                break;

            case LOGIN_BY_CIRCLE_JOIN:
                str = "一键登录加入社区";
                break;
            // Reached by every code without its own case, including negative or out-of-range
            // values.
            default:
                str = "登录后更精彩";
                break;
        }
        return str;
    }

    /**
     * Whether a login asked for with this code opens the half-screen login page. LOGIN_BY_FULL_SCREEN
     * always gets the full-screen page; the other codes get the half-screen page only when the main
     * bundle provides one, so a login request always opens some page.
     */
    public static boolean useHalfLoginBy(@LoginBy int loginBy) {
        // Checked before the router lookup, so a full-screen request never touches the router.
        if (loginBy == LOGIN_BY_FULL_SCREEN) {
            return false;
        }
        try {
            // A router that is not a MainActionRouter throws ClassCastException here, and the
            // catch turns it into false.
            MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
            // getActivityAction is called twice, and both calls must return non-null for the
            // result to be true.
            return router != null && router.getActivityAction() != null
                    && router.getActivityAction().getHalfScreenLoginActivity() != null;
        } catch (Exception e) {
            // Any exception from the lookup is printed and answered with false, so the half-screen
            // page is not chosen.
            e.printStackTrace();
            return false;
        }
    }

}
