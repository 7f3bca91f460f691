// Stand-in for the xuid device-identity SDK (com.ximalaya.xuid): the identity it hands out (none issued: an empty xuid).
package com.ximalaya.xuid;

public class XuInfo {
    private String xuid = "";
    private String fp;
    private String lfp;
    private String seed;

    public String getXuid() {
        return xuid;
    }

    public void setXuid(String xuid) {
        this.xuid = xuid;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getLfp() {
        return lfp;
    }

    public void setLfp(String lfp) {
        this.lfp = lfp;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
