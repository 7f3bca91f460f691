/*
 * Base for providers that map element keys to Callables producing strings. The constructor
 * registers keys and callables once the shared Application is available. collectElements filters a
 * requested key list by supportedKeys, serving hits from ElementManager's cache and sending misses
 * to computeElement. computeElement runs the callable, stores the result in that cache unless the
 * key is in ElementManager.allowedKeys, and records timing.
 */
package device.info;

import app.util.Logger2;

import device.identity.XuidManager2;

import android.app.Application;
import android.os.SystemClock;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseElementProvider {

    public final String tag = this.getClass().getSimpleName();
    public final Map<String, Callable<String>> elementFactories = new ArrayMap<>();
    public final CopyOnWriteArrayList<String> supportedKeys = new CopyOnWriteArrayList<>();
    public final Map<String, Long> elapsedTimes = new ArrayMap<>();

    public abstract void registerKeys();

    public abstract void registerCallables(final Application application);

    /**
     * The abstract registration methods run from this constructor, before any subclass field
     * initializers; the maps above already exist because base-class fields initialize first.
     * Without an Application both maps stay empty, so the provider contributes nothing.
     */
    public BaseElementProvider() {
        final Application application = XuidManager2.getDefaultInstance().getApplication();
        if (application != null) {
            registerKeys();
            registerCallables(application);
        } else {
            Logger2.logError(tag, "Application is null!!!!!!!!");
        }
    }

    /**
     * Returns null only for a null list. Unsupported keys are skipped, so the returned map can be
     * smaller than the list or empty.
     */
    public Map<String, String> collectElements(final List<String> list) {
        if (list == null) {
            Logger2.logError(tag, "element list is null!!!!");
            return null;
        }

        final Map<String, String> elements = new ArrayMap<>(list.size());
        for (String key : list) {
            if (!supportedKeys.contains(key)) {
                continue;
            }
            String elementValue = ElementManager.getInstance().cachedValues.get(key);
            if (elementValue == null) {
                elementValue = computeElement(key, elementFactories.get(key));
                elements.put(key, elementValue);
            } else {
                elements.put(key, elementValue);
            }
        }

        return elements;
    }

    /**
     * Never throws for a failing callable: the exception, including one from a null callable, is
     * logged and "" is returned. Elapsed time is stored per key, and calls over 100 ms also log a
     * warning.
     */
    public String computeElement(String key, Callable<String> callable) {
        long startTime = SystemClock.elapsedRealtime();
        String value = "";
        try {
            value = callable.call();
            ElementManager elementManager = ElementManager.getInstance();

            synchronized (elementManager) {
                if (!elementManager.allowedKeys.contains(key)) {
                    elementManager.cachedValues.put(key, value);
                }
            }

            Logger2.logDebug(tag, "get element * " + (key == null ? "null" : key) + "  :  " + value);
        } catch (Exception e) {
            Logger2.logError(tag, e.getMessage());
            value = "";
        }

        long costedTime = SystemClock.elapsedRealtime() - startTime;
        if (costedTime > 100) {
            Logger2.logWarn(tag, key + " runs " + costedTime + "ms");
        }
        synchronized (elapsedTimes) {
            elapsedTimes.put(key, costedTime);
        }

        return value;
    }

}
