package com.ixsatix.editor.image.widget

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.ixsatix.editor.image.config.GDUrls
import org.json.JSONObject

/**
 * A WebView with a named-handler bridge for the editor page. The page calls
 * `GDBridge.callHandler(name, data, callbackId)`; the handler registered under the name runs on the
 * main thread and its answer is returned with `window.GDBridgeCallback(callbackId, answer)`. Only a page of the
 * editor's own host (GDUrls, the environment the SDK is set to) is answered.
 */
class JsWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /** Handles one call of the page. */
    interface BridgeHandler {
        fun handle(data: Any?, response: CallBackFunction?)
    }

    /** Sends the answer of a call back to the page. */
    interface CallBackFunction {
        fun onCallBack(data: Any?)
    }

    private val handlers = HashMap<String, BridgeHandler>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), "GDBridge")
    }

    fun registerHandler(name: String, handler: BridgeHandler) {
        handlers[name] = handler
    }

    fun unregisterHandler(name: String) {
        handlers.remove(name)
    }

    /** Whether url is a page of the editor's own host (scheme, host and port of GDUrls' environment). */
    fun isEditorPage(url: String?): Boolean {
        val editor = Uri.parse(GDUrls.generateUrl(context, ""))
        val page = Uri.parse(url ?: return false)
        return page.scheme == editor.scheme && page.authority != null && page.authority == editor.authority
    }

    private inner class Bridge {
        @JavascriptInterface
        fun callHandler(name: String?, data: String?, callbackId: String?) {
            mainHandler.post {
                if (!isEditorPage(url)) return@post
                val handler = handlers[name ?: return@post] ?: return@post
                val response = if (callbackId.isNullOrEmpty()) null else object : CallBackFunction {
                    override fun onCallBack(data: Any?) {
                        val answer = when (data) {
                            null -> "null"
                            is JSONObject -> data.toString()
                            is Number, is Boolean -> data.toString()
                            else -> JSONObject.quote(data.toString())
                        }
                        evaluateJavascript(
                            "window.GDBridgeCallback && window.GDBridgeCallback(" +
                                JSONObject.quote(callbackId) + "," + answer + ")", null
                        )
                    }
                }
                handler.handle(data, response)
            }
        }
    }
}
