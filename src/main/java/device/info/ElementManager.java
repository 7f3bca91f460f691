/*
 * Process-wide registry that owns one instance of each of eight element providers and the shared
 * value cache they write to. getValue resolves a single key by trying providers in list order and
 * returning the first non-empty result, using the cache unless a refresh is forced. getValues asks
 * every provider for its share of a key list and merges the maps. allowedKeys names the keys that
 * computeElement never caches, so they are recomputed on every request.
 */
package device.info;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ElementManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    public static volatile ElementManager instance;

    /**
     * Order matters: getValue returns the first provider's non-empty value, and in getValues a
     * later provider's entry replaces an earlier one for the same key.
     */
    public final List<BaseElementProvider> providers = new ArrayList<>();
    public final ArrayMap<String, String> cachedValues = new ArrayMap<>();

    public final List<String> allowedKeys = new ArrayList<>();

    public ElementManager() {

        providers.clear();
        providers.add(new XuidParamSource());
        providers.add(new AppInfoProvider());
        providers.add(new DeviceInfo());
        providers.add(new SystemInfoProvider());
        providers.add(new NetworkInfoCollector());
        providers.add(new BatteryInfoProvider());
        providers.add(new CpuInfoProvider());
        providers.add(new UserInfoProvider());

        initKeys();
    }

    public static ElementManager getInstance() {
        if (instance == null) {
            synchronized (ElementManager.class) {
                if (instance == null) {
                    instance = new ElementManager();
                }
            }
        }
        return instance;
    }

    public final void initKeys() {

        allowedKeys.clear();
        allowedKeys.add("request_id");
        allowedKeys.add("last_request_id");
        allowedKeys.add("client_time");
        allowedKeys.add("last_send_time");
        allowedKeys.add("last_recv_time");
        allowedKeys.add("action");
        allowedKeys.add("screen_brightness");
        allowedKeys.add("batter_power");
        allowedKeys.add("batter_temp");
        allowedKeys.add("volumes");
        allowedKeys.add("gyroscope");
        allowedKeys.add("disk_used_size");
        allowedKeys.add("disk_free_size");
        allowedKeys.add("charge_state");
        allowedKeys.add("cur_activity");
        allowedKeys.add("light");
        allowedKeys.add("fp");
        allowedKeys.add("lfp");
        allowedKeys.add("xuid");
        allowedKeys.add("install_id");
    }

    /**
     * Returns null for a null key or when no provider yields a non-empty value; an exception or ""
     * from one provider moves on to the next. forceRefresh skips only the cache read, and a
     * recomputed value is still written back through computeElement unless its key is in
     * allowedKeys.
     */
    public String getValue(String key, boolean forceRefresh) {

        if (key == null) {
            return null;
        }

        if (!forceRefresh) {
            final String value = cachedValues.get(key);
            if (value != null) {
                return value;
            }
        }

        for (BaseElementProvider provider : providers) {
            Callable<String> callable = provider.elementFactories.get(key);
            String value;
            if (callable != null) {
                try {
                    value = provider.computeElement(key, callable);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = null;
                }
            } else {
                value = null;
            }
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return null;
    }

    public Map<String, String> getValues(final List<String> list) {
        ArrayMap<String, String> allValues = new ArrayMap<>();
        long startTime = System.currentTimeMillis();
        for (BaseElementProvider provider : providers) {
            final Map<String, String> elements = provider.collectElements(list);
            if (elements == null) {
                continue;
            }
            allValues.putAll(elements);
        }
        // The timing entry is added only when it is requested, measured in wall-clock milliseconds
        // across all providers.
        if (list.contains("get_params_used_time")) {
            allValues.put("get_params_used_time", String.valueOf(System.currentTimeMillis() - startTime));
        }
        return allValues;
    }
}
