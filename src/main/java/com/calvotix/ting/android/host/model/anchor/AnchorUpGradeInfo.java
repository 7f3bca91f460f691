/*
 * Serializable model of an anchor grade upgrade: a flag for showing the upgrade dialog, the new
 * grade and its icon, tip text, and a list of newly gained privileges, each an icon and name pair.
 */
package com.calvotix.ting.android.host.model.anchor;

import java.io.Serializable;
import java.util.List;

 public class AnchorUpGradeInfo implements Serializable{
    private boolean isShowAnchorUpgradeDialog;
    private int     newGrade;
    /**
     * Reached through getList and setList, which store and return the same list reference, so
     * callers share one list instance.
     */
    private List<AnchorPrivilegeItem> newPrivilege;
    private String newGradeIcon;
    private String upgradeTips;

    public boolean isShowAnchorUpgradeDialog() {
        return isShowAnchorUpgradeDialog;
    }

    public void setShowAnchorUpgradeDialog(boolean showAnchorUpgradeDialog) {
        isShowAnchorUpgradeDialog = showAnchorUpgradeDialog;
    }

    public int getNewGrade() {
        return newGrade;
    }

    public void setNewGrade(int newGrade) {
        this.newGrade = newGrade;
    }

    public List<AnchorPrivilegeItem> getList() {
        return newPrivilege;
    }

    public void setList(List<AnchorPrivilegeItem> newPrivilege) {
        this.newPrivilege = newPrivilege;
    }

    public String getNewGradeIcon() {
        return newGradeIcon;
    }

    public void setNewGradeIcon(String newGradeIcon) {
        this.newGradeIcon = newGradeIcon;
    }

    public String getUpgradeTips() {
        return upgradeTips;
    }

    public void setUpgradeTips(String upgradeTips) {
        this.upgradeTips = upgradeTips;
    }

    /**
     * Static and Serializable as well, so the privilege list can go through Java serialization
     * with its outer object; an element that was not serializable would make it fail.
     */
    public static class AnchorPrivilegeItem implements Serializable{
        private String privilegeIcon;
        private String privilegeName;

        public String getPrivilegeName() {
            return privilegeName;
        }

        public void setPrivilegeName(String privilegeName) {
            this.privilegeName = privilegeName;
        }

        public String getPrivilegeIcon() {
            return privilegeIcon;
        }

        public void setPrivilegeIcon(String privilegeIcon) {
            this.privilegeIcon = privilegeIcon;
        }
    }
}
