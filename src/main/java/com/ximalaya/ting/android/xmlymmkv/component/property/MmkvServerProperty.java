/*
 * Holds the server-side state: listeners to call on change notices, the keys this server cares
 * about, a bind flag and the service class that serves values. MmkvServerListenerManager reads the
 * listeners and cared keys. The service class can be set only once, and its name is the
 * serviceDescription that clients use as their map key.
 */
package com.ximalaya.ting.android.xmlymmkv.component.property;

import com.ximalaya.ting.android.xmlymmkv.component.MmkvValueInfoCentreService;
import com.ximalaya.ting.android.xmlymmkv.listener.ValueChangeListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MmkvServerProperty {

    /**
     * Copy-on-write, so dispatch loops iterate a snapshot while registrations change.
     */
    private List<ValueChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Non-positive notices whose key is absent from this set are dropped before reaching
     * listeners.
     */
    private Set<String> caredKeys = new ConcurrentSkipListSet<>();

    private AtomicBoolean isBind = new AtomicBoolean(false);

    private Class<? extends MmkvValueInfoCentreService> serverClazz;
    /**
     * Guards setServerClazz so that only the first non-null class is ever stored.
     */
    private AtomicBoolean hasSetServerClazz = new AtomicBoolean(false);

    public List<ValueChangeListener> getListeners() {
        return listeners;
    }

    public Set<String> getCaredKeys() {
        return caredKeys;
    }

    public AtomicBoolean getIsBind() {
        return isBind;
    }

    public Class<? extends MmkvValueInfoCentreService> getServerClazz() {
        return serverClazz;
    }

    /**
     * Reads the field once into a local so the null check and getName use the same value; returns
     * null until a class is set.
     */
    public String getServiceDescription() {
        Class<? extends MmkvValueInfoCentreService> serverClazz = this.serverClazz;
        return serverClazz == null ? null : serverClazz.getName();
    }

    public void registerValueChangeListener(ValueChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are rejected, so a listener registered twice is still called once per notice.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public void unregisterValueChangeListener(ValueChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            return;
        }

        listeners.remove(listener);
    }

    public boolean setServerClazz(Class<? extends MmkvValueInfoCentreService> serverClazz) {
        if (serverClazz == null) {
            return false;
        }

        // Only the first successful call stores a class; later calls return false and leave it
        // unchanged, even with a different class.
        if (!hasSetServerClazz.compareAndSet(false, true)) {
            return false;
        }

        this.serverClazz = serverClazz;
        return true;
    }
}
