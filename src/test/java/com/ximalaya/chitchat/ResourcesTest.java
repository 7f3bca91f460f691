package com.ximalaya.chitchat;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The build links the app's resources with the libraries' and Robolectric reads them from the linked package (read
 * on a plain Application, without the app's start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void appAndLibraryResourcesResolve() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("ChitChat", context.getString(com.ximalaya.ting.android.host.R.string.app_name));
        assertEquals(context.getResources().getDimensionPixelSize(
                androidx.appcompat.R.dimen.abc_action_bar_default_height_material),
                context.getResources().getDimensionPixelSize(
                        com.ximalaya.chitchat.R.dimen.abc_action_bar_default_height_material));
    }
}
