/*
 * Hosts a web-based image editor in a JsWebView and connects it to a host-supplied
 * IGDImageEditorSDKCallback, which arrives as a binder in the launch intent. onCreate binds the
 * views and reads the callback, then initWebView configures the settings and clients, registers
 * named bridge handlers and loads the URL behind a loading dialog. The page drives the activity
 * through those handlers: it reports edits, downloads, template picks and messages to the
 * callback, requests an auth code, controls navigation and the loading dialog, and reads and
 * writes a key-value store held by CacheManager. A static list of weak references lets any page
 * close every open instance at once.
 */
package com.ixsatix.editor.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ActionMode
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.ixsatix.editor.image.api.EditorMode
import com.ixsatix.editor.image.api.IGDImageEditorSDKCallback
import com.ixsatix.editor.image.utils.CacheManager
import com.ixsatix.editor.image.utils.LogUtils
import com.ixsatix.editor.image.widget.JsWebView
import com.ixsatix.editor.image.widget.LoadingDialog

import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Scanner

import org.json.JSONException
import org.json.JSONObject

class GDImageEditorActivity: Activity() {

    /**
     * Created by the first showLoading call and reused after that; cancelling it finishes the
     * activity.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set from the "extra_callback" binder in readIntentCallback and left null when the intent has
     * no extras, in which case each callback call below is skipped through the safe call.
     */
    private var callback: IGDImageEditorSDKCallback? = null
    /**
     * Holds the WebView's chooser callback from onShowFileChooser until onActivityResult returns
     * with request code 101.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var webView: JsWebView? = null
    private var errorLayout: LinearLayout? = null
    private var errorBackButton: TextView? = null
    /**
     * Opened on first access through mSPUtils, under the store name "gd_image_editor_sdk".
     */
    private val spUtilsLazy by lazy { CacheManager.getInstance(applicationContext, "gd_image_editor_sdk") }

    /**
     * Returns early when the dialog is already up, so repeated loadPage calls never stack dialogs;
     * because the dialog is cancelable and its cancel listener calls finish, backing out of a slow
     * load closes the editor.
     */
    private fun showLoading() {
        if (loadingDialog?.isShowing == true) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, R.string.gd_loading)
            loadingDialog?.setLoadingCancelable(true)
            loadingDialog?.setOnCancelListener {
                finish()
            }
        }
        loadingDialog?.show()
    }

    /**
     * Called from onPageStarted, so each new load hides any error layout left by an earlier
     * main-frame failure.
     */
    private fun showWebViewContent() {
        errorLayout?.visibility = View.GONE
        webView?.visibility = View.VISIBLE
    }

    private fun dismissLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * "close_web_view" goes through finishAll, so it closes every live editor instance, not only
     * this one.
     */
    private fun registerCloseHandler() {
        webView?.registerHandler("close_web_view", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                finishAll()
            }
        })
    }

    /**
     * Expects a JSON string; non-string data is ignored, and a missing "image" key reaches the
     * callback as "" because optString defaults to an empty string.
     */
    private fun registerDownloadHandler() {
        webView?.registerHandler("download_edit_result", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "download_edit_result data:$data")
                if (data !is String) return
                try {
                    val jsonObject = JSONObject(data)
                    val image = jsonObject.optString("image")
                    callback?.onDownloadEditResult(image)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Each of template_id, source_id and image falls back to "" when absent; text that does not
     * parse as a JSON object is caught and only its stack trace is printed.
     */
    private fun registerEditCompleteHandler() {
        webView?.registerHandler("editor_edit_complete", object: JsWebView.BridgeHandler{
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                if (data !is String) return
                LogUtils.d("GDImageEditorActivity", "editor_edit_complete data:$data")
                try {
                    val jsonObject = JSONObject(data)
                    val templateId = jsonObject.optString("template_id")
                    val sourceId = jsonObject.optString("source_id")
                    val image = jsonObject.optString("image")
                    callback?.onEditCompleted(templateId, sourceId, image)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Asks the host for a code using the callback's own uid and passes it back to the page through
     * the bridge response on success; with no callback set, the page gets no reply.
     */
    private fun registerAuthCodeHandler() {
        webView?.registerHandler("get_auth_code", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "get_auth_code data")
                val cb = callback
                if (cb != null) {
                    cb.getAuthCode(this@GDImageEditorActivity, cb.uid, object : IGDImageEditorSDKCallback.AuthCallback {
                        override fun onSuccess(code: String) {
                            response?.onCallBack(code)
                        }

                        override fun onFailure() {}
                    })
                }
            }
        })
    }

    /**
     * Steps back through web history when it can; otherwise only this activity finishes.
     */
    private fun registerGoBackHandler() {
        webView?.registerHandler("go_back", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                if (!goBackInWebView()) {
                    finish()
                }
            }
        })
    }

    /**
     * Once the data parses as a JSON object the dialog is dismissed whatever "status" holds;
     * non-string or unparseable data leaves it showing.
     */
    private fun registerHideLoadingHandler() {
        webView?.registerHandler("hide_loading", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "hide_loading data:$data")
                if (data !is String) return
                try {
                    val jsonObject = JSONObject(data)
                    val status = jsonObject.optString("status")
                    LogUtils.d("GDImageEditorActivity", "hide_loading time: " + System.currentTimeMillis())
                    if (TextUtils.equals(status, "success")) {
                        dismissLoading()
                    } else {
                        dismissLoading()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Only code -2 leads to any action: dismiss the dialog, toast the message, then go back in
     * history or finish. optInt yields 0 for a missing code, so such payloads are only logged.
     */
    private fun registerErrorHandler() {
        webView?.registerHandler("on_error", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "on_error data:$data")
                if (data !is String) return
                try {
                    val jsonObject = JSONObject(data)
                    val code = jsonObject.optInt("code")
                    val message = jsonObject.optString("message")
                    if (code == -2) {
                        dismissLoading()
                        Toast.makeText(this@GDImageEditorActivity, message, Toast.LENGTH_SHORT).show()
                        if (webView?.canGoBack() == true) {
                            webView?.goBack()
                        } else {
                            finish()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Example: data {"type":"t","data":{"k":"v"}} flattens to type "t" and data "{\"k\":\"v\"}",
     * which is parsed again into {k=v} for onMessage("t", {k=v}); the page then receives
     * {"status":"success","data":{"type":"t","data":result}}. A payload without "type" gets no
     * reply.
     */
    private fun registerMessageHandler() {
        webView?.registerHandler("on_message", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "on_message data:$data")
                try {
                    val jsonObject = parseJsObject(data)
                    jsonObject?.let {
                        val type = it["type"]
                        if (type != null) {
                            val dataObj = parseJsObject(it["data"])
                            // With no callback, result is null; org.json's put with a null value
                            // removes the key, so the reply's inner object then holds only "type".
                            val result = callback?.onMessage(type, dataObj ?: emptyMap())
                            response?.onCallBack(buildResponseJson(type, result))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * "select_template" resolves the mode with COMPANY as the default and switches to USER only
     * when the string matches EditorMode.USER's mode; any other value, including "", stays
     * COMPANY.
     */
    private fun registerTemplateHandler() {
        webView?.registerHandler("select_template", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                if (data !is String) return
                LogUtils.d("GDImageEditorActivity", "select_template data:$data")
                try {
                    val jsonObject = JSONObject(data)
                    val id = jsonObject.optString ("id")
                    val mode = jsonObject.optString("mode")
                    var editorMode = EditorMode.COMPANY
                    if (!TextUtils.equals(editorMode.mode, mode)) {
                        val userMode = EditorMode.USER
                        if (TextUtils.equals(userMode.mode, mode)) {
                            editorMode = userMode
                        }
                    }

                    callback?.onTemplateClick(id, editorMode)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Clears the entire store; the payload is only logged.
     */
    private fun registerStorageClearHandler() {
        webView?.registerHandler("storage_clear", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "storage_clear data:$data")
                mSPUtils.clear()
            }

        })
    }

    /**
     * Replies {"status":"success","data":value} for a non-empty stored value, or
     * {"status":"fail","code":""} otherwise; an empty key returns before any reply, so that
     * request is never answered.
     */
    private fun registerStorageGetHandler() {
        webView?.registerHandler("storage_get_item", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "storage_get_item data:$data")
                if (data !is String) return
                try {
                    val jsonObject = JSONObject(data)
                    val key = jsonObject.optString("key")
                    if (TextUtils.isEmpty(key)) return
                    val value = mSPUtils.getString(key)
                    val result = JSONObject()
                    if (!TextUtils.isEmpty(value)) {
                        result.put("status", "success")
                        result.put("data", value)
                    } else {
                        result.put("status", "fail")
                        result.put("code", "")
                    }
                    response?.onCallBack(result)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Removes the entry only for a non-empty key.
     */
    private fun registerStorageRemoveHandler() {
        webView?.registerHandler("storage_remove_item", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "storage_remove_item data:$data")
                try {
                    val jsonObject = JSONObject(data as String)
                    val key = jsonObject.optString("key")
                    if (!TextUtils.isEmpty(key)) {
                        mSPUtils.remove(key)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Stores the value under a non-empty key; a missing "value" is stored as "", which a later
     * storage_get_item reports as fail.
     */
    private fun registerStorageSetHandler() {
        webView?.registerHandler("storage_set_item", object: JsWebView.BridgeHandler {
            override fun handle(data: Any?, response: JsWebView.CallBackFunction?) {
                LogUtils.d("GDImageEditorActivity", "storage_set_item data:$data")
                if (data !is String) return
                try {
                    val jsonObject = JSONObject(data)
                    val key = jsonObject.optString("key")
                    val itemValue = jsonObject.optString("value")
                    if (!TextUtils.isEmpty(key)) {
                        mSPUtils.putString(key, itemValue)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Called from initWebView before loadPage, so every handler is registered before the first
     * page starts loading.
     */
    private fun registerAllHandlers() {
        registerMessageHandler()
        registerTemplateHandler()
        registerEditCompleteHandler()
        registerCloseHandler()
        registerDownloadHandler()
        registerAuthCodeHandler()
        registerGoBackHandler()
        registerHideLoadingHandler()
        registerErrorHandler()
        registerStorageGetHandler()
        registerStorageSetHandler()
        registerStorageRemoveHandler()
        registerStorageClearHandler()
    }

    /**
     * Turns on JavaScript, DOM storage and databases for the editor page, caps the app cache at 8
     * * 1024 * 1024 = 8,388,608 bytes under the private "cache" directory, and keeps the database
     * files in "webviewDB".
     */
    private fun configureWebSettings() {
        webView?.let { wv ->
            val settings = wv.settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            settings.javaScriptEnabled = true
            settings.setAppCacheEnabled(true)
            settings.setDatabaseEnabled(true)
            settings.domStorageEnabled = true
            settings.setAppCacheMaxSize(8 * 1024 * 1024)
            val appCachePath = getDir("cache", Context.MODE_PRIVATE)
            settings.setAppCachePath(appCachePath.path)
            settings.databaseEnabled = true
            val databasePath = getDir("webviewDB", Context.MODE_PRIVATE)
            settings.databasePath = databasePath.path
            // Remote WebView debugging is enabled only when the app's debuggable flag is set.
            WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                wv.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else {
                wv.setLayerType(View.LAYER_TYPE_HARDWARE, null)  //开启硬件加速
            }
        }
    }

    /**
     * Any file input on the page opens the system image picker; returning true tells the WebView
     * that filePathCallback will be answered later, from onActivityResult.
     */
    private fun setupChromeClient() {
        webView?.setWebChromeClient(object: WebChromeClient() {
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                this@GDImageEditorActivity.filePathCallback = filePathCallback
                LogUtils.d("GDImageEditorActivity", "onShowFileChooser")
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                startActivityForResult(intent, 101)
                return true
            }
        })
    }

    private fun setupWebViewClient() {
        webView?.webViewClient = object: WebViewClient() {}
    }

    /**
     * Used for main-frame load errors: dismisses the dialog and leaves only the error layout,
     * whose back button finishes the activity.
     */
    private fun showErrorLayout() {
        dismissLoading()
        errorLayout?.visibility = View.VISIBLE
        webView?.visibility = View.GONE
    }

    /**
     * Only request code 101, started by the chooser, is handled here; a missing stored callback
     * ends the method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            val cb = filePathCallback ?: return
            handleFileChooserResult(cb, data)
        }
    }

    /**
     * bindViews must come first because readIntentCallback calls initWebView, which uses webView
     * and the error views; adding this instance to activities makes it reachable from finishAll.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gd_image_editor)
        bindViews()
        readIntentCallback()
        activities.add(WeakReference<GDImageEditorActivity>(this))
    }

    /**
     * Tells the host that this editor instance has been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        callback?.onEditorDestroyed();
    }

    /**
     * Back first steps through web history and is consumed; default handling runs only once there
     * is no page to return to.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackInWebView()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A new intent to an existing instance either finishes it when extra_url equals the dismiss
     * URL, ignoring case, or loads the URL behind the loading dialog; an empty or missing URL is
     * ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d("GDImageEditorActivity", "onNewIntent")
        val url: String? = intent.getStringExtra("extra_url")
        if (!TextUtils.isEmpty(url)) {
            val dismissUrl = "ixsatix://dismiss"
            if (dismissUrl.equals(url, ignoreCase = true)) {
                finish()
            } else {
                loadPage(url)
            }
        }
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        LogUtils.d("GDImageEditorActivity", "startActionMode")
        return super.startActionMode(callback)
    }

    /**
     * Returns true only when a history entry existed and goBack was issued, which lets callers
     * fall back to finishing.
     */
    private fun goBackInWebView(): Boolean {
        val wv = webView
        return if (wv != null && wv.canGoBack()) {
            wv.goBack()
            LogUtils.d("GDImageEditorActivity", "go_back time: " + System.currentTimeMillis())
            true
        } else {
            false
        }
    }

    /**
     * The callback stays null without extras, and initWebView runs in both cases.
     */
    private fun readIntentCallback() {
        val intent: Intent = this@GDImageEditorActivity.intent
        val bundle = intent.extras
        if (bundle != null) {
            callback = bundle.getBinder("extra_callback") as IGDImageEditorSDKCallback?
        }
        initWebView()
    }

    private fun bindViews() {
        webView = findViewById<JsWebView>(R.id.gd_webview)
        errorLayout = findViewById<LinearLayout>(R.id.gd_ll_error)
        errorBackButton = findViewById<TextView>(R.id.gd_tv_error_back)
        errorBackButton?.setOnClickListener { finish() }
    }

    /**
     * Clients and settings are applied and handlers registered before loadPage, so the first load
     * already runs with them.
     */
    private fun initWebView() {
        val intent: Intent = this@GDImageEditorActivity.intent
        val url = intent.getStringExtra("extra_url")
        setupWebViewClient()
        setupChromeClient()
        webView?.setBackgroundColor(0)
        configureWebSettings()
        webView?.webViewClient = object: WebViewClient() {
            // The bridge script is injected after every finished page that JsWebView.isEditorPage
            // accepts, so navigating within the editor injects it again.
            override fun onPageFinished(view: WebView, url: String?) {
                LogUtils.d("GDImageEditorActivity", "onPageFinished:$url")
                super.onPageFinished(view, url)
                if (webView?.isEditorPage(url) == true) {
                    loadBridgeScript()
                }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showWebViewContent()
                LogUtils.d("GDImageEditorActivity", "onPageStarted:$url")
            }

            // Only main-frame failures switch to the error layout; failed subresources leave the
            // page as it is.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame) {
                        showErrorLayout()
                    }
                }
            }

            // Every SSL error cancels the request, so such pages never load.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return if (null !== url) {
                    view.loadUrl(url)
                    LogUtils.d("GDImageEditorActivity", "shouldOverrideUrlLoading:$url")
                    true
                } else {
                    false
                }
            }
        }
        registerAllHandlers()
        loadPage(url)
    }

    /**
     * Reads the webviewjavascriptbridge raw resource as one string and runs it as a javascript:
     * URL in the current page, enabling JavaScript again first.
     */
    private fun loadBridgeScript() {
        webView?.let { wv ->
            val webSettings: WebSettings = wv.settings
            if (null != webSettings) {
                webSettings.javaScriptEnabled = true
                val input: InputStream = this@GDImageEditorActivity.resources.openRawResource(R.raw.webviewjavascriptbridge)
                val response = readText(input)
                wv.loadUrl("javascript:$response")
            }
        }
    }

    /**
     * A null URL neither shows the dialog nor loads anything.
     */
    private fun loadPage(url: String?) {
        if (null != url) {
            showLoading()
            webView?.loadUrl(url)
        }
    }

    /**
     * Flattens a JSON object's top-level keys into an insertion-ordered string map, with nested
     * values turned into their JSON text by optString; for example {"a":1,"b":{"c":2}} becomes
     * {a="1", b="{\"c\":2}"}. Non-string input or text that fails to parse returns null.
     */
    private fun parseJsObject(objStr: Any?): Map<String, String>? {
        if (objStr !is String) return null
        try {
            val map = LinkedHashMap<String, String>()
            val json = JSONObject(objStr)
            val keys: Iterator<String> = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = json.optString(key)
            }
            return map
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Wraps a reply as {"status":"success","data":{"type":type,"data":data}}; a null data drops
     * the inner "data" key.
     */
    private fun buildResponseJson(type: String, data: Any?): JSONObject {
        val json = JSONObject()
        json.put("status", "success")
        val dataJson = JSONObject()
        dataJson.put("type", type)
        dataJson.put("data", data)
        json.put("data", dataJson)
        return json
    }

    /**
     * Example: a multi-pick whose result has clipData with three items and no data string yields
     * three URIs; whenever a data string is present it replaces the clipData array with a single
     * parsed URI, and null data hands null to the callback.
     */
    private fun handleFileChooserResult(cb: ValueCallback<Array<Uri>>?, data: Intent?) {
        if (cb == null) {
            return
        }
        var results: Array<Uri>? = null
        if (data != null) {
            val dataString = data.dataString
            val clipData = data.clipData
            if (clipData != null) {
                results = Array(clipData.itemCount) { Uri.EMPTY}
                for (i in results.indices) {
                    val item = clipData.getItemAt(i)
                    results[i] = item.uri
                    LogUtils.i(
                            "GDImageEditorActivity",
                            "onActivityResultFilePathCallback: " + results[i]?.path
                    )
                }
            }
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
            if (results != null) {
                LogUtils.i("GDImageEditorActivity", "onActivityResultFilePathCallback: " + results.size)
            }
        }
        cb.onReceiveValue(results)
    }

    companion object {

        /**
         * Weak references keep this static list from holding activities alive; finishAll skips
         * references that are already cleared.
         */
        private val activities = ArrayList<WeakReference<GDImageEditorActivity>>()

        /**
         * Finishes every instance still reachable, including the caller.
         */
        fun finishAll() {
            for (activity in activities) {
                activity.get()?.finish()
            }
        }

        /**
         * Packs the callback with putBinder, so it must be an IBinder; readIntentCallback casts it
         * back to IGDImageEditorSDKCallback.
         */
        @JvmStatic
        fun start(context: Context, url: String?, callback: IGDImageEditorSDKCallback?) {
            val intent = Intent(context, GDImageEditorActivity::class.java)
            val bundle = Bundle()
            bundle.putBinder("extra_callback", callback)
            intent.putExtra("extra_url", url)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * The "\A" delimiter makes Scanner return the whole stream as one token; an empty stream
         * or a read failure gives "", and the stream is closed in every case.
         */
        private fun readText(input: InputStream): String {
            var returnValue = ""
            try {
                val s = Scanner(input, "UTF-8").useDelimiter("\\A")
                returnValue = if (s.hasNext()) s.next() else ""
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return returnValue
        }
    }

    /**
     * Every storage handler uses this accessor, which returns the lazily opened store.
     */
    private val mSPUtils: CacheManager get() = spUtilsLazy
}
