/*
 * Assembles what an outgoing request carries: a map of X- headers read from ElementManager, a JSON
 * payload of basic keys plus caller extras, and a query string joining signing fields from a
 * header JSON string with the Base64 body. Sensitive device identifiers enter the headers only
 * when the caller allows them and XuidManager2 reports it is not in open mode.
 */
package app.util;

import app.XuidConfig;
import device.info.ElementManager;
import app.device.XuidManager2;
import app.exception.JavaException;

import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.ximalaya.xuid.IOptionProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderBuilder {
    public static final String TAG = "OooO00o";


    /**
     * Copies map entries into json, skipping null keys and empty or null values with a log line,
     * so absent elements never appear as keys; a JSONException is rethrown unchecked.
     */
    public static void fillJson(JSONObject json, Map<String, String> map) {
        try {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (null == key) {
                    Logger2.logError(TAG, "invalid data key!!");
                    continue;
                }
                String value = map.get(key);
                if (TextUtils.isEmpty(value)) {
                    Logger2.logWarn(TAG, "Can not reach value of key: " + key);
                    continue;
                }
                json.put(key, value);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }


    public static Map<String, String> buildHeaders(boolean noSensitive) {
        // Most fields are put even when getValue returns null, while brand, fp, OAID and SMID are
        // left out when empty.
        Map<String, String> headers = new ArrayMap<>();
        String value;
        ElementManager manager = ElementManager.getInstance();
        value = manager.getValue("pkg_name", false);
        headers.put("X-Pkg-Name", value);

        value = manager.getValue("app_version", false);
        headers.put("X-App-Version", value);

        value = manager.getValue("sdk_version", false);
        headers.put("X-Sdk-Version", value);

        value = manager.getValue("request_id", true);
        headers.put("X-Request-Id", value);

        value = manager.getValue("os", false);
        headers.put("X-Os", value);

        value = manager.getValue("os_version", false);
        headers.put("X-Os-Version", value);

        value = manager.getValue("brand", false);
        if (!TextUtils.isEmpty(value)) {
            try {
                // The brand is URL-encoded as UTF-8, so a space becomes "+"; a failed encoding
                // only prints a trace and leaves the header out.
                headers.put("X-Brand", URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        value = manager.getValue("model", false);
        headers.put("X-Model", value);

        value = manager.getValue("install_id", true);
        headers.put("X-Install-Id", value);

        value = manager.getValue("xuid", true);
        headers.put("X-Xuid", value);

        value = manager.getValue("fp", true);
        if (!TextUtils.isEmpty(value)) {
            headers.put("X-Fp", value);
        }

        // Device id, Android id, OAID and SMID are added only when noSensitive is false and open
        // mode is off; a null option provider skips OAID and SMID.
        if (!noSensitive) {
            if (XuidManager2.getInstance().isNotOpenMode()) {
                value = manager.getValue("device_id", false);
                headers.put("X-Device-Id", value);

                value = manager.getValue("android_id", false);
                headers.put("X-Adr-Id", value);

                IOptionProvider provider = XuidManager2.getInstance().optionProvider;
                value = null != provider ? provider.getOAID() : null;
                if (!TextUtils.isEmpty(value)) {
                    headers.put("X-Oad-Id", value);
                }

                provider = XuidManager2.getInstance().optionProvider;
                value = null != provider ? provider.getSMID() : null;
                if (!TextUtils.isEmpty(value)) {
                    headers.put("x-smid", value);
                }
            }
        }
        return headers;
    }


    public static String buildSignedQuery(Object header, byte[] body) {
        try {
            // URL-safe Base64 without line breaks and with padding removed: a single zero byte
            // encodes to "AA==" and becomes "AA".
            String b64Body = Base64.encodeToString(body, Base64.URL_SAFE | Base64.NO_WRAP).
                    replace("=", "");

            // header must be a JSON string; a non-string or bad JSON lands in the catch as
            // JavaException. Missing fields yield empty values, and values are joined without
            // URL-encoding.
            JSONObject h = new JSONObject((String) header);
            return "ts" + "=" + h.optString("X-Ts", "") + "&" +
                    "nonce" + "=" + h.optString("X-Nonce", "") + "&" +
                    "signature" + "=" + h.optString("X-Signature", "") + "&" +
                    "compress" + "=" + h.optString("X-Compress", "") + "&" +
                    "data" + "=" + b64Body;
        } catch (Exception e) {
            throw new JavaException("base 64 failed, msg is " + (e.getMessage() == null ? "" : e.getMessage()));
        }
    }


    public static String buildPayload(JSONObject ext) {

        JSONObject sends = new JSONObject();
        JSONObject main = new JSONObject();
        List<String> basicKeys = XuidConfig.getDefaultInstance().basicKeys;

        // Only the keys listed in the default XuidConfig are read; fillJson then drops those with
        // empty values.
        Map<String, String> map = ElementManager.getInstance().getValues(basicKeys);
        try {

            fillJson(main, map);
            sends.put("main", main);
            // With org.json a null ext removes the key, so the payload then holds only "main"; any
            // exception here is printed and the partial object is still serialized.
            sends.put("ext", ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sends.toString();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast passes the
        // compiler and the original exception propagates unchanged; the return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
