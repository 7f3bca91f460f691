package com.ximalaya.android.resource.offline.repository;

import android.content.Context;

import com.ximalaya.android.resource.offline.bundle.BundleStore;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local bundle records: kept in memory in entries (by cache key) and written through to the
 * "bundles" table, from which they are loaded on creation.
 */
public abstract class BundleCache implements BundleStore {
    public final Map<String, Resource> entries = new ConcurrentHashMap<>();
    protected final ResourceDao dao;
    private final int kind;

    protected BundleCache(Context context, int kind) {
        this.dao = new ResourceDao(context);
        this.kind = kind;
        // Created before init (no application yet) the cache starts empty.
        if (context == null) {
            return;
        }
        for (Resource r : dao.loadBundles(kind)) {
            String key = keyOf(r);
            if (key != null) {
                entries.put(key, r);
            }
        }
    }

    /** The key a bundle is stored and looked up under. */
    protected abstract String keyOf(Resource bundle);

    @Override
    public Resource findBundle(String key) {
        return key == null ? null : entries.get(key);
    }

    public Resource getBundle(String key) {
        return findBundle(key);
    }

    /** True when the stored copy is missing or differs in version from the given bundle. */
    @Override
    public boolean needsUpdate(Resource bundle) {
        if (bundle == null) {
            return false;
        }
        Resource local = findBundle(keyOf(bundle));
        return local == null || !local.isSameVersion(bundle);
    }

    @Override
    public List<Resource> getAll() {
        return new ArrayList<>(entries.values());
    }

    @Override
    public void clear() {
        entries.clear();
        dao.deleteBundles(kind);
    }

    @Override
    public void save(Resource bundle) {
        String key = bundle == null ? null : keyOf(bundle);
        if (key == null) {
            return;
        }
        entries.put(key, bundle);
        dao.saveBundle(kind, key, bundle);
    }

    public void put(Resource bundle) {
        save(bundle);
    }

    @Override
    public void saveAll(List<Resource> bundles) {
        if (bundles == null) {
            return;
        }
        for (Resource r : bundles) {
            save(r);
        }
    }

    /**
     * Drops discarded bundles (statusCode 6): their record and their installed directory.
     */
    public void clearUnused() {
        for (Map.Entry<String, Resource> e : new ArrayList<>(entries.entrySet())) {
            Resource r = e.getValue();
            if (r != null && r.statusCode == 6) {
                entries.remove(e.getKey());
                dao.deleteBundle(kind, e.getKey());
                try {
                    FileUtils2.delete(new File(r.getDir()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
