/*
 * Pairs a UserModel with a mutable checked flag so a list of users can track which entries are
 * selected; the constructor sets both fields and the setters can replace either.
 */
package com.ximalaya.ting.android.account.model;

import com.ximalaya.ting.android.host.model.user.UserModel;

/**
 * @Description 把UserModel再封装一层 进行选择
 */
public class UserModelWrapper {
    private UserModel userModel;
    private boolean isChecked;

    public UserModelWrapper(UserModel userModel, boolean isChecked) {
        this.userModel = userModel;
        this.isChecked = isChecked;
    }


    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
