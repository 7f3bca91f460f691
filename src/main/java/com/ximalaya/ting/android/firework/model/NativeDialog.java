package com.ximalaya.ting.android.firework.model;

/**
 * A native dialog of the app under the pop-up centre. nativeId is the MD5 of dialogId (the
 * dialog's resource or page+title name); the server list says whether it is on and whether it
 * counts against the global pop-up frequency.
 */
public class NativeDialog {
    public String nativeId;
    public String pageId;
    public String dialogId;
    public String title;
    public String dialogClass;
    /** false: the server has switched this dialog off. */
    public boolean on = true;
    /** true: the dialog is under the global frequency control. */
    public boolean inFrequency;

    public NativeDialog() {
    }

    public NativeDialog(String nativeId) {
        this.nativeId = nativeId;
    }

    public NativeDialog(String nativeId, String pageId, String dialogId, String title, String dialogClass) {
        this.nativeId = nativeId;
        this.pageId = pageId;
        this.dialogId = dialogId;
        this.title = title;
        this.dialogClass = dialogClass;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isInFrequency() {
        return inFrequency;
    }

    public void setInFrequency(boolean inFrequency) {
        this.inFrequency = inFrequency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NativeDialog)) return false;
        String other = ((NativeDialog) o).nativeId;
        return nativeId == null ? other == null : nativeId.equals(other);
    }

    @Override
    public int hashCode() {
        return nativeId == null ? 0 : nativeId.hashCode();
    }
}
