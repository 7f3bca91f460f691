/*
 * Retweet summary: a retweeted flag, a count and a sample list of users. num is stored apart from
 * sampleUsers, so it need not match the sample size.
 */
package com.ximalaya.ting.android.host.model.track;

import com.ximalaya.ting.android.host.model.user.UserModel;

import java.util.List;

public class RetweetInfoModel {
    private boolean retweeted;
    private int num;
    private List<UserModel> sampleUsers;

    public int getNum() {
        return num;
    }

    public List<UserModel> getSampleUsers() {
        return sampleUsers;
    }

    public boolean isRetweeted() {
        return retweeted;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRetweeted(boolean retweeted) {
        this.retweeted = retweeted;
    }

    public void setSampleUsers(List<UserModel> sampleUsers) {
        this.sampleUsers = sampleUsers;
    }
}
