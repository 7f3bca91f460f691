package com.ximalaya.ting.android.firework.base;

import android.content.Context;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

import java.util.List;
import java.util.Map;

/**
 * 集团火花的公共接口。
 */
public interface IFireworkManager {
    /**
     * 集团的总开关
     */
    boolean globalSwitch();

    /**
     * 获取火花弹出界面的topId
     *
     * @param activity
     */
    String getTopPageId(Context activity);

    /**
     * 获取在此界面下ignore的top, 若ignore, 则弹出上一层, 若无上一层即为弹出当前的.
     */
    List<String> getDefaultEndPage();

    /**
     * 是否需要忽略这些页面
     *
     * @param topId top id 为 pageName- showName 的格式
     */
    boolean ignorePages(String topId);

    /**
     * 尝试去显示，并在需要显示时显示了，一般不会失败。
     *
     * @param currentActivity 当前页面
     */
    boolean tryToShow(FragmentActivity currentActivity);

    /**
     * 在尝试显示前需要做一些操作
     */
    boolean preToShow();

    /**
     * 创建外面的用于承载的Fragment。
     *
     * @param currentStyle 当前的有效的Style, 不为0
     * @deprecated 使用{@link #createPopPage(FireworkShowInfo)}代替
     */
    @Deprecated
    Fragment createPopPage(Firework currentStyle);

    /**
     * 创建外面的用于承载的PopPage(Fragment)。
     *
     * @param info 当前的有效的需要展示的类
     */
    Fragment createPopPage(FireworkShowInfo info);

    /**
     * 判断是否拦截过渡动画，true:拦截,false:不拦截
     */
    boolean isOpen();

    /**
     * 显示过渡出现动画
     */
    Animation createInAnim();

    /**
     * Exit transition paired with createInAnim; isOpen reports whether transitions are intercepted
     * at all.
     */
    Animation createOutAnim();

    /**
     * 上抛回退按钮被点击事件
     */
    void onBackPressed();

    /**
     * 删除某个firework的缓存
     *
     * @param info firework info
     */
    void delete(FireworkShowInfo info);

    /**
     * 下载某个firework的缓存
     *
     * @param info firework info
     */
    void download(FireworkShowInfo info);

    /**
     * 判断某个firework是否是离线
     *
     * @param firework firework info
     */
    boolean hasOffLineRes(Firework firework);

    /**
     * 通知某个firework开始上报了
     *
     * @param info firework info
     */
    void onShow(FireworkShowInfo info);

    /**
     * 通知某个firework跳转上报了
     *
     * @param info   firework info
     * @param button button info
     */
    void onJump(FireworkShowInfo info, FireworkButton button);

    /**
     * 通知某个firework关闭上报
     *
     * @param info firework info
     */
    void onClose(FireworkShowInfo info);

    /**
     * 通知某个firework展示错误
     *
     * @param info firework info
     */
    void onError(FireworkShowInfo info);

    /**
     * clear jump time
     */
    boolean clearJumpTime();

    /**
     * 存储 show数据
     */
    void onLog(Map<String, Object> showDetail, String FIREWORK_CACHED_SHOW, String sp_key);

    /**
     * 存储 开关数据
     */
    void onLog(String fireworkFqControls, String firework_fq_controls, Map<String, String> params);

    /**
     * trace报送数据
     */
    void onTraceData(long pageId, String event, Map<String, String> params);

    /**
     * 忽略频控
     */
    boolean ignoreFq();

    /**
     * Each of these boolean queries reports whether one behaviour is on, with true meaning
     * enabled.
     */
    boolean needSaveShowDetailFreqLog();

    boolean needSaveShowDetailLog();

    boolean saveShowInfoAdditional();

    boolean openNativeDialog();

    boolean fixRNFireworkRequestLogic();

    boolean disableFixRnMemoryLeak();
}
