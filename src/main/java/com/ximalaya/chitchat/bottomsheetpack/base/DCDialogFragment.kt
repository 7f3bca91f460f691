/*
 * Shows a bottom sheet dialog built from optional header, content and footer builders held by a
 * BottomSheetBuilder. onCreateView inflates the layout, and buildContent then adds each builder's
 * view, sizes the navigation and status bar spacers, sets window flags and creates a
 * BehaviorController wired to the lis callback. show posts showInternal, which expands or
 * collapses the sheet and pushes this dialog onto a companion stack that isTop reads for Back-key
 * handling. Dismissal notifies the builders at once, and onDestroyView later tears them down,
 * clears listeners, runs the dismiss lambda and pops the stack entry. behaviorController and every
 * view getter exist only after onCreateView has run.
 */
package com.ximalaya.chitchat.bottomsheetpack.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.ximalaya.chitchat.bottomsheetpack.R
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.ShareDataNotify
import com.ximalaya.chitchat.bottomsheetpack.util.checkNavigationBarShow
import com.ximalaya.chitchat.bottomsheetpack.util.fadeIn
import com.ximalaya.chitchat.bottomsheetpack.util.gone
import com.ximalaya.chitchat.bottomsheetpack.util.isDarkMode

import kotlin.jvm.JvmStatic

/**
 * 底部弹框 DialogFragment
 */
class DCDialogFragment(builder: BottomSheetBuilder) : DialogFragment() {

  /**
   * dialog是否正在消失
   */
  var isDismissing:Boolean = false

  /**
   * 展示时是否展开
   */
  private val expand: Boolean

  /**
   * 是否使用系统的背景变暗效果
   */
  private var systemDimEnable: Boolean

  /**
   * 是否可以点击半透明区域关闭
   */
  private var mCancelable: Boolean

  /**
   * 是否可以展开，不可展开时 bsView 的高度固定为 peekHeight
   */
  private val expandable: Boolean

  /**
   * 为 true 时清除导航栏的 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
   */
  var lightNavBar: Boolean = builder.lightNavBar
    set(value) {
      // The value is stored before setLightNavbar runs because that method reads lightNavBar;
      // before the dialog window exists the call changes nothing, so buildContent applies it
      // again.
      field = value
      setLightNavbar()
    }

  /**
   * Run once from sDismiss, after the builders' onDestroyView hooks.
   */
  private val onDismiss = builder.onDismiss
  /**
   * Created lazily by listenStatus; every reader checks isInitialized, so no list exists until a
   * callback is registered.
   */
  lateinit var statusCallbacks: MutableList<StatusCallback>
  val mContext: Context = builder.context
  private var dialogThemeId = builder.themeId
  val headerBuilder = builder.headerBuilder
  val contentBuilder = builder.contentBuilder
  val footerBuilder = builder.footerBuilder
  /**
   * Footer container height plus navigation bar height, measured in a post after layout; until
   * then it is 0 and footer sliding in onSlide has no effect.
   */
  private var bottomHeight: Int = 0
  /**
   * Mutable because buildContent raises it to the measured sheet height when content is not
   * scrollable.
   */
  private var peekHeight = builder.peekHeight
  internal val contentScrollable = builder.contentScrollable
  internal val headerElevation = builder.headerElevation
  /**
   * Lets onAfterShow reach the builders only once, on the first state change that matches expand.
   */
  private var firstShow: Boolean = true

  /**
   * When true buildContent hides the status bar spacer; otherwise the spacer gets the status bar
   * height.
   */
  var immersionStatusBar: Boolean = false

  /** Call-style setter of [immersionStatusBar] for the sheet parts (set before the view is built). */
  @JvmName("immersionStatusBarAs")
  fun setImmersionStatusBar(immersion: Boolean) {
    immersionStatusBar = immersion
  }

  /**
   * 内容滚动监听
   */
  private var contentScrollListener: ContentScrollListener? = null



  /**
   * The single callback handed to BehaviorController; it forwards each state change to listeners
   * from listenStatus and adds the sheet's own reactions.
   */
  private val lis = object : StatusCallback {
    override fun onSlide(slideOffset: Float, lastSlideOffset: Float) {
      if (this@DCDialogFragment::statusCallbacks.isInitialized) {
        statusCallbacks.forEach { it.onSlide(slideOffset, lastSlideOffset) }
      }
      if (footerBuilder == null) return
      // A negative offset means the sheet is sliding below its collapsed position, and the footer
      // moves with it: offset -0.5 with bottomHeight 200 gives scrollY -100, shifting the footer
      // down 100 px.
      if (slideOffset < 0) {
        footerContainer.scrollY = (slideOffset * bottomHeight).toInt()
      } else {
        footerContainer.scrollY = 0
      }
    }

    override fun onExpand() {
      // Only the state requested by expand counts as the first show, so a sheet shown collapsed
      // does not fire onAfterShow on a later expand.
      if (expand && firstShow) {
        firstShow = false
        headerBuilder?.onAfterShow()
        contentBuilder?.onAfterShow()
        footerBuilder?.onAfterShow()
      }
      if (this@DCDialogFragment::statusCallbacks.isInitialized) {
        statusCallbacks.forEach { it.onExpand() }
      }
    }

    override fun onCollapsed() {
      if (!expand && firstShow) {
        firstShow = false
        headerBuilder?.onAfterShow()
        contentBuilder?.onAfterShow()
        footerBuilder?.onAfterShow()
      }
      // Each return to the collapsed state scrolls the content back to the top.
      if (contentScrollable) {
        scrollContentView.smoothScrollTo(0, 0)
      }
      if (this@DCDialogFragment::statusCallbacks.isInitialized) {
        statusCallbacks.forEach { it.onCollapsed() }
      }
    }

    override fun onHidden() {
      if (this@DCDialogFragment::statusCallbacks.isInitialized) {
        statusCallbacks.forEach { it.onHidden() }
      }
      // Hiding ends the dialog; allowing state loss lets this run after the host has saved its
      // state.
      dismissAllowingStateLoss()
    }
  }
  /**
   * The setter recolors the nav fill view at once, so mContainer must already be inflated; the
   * value is a color resource id, and null is stored without changing the current color.
   */
  var navColor = builder.navBgColor
    set(value) {
      val f = mContainer.findViewById<View>(R.id.fill_nav)
      if(f!=null){
        if(value!=null){
            f.setBackgroundColor(ContextCompat.getColor(mContext, value))
        }
      }
      field = value
    }

  /**
   * 记录上次的滚动值
   */
  private var lastScrollY = -1

  var shareData by ShareDataNotify<Any?>(null, this)

  // 将共享数据同步给 header、content、footer
  fun updateShareData(data: Any?) {
    // Absent builders are skipped; each present builder receives the same value.
    headerBuilder?.shareData = data
    contentBuilder?.shareData = data
    footerBuilder?.shareData = data
  }

  // 以下是所有view 的getter

  val maskView
    get() = mContainer.findViewById<View>(R.id.bs_mask)
  /**
   * Each getter searches mContainer on every access, so none may be read before onCreateView
   * assigns it.
   */
  val headerView
    get() = mContainer.findViewById<ViewGroup>(R.id.header_container)
  val footerView
    get() = mContainer.findViewById<ViewGroup>(R.id.footer_content)
  val footerContainer
    get() = mContainer.findViewById<ViewGroup>(R.id.footer_container)
  val scrollContentView
    get() = mContainer.findViewById<NestedScrollView>(R.id.scroll_container)
  val contentView
    get() = mContainer.findViewById<ViewGroup>(R.id.content)
  val unScrollContentView
    get() = mContainer.findViewById<ViewGroup>(R.id.content_without_scroll)
  val bsView
    get() = mContainer.findViewById<View>(R.id.bs_root)
  /**
   * Target of the extra bottom padding: the scroll view when content scrolls, otherwise the fixed
   * content group.
   */
  private val container
    get() = if (contentScrollable) scrollContentView else unScrollContentView

  /**
   * Created in buildContent; setCancelable, expand, halfExpand, close and showInternal throw
   * UninitializedPropertyAccessException if called before that.
   */
  lateinit var behaviorController: BehaviorController

  // headerView elevation阴影
  var showAppBarElevation: Boolean
    get() = mContainer.findViewById<View>(R.id.appbar_elevation).visibility == View.VISIBLE
    set(value) {
      // The appbar shadow view is looked up without a null check, while the footer shadow below
      // tolerates a missing view and then reads as hidden.
      mContainer.findViewById<View>(R.id.appbar_elevation).visibility =
        if (value) View.VISIBLE else View.GONE
    }

  // footerView elevation阴影
  var showFooterElevation: Boolean
    get() = mContainer.findViewById<View>(R.id.footer_elevation)?.let {
      it.visibility == View.VISIBLE
    } ?: false
    set(value) {
      mContainer.findViewById<View>(R.id.footer_elevation)?.let {
        it.visibility = if (value) View.VISIBLE else View.GONE
      }
    }

  /**
   * Root inflated from bsp_dialog_content in onCreateView; every view lookup goes through it.
   */
  private lateinit var mContainer: View

  /**
   * 获取 statusBar 高度
   */
  fun getStatusBarHeight(): Int {
    // Looks the platform dimen up by name and returns 0 when no such resource id is found.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
      resources.getDimensionPixelSize(resourceId)
    } else 0
  }


  /**
   * Synchronized on this fragment so two registrations cannot both create the list; a callback
   * added twice is called twice, and all are dropped in sDismiss.
   */
  @Synchronized
  fun listenStatus(callback: StatusCallback) {
    if (!::statusCallbacks.isInitialized) {
      statusCallbacks = mutableListOf()
    }
    statusCallbacks.add(callback)
  }

  /**
   * 设置是否可取消，同时设置 behavior 是否可隐藏
   */
  override fun setCancelable(flag: Boolean) {
    // Needs behaviorController, so it works only after onCreateView; showInternal also reapplies
    // mCancelable to the controller.
    super.setCancelable(flag)
    mCancelable = flag
    behaviorController.setHideable(flag)
  }




  /**
   * 弹框消失
   */
  override fun dismiss() {
    // Builders get onDismiss right away, the real dismiss is posted 20 ms later on the main
    // looper, and the custom mask hides immediately when the system dim is off; isDismissing stays
    // true until onDestroyView.
    isDismissing = true
    headerBuilder?.onDismiss()
    contentBuilder?.onDismiss()
    footerBuilder?.onDismiss()
    Handler(Looper.getMainLooper()).postDelayed({
      super.dismiss()
    }, 20)
    if (!systemDimEnable) {
      gone(maskView)
    }
  }

  /**
   * 弹框销毁
   */
  override fun dismissAllowingStateLoss() {
    // Same sequence as dismiss, ending in dismissAllowingStateLoss; an outside tap, the Back key
    // and onHidden all take this path.
    isDismissing = true
    headerBuilder?.onDismiss()
    contentBuilder?.onDismiss()
    footerBuilder?.onDismiss()
    Handler(Looper.getMainLooper()).postDelayed({
      super.dismissAllowingStateLoss()
    }, 20)
    if (!systemDimEnable) {
      gone(maskView)
    }
  }


  /**
   * 执行dialog销毁时需要执行的函数
   */
  private fun sDismiss() {
    // Called from onDestroyView after the super call; removing this dialog's toString() entry lets
    // isTop treat the previously shown dialog as topmost again.
    headerBuilder?.onDestroyView()
    contentBuilder?.onDestroyView()
    footerBuilder?.onDestroyView()
    if (::statusCallbacks.isInitialized) {
      statusCallbacks.clear()
    }
    onDismiss?.invoke()
    DIALOG_ADDR_STACK.remove(this.toString())
  }

  /**
   * 构建dialog内容，该方法在onCreateView中执行
   */
  private fun buildContent() {
    // The controller is created before the views are filled; its peek height may be raised later
    // in the post at the end of this method.
    behaviorController = BehaviorController(bsView, lis)
    behaviorController.setPeekHeight(peekHeight)
    val root = mContainer.findViewById<ViewGroup>(R.id.root)
    // A non-expandable sheet is pinned to peekHeight, and without a positive peekHeight this
    // throws and aborts onCreateView.
    if (!expandable) {
      if (peekHeight > 0) {
        val p = bsView.layoutParams
        p.height = peekHeight
        bsView.layoutParams = p
      } else throw Exception("expandable must set peekHeight")
    }
    // 执行点击事件
    root.setOnClickListener { if (mCancelable) dismissAllowingStateLoss() }
    // Each builder view is created with this fragment; content goes into the scrolling or the
    // fixed container according to contentScrollable.
    headerBuilder?.let { headerView.addView(it.build(mContext, this)) }
    contentBuilder?.run {
      if (contentScrollable) {
        contentView.addView(build(mContext, this@DCDialogFragment))
      } else {
        unScrollContentView.addView(build(mContext, this@DCDialogFragment))
      }
    }

    // 0 when checkNavigationBarShow reports no bar for the host activity.
    val navBarHeight = getNavigationBarHeight()
    footerBuilder?.run {
      val view = build(mContext, this@DCDialogFragment)
      // Footer size is known only after layout, hence the post; a footer whose bottom is at 120
      // with a 48 px nav bar adds 168 px of content padding.
      view.post {
        bottomHeight = footerContainer.height + navBarHeight
        setContentMarginBottom(view.bottom + navBarHeight)
      }
      footerView.addView(view)
    } ?: run {
      footerView.visibility = View.GONE
      if (!mContext.isDarkMode()) {
        lightNavBar = true
      }
      setContentMarginBottom(navBarHeight)
    }

    // 填充在底部导航位置到 展开的区域
    val fillNav = mContainer.findViewById<View>(R.id.fill_nav)
    fillNav?.let {
      if(navColor!=null){
        it.setBackgroundColor(ContextCompat.getColor(mContext, navColor!!))
      }
      // The fill view below the sheet takes the navigation bar height, which is 0 when no bar is
      // shown.
      val p = it.layoutParams
      p.height = navBarHeight
      it.layoutParams = p
    }

    setLightNavbar()

    dialog?.window?.run {
      // systemDimEnable is false for any theme other than BottomSheetPack; then the window dim is
      // removed and maskView supplies the dimming in showInternal.
      if (!systemDimEnable) {
        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
      }
      clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      // On O and later the light navigation flag is included; on M and later a light status bar
      // with a stable, fullscreen layout lets the sheet draw behind the status bar.
      val option =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        else 0
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        decorView?.systemUiVisibility =
          (0 or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE) or
          option)
      } else {
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      }
      // From API 28 the window may lay out into short-edge display cutouts.
      if (Build.VERSION.SDK_INT >= 28) {
        attributes = attributes?.apply {
          layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
      }
      statusBarColor = Color.TRANSPARENT
      // Runs after systemUiVisibility was replaced above, which on O and later had set the light
      // navigation flag, so the lightNavBar choice is applied again.
      setLightNavbar()

      if (Build.VERSION.SDK_INT >= 28) {
        attributes = attributes?.apply {
          layoutInDisplayCutoutMode = WindowManager.LayoutParams
            .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
      }
    }

    val statusBarFill = mContainer.findViewById<View>(R.id.statusbar_fill)
    // Immersive sheets drop the spacer so content reaches under the status bar.
    if (immersionStatusBar) {
      gone(statusBarFill)
    } else {
      val p = statusBarFill.layoutParams
      p.height = getStatusBarHeight()
      statusBarFill.layoutParams = p
    }

    // content 不可滚动时，保证 bsView 的高度不小于其实际高度，并同步给 behaviorController 的 peekHeight
    if (!contentScrollable) {
      // Fixed content is measured after layout: peekHeight 300 and a measured height of 420 give
      // 420 as both the layout height and the controller's peek height.
      bsView.post {
        peekHeight = peekHeight.coerceAtLeast(bsView.height)
        behaviorController.setPeekHeight(peekHeight)
        val p = bsView.layoutParams
        p.height = peekHeight
        bsView.layoutParams = p
        root.requestLayout()
      }
    }

    shadowListener()
  }

  /**
   *  根据 lightNavBar 更新导航栏的 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
   */
  private fun setLightNavbar() {
    // True lightNavBar clears the light-navigation flag and false sets it; nothing changes below O
    // or while the dialog or window is absent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      dialog?.run {
        window?.apply {
          decorView?.apply {
            val flags = systemUiVisibility
            systemUiVisibility = if (lightNavBar) {
              flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
              flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
          }
        }
      }
    }
  }

  private fun shadowListener() {
    // Only scrollable content has a scroll view to observe.
    if (!contentScrollable) return
    // headerView与footerView阴影
    showFooterElevation = this.footerBuilder != null
    // The footer shadow starts visible whenever a footer exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Each scroll change first reports the new and previous scrollY, then toggles the shadows.
      scrollContentView.setOnScrollChangeListener { nv: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
        // 抛出scrollY 供用户监听
        contentScrollListener?.onScrollY(scrollY, this.lastScrollY)
        this.lastScrollY = scrollY
        // 控制头尾阴影
        if (headerElevation && headerBuilder != null) {
          // 回到顶部判定
          if (scrollY == 0) { if (showAppBarElevation) showAppBarElevation = false }
          else {
            // The header shadow hides exactly at scrollY 0 and shows otherwise; the visibility
            // checks skip redundant writes.
            if (!showAppBarElevation) showAppBarElevation = true
          }
        }
        // 底部footerView的阴影
        if (headerElevation && footerBuilder != null) {
          // 回到底部判定
          if (contentView.height == scrollY + nv.height) {
            // The bottom is reached when content height equals scrollY plus viewport height, e.g.
            // content 1000, viewport 400 and scrollY 600.
            showFooterElevation = false
          } else {
            if (!showFooterElevation) showFooterElevation = true
          }
        }
      }
    }
  }

  /**
   * 在 container 原有的 paddingBottom 上再增加 b
   */
  private fun setContentMarginBottom(b: Int) {
    // Adds to the existing padding, so repeated calls accumulate.
    container.apply {
      updatePadding(
        left = paddingLeft, top = paddingTop,
        right = paddingRight, bottom = paddingBottom + b
      )
    }
  }

  /**
   * 获取底部导航栏高度
   */
  private fun getNavigationBarHeight(): Int =
    resources.run {
      // The dimen is read only when checkNavigationBarShow reports a bar on the host activity's
      // window; otherwise the result is 0.
      this.takeIf { activity?.window.checkNavigationBarShow() }?.run {
        getDimensionPixelSize(getIdentifier("navigation_bar_height", "dimen", "android"))
      } ?: run { 0 }
    }

  // 对当前弹框进行操作
  fun <T> get(action: (DCDialogFragment) -> T):T {
    // Runs the action on this dialog and returns whatever it returns.
    return action(this)
  }

  /**
   * Scans only the direct children of the activity's decor view for one whose resource entry name
   * is navigationBarBackground; it returns false if none matches.
   */
  fun checkHasNavigationBar(activity: Activity): Boolean {
    val rootView = activity.window.decorView as ViewGroup?
    rootView?.let { root ->
      val childs = (0 until root.childCount).map { root.getChildAt(it) }
      for (v in childs) {
        v.takeIf { it.id != View.NO_ID }?.run {
          if ("navigationBarBackground" == activity.resources.getResourceEntryName(this.id)) {
            return true
          }
        }
      }
    }
    return false
  }

  /**
   * 必须要 执行该show方法
   */
  override fun show(manager: FragmentManager, tag: String?) {
    // showInternal needs behaviorController, which onCreateView creates, so it is posted on the
    // current thread's looper: 100 ms inside BottomSheetActivity, 1 ms otherwise.
    super.show(manager, tag)
    if ((mContext is BottomSheetActivity)) {
      // 如果页面是 BottomSheetActivity，则延迟 0.1 秒再展示
      Handler().postDelayed({ showInternal() }, 100)
    } else {
      Handler().postDelayed({ showInternal() }, 1)
    }
  }

  private fun showInternal() {
    // The sheet is moved to its initial state first; hideable is then set, so dragging can close
    // it only when cancelable.
    if (expand) {
      behaviorController.expand()
    } else {
      behaviorController.collapsed()
    }
    behaviorController.setHideable(mCancelable)
    headerBuilder?.onShow()
    contentBuilder?.onShow()
    footerBuilder?.onShow()
    // The custom mask starts fading in 300 ms after show and takes 200 ms.
    if (!systemDimEnable) {
      Handler(Looper.getMainLooper()).postDelayed({
        maskView.fadeIn(200)
      }, 300)
    }
    // Pushing toString() makes the most recently shown sheet the one isTop reports.
    DIALOG_ADDR_STACK.add(this.toString())
  }

  // 针对ContentBuilder，和header ，footer 进行自定义扩展

  @Suppress("UNCHECKED_CAST")
  fun <T : ContentBuilder> updateHeader(f: T.() -> Unit) {
    (headerBuilder as T).f()
  }

  /**
   * The cast to T is unchecked, so T must match the builder's real type.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T : ContentBuilder> updateContent(f: T.() -> Unit) {
    (contentBuilder as T).f()
  }

  @Suppress("UNCHECKED_CAST")
  fun <T : ContentBuilder> updateFooter(f: T.() -> Unit) {
    (footerBuilder as T).f()
  }



  /**
   * expand, halfExpand and close drive the controller directly; close asks it to hide the sheet.
   */
  fun expand() {
    behaviorController.expand()
  }

  fun halfExpand() {
    behaviorController.collapsed()
  }

  fun close() {
    behaviorController.hide()
  }

  /**
   * 滚动监听回调
   */
  fun setOnContentScrollListener(onContentScrollListener: ContentScrollListener) {
    this.contentScrollListener = onContentScrollListener
  }

  /**
   * Resets isDismissing and applies the builder's theme; init derived systemDimEnable from the
   * same theme id.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    isDismissing = false
    setStyle(DialogFragment.STYLE_NO_TITLE, dialogThemeId)
    Log.i("mcAppLogger==：","McBase=DCDialogFragment==当前页面="+this.javaClass.simpleName)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Not attached here; the returned view is attached by the DialogFragment.
    mContainer = inflater.inflate(R.layout.bsp_dialog_content, container, false)
    buildContent()

    // Only the key-up of a first Back press counts, and only for the topmost sheet; other sheets
    // return false so the key passes on.
    dialog?.setOnKeyListener { _, keyCode, event ->
      // 只有最顶部的弹框响应返回键进行消失操作
      if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0 && event?.action == KeyEvent.ACTION_UP && isTop(this@DCDialogFragment)) {
        dismissAllowingStateLoss()
        return@setOnKeyListener true  // 直接进行消费，不会进行透传
      }
      return@setOnKeyListener false // 不在本页面就透传
    }

    return mContainer
  }

  override fun onStart() {
    super.onStart()
    dialog?.run {
      window?.run {
        attributes?.let {
          // The window fills the screen in both dimensions, and the sheet layout positions the
          // visible part.
          it.width = ViewGroup.LayoutParams.MATCH_PARENT
          it.height = ViewGroup.LayoutParams.MATCH_PARENT
          // windowAnimations is set before the attributes are assigned back to the window.
          it.windowAnimations = R.style.BottomToTopAnim
          dialog?.window?.attributes = it
        }
      }
    }
  }

  override fun onDestroyView() {
    // Cleared before teardown, so isDismissing is false once the view is gone.
    isDismissing = false
    super.onDestroyView()
    sDismiss()
  }

  companion object {
    /**
     * 记录已展示 dialog 的地址栈
     */
    private val DIALOG_ADDR_STACK: MutableList<String> = mutableListOf()

    /**
     * 判断 dialog 是否处于栈顶
     */
    fun isTop(dlf: Any): Boolean {
      // indexOf returns the first match; an unknown dialog gives -1, which equals size - 1 only
      // when the stack is empty.
      return DIALOG_ADDR_STACK.indexOf(dlf.toString()) == DIALOG_ADDR_STACK.size - 1
    }

    /**
     * 销毁当前页面中的所有 DcDlf
     *
     * @param activity activity
     */
    @JvmStatic
    fun dismissAllDcDlf(activity: FragmentActivity) {
      // Only fragments directly in the activity's supportFragmentManager are dismissed; sheets
      // shown through a child fragment manager are not reached.
      activity.supportFragmentManager.fragments?.forEach {
        if (it is DCDialogFragment) it.dismissAllowingStateLoss()
      }
    }

    /**
     * 创建Dialog
     */
     fun builder(
      parent: Any?,
      show: Boolean = true,
      tag:String? = "DCDialogFragment",
      action: (BottomSheetBuilder.() -> Unit)
    ): DCDialogFragment? {
      Log.i("mcAppLogger==：","McBase=DCDialogFragment=builder=当前页面tag="+tag)
      // FragmentActivity parents use their supportFragmentManager, Fragment parents their
      // childFragmentManager, and any other parent returns null; with show false the dialog is
      // returned unshown.
      return when (parent) {
        is FragmentActivity -> DCDialogFragment(BottomSheetBuilder(parent).apply { action() }).apply {
          if (show) {
            show(parent.supportFragmentManager, tag)
          }
        }

        is Fragment -> DCDialogFragment(BottomSheetBuilder(parent.requireContext()).apply { action() })
          .apply { if (show) show(parent.childFragmentManager, tag) }
        else -> null
      }
    }
  }

  init {
    // The system dim is used only with the BottomSheetPack theme; any other theme relies on the
    // custom mask view.
    this.systemDimEnable = this.dialogThemeId == R.style.BottomSheetPack
    this.mCancelable = builder.mCancelable
    this.expandable = builder.expandable
    this.expand = builder.expand
  }

  fun canUpdateUi():Boolean{
    // True only while the fragment is added, not being removed or detached, and still has both an
    // activity and a context.
    return this.isAdded && !this.isRemoving && !this.isDetached && this.activity!=null && this.context!=null
  }
}
