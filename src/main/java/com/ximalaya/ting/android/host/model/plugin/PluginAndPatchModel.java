/*
 * Groups the plugin list and the plugin jar list, both made of PluginInfoModel entries.
 */
package com.ximalaya.ting.android.host.model.plugin;

import java.util.List;

/**
 * 插件与补丁数据
 */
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

    /**
     * Copies one threshold onto every entry of the plugin list only. pluginJar entries keep their
     * own values, and a null or empty plugin list does nothing.
     */
    public void setThreshold(long threshold){
        if(plugin!=null&&!plugin.isEmpty()){
            for(PluginInfoModel pim:plugin){
                pim.setThreshold(threshold);
            }
        }
    }
}
