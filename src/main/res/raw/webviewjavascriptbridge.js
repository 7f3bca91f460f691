/* Page side of the editor's bridge (JsWebView). The page calls
   WebViewJavascriptBridge.callHandler(name, data, callback); the call goes to the app's GDBridge
   interface, and the app answers with window.GDBridgeCallback(callbackId, answer).
   Loaded as a javascript: URL, so it uses block comments only. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var uniqueId = 1;

    function callHandler(handlerName, data, responseCallback) {
        if (typeof data === 'function') {
            responseCallback = data;
            data = null;
        }
        var callbackId = '';
        if (typeof responseCallback === 'function') {
            callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
        }
        var payload = data;
        if (payload !== null && payload !== undefined && typeof payload !== 'string') {
            payload = JSON.stringify(payload);
        }
        window.GDBridge.callHandler(handlerName, payload === undefined ? null : payload, callbackId);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    window.GDBridgeCallback = function (callbackId, answer) {
        var callback = callbacks[callbackId];
        if (!callback) {
            return;
        }
        delete callbacks[callbackId];
        callback(answer);
    };

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        handlers: handlers
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
