/*
 * Groups two lists of PluginInfoModel, plugin and pluginJar, behind getters and setters.
 */
package com.calvotix.ting.android.host.model.plugin;

import java.util.List;

public class PluginAndPatchModel {

    private List<PluginInfoModel> plugin;

    private List<PluginInfoModel> pluginJar;

    public List<PluginInfoModel> getPlugin() {
        return plugin;
    }

    public void setPlugin(List<PluginInfoModel> plugin) {
        this.plugin = plugin;
    }

    public List<PluginInfoModel> getPluginJar() {
        return pluginJar;
    }

    public void setPluginJar(List<PluginInfoModel> pluginJar) {
        this.pluginJar = pluginJar;
    }

    public void setThreshold(long threshold) {
        // A null or empty plugin list makes this a no-op, and entries in pluginJar are never
        // touched.
        if (plugin != null && !plugin.isEmpty()) {
            for (PluginInfoModel model : plugin) {
                model.setThreshold(threshold);
            }
        }
    }
}
