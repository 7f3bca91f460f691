/*
 * Registers a test route group in Warehouse.groupsIndex and resolves a path through ARouter. build
 * gives the postcard the group named by the path's first segment, and findRoute fills that group's
 * routes from TestGroup.loadInto when the path is first looked up.
 */
package com.ximalaya.ting.android.framework.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.ximalaya.ting.android.framework.arouter.core.Warehouse;
import com.ximalaya.ting.android.framework.arouter.facade.Postcard;
import com.ximalaya.ting.android.framework.arouter.facade.template.IRouteGroup;
import com.ximalaya.ting.android.framework.arouter.launcher.ARouter;

import org.junit.Test;

import java.util.Map;

/** A route is found through its group's table, which is loaded on first use. */
public class ARouterTableTest {

    /**
     * Public, with the default constructor, because only the class is registered and the router
     * must create it itself.
     */
    public static class TestGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/testgroup/page", RouteMeta.build(RouteType.ACTIVITY, Object.class, "/testgroup/page",
                    "testgroup", null, -1, Integer.MIN_VALUE));
        }
    }

    @Test
    public void routeIsFoundThroughItsGroupTable() {
        // Only the group class is registered, not its routes; the routes map is filled from it on
        // lookup.
        Warehouse.groupsIndex.put("testgroup", TestGroup.class);
        Postcard postcard = ARouter.getInstance().build("/testgroup/page");
        assertEquals("testgroup", postcard.getGroup());
        RouteMeta meta = ARouter.findRoute(postcard.getPath(), postcard.getGroup());
        assertEquals(RouteType.ACTIVITY, meta.getType());
        assertEquals(Object.class, meta.getDestination());
        // A path that is missing from a loaded group yields null rather than an exception.
        assertNull(ARouter.findRoute("/testgroup/none", "testgroup"));
    }
}
