/*
 * Carries an extended user profile as a plain data holder built on UserInfoModel: counters, income
 * figures, VIP and grade values, and many nested info objects, each exposed through getters and
 * most through setters. Gson fills it from JSON. Fields marked @SerializedName read the named key,
 * and the others read a key equal to the field name under Gson's default naming, so renaming such
 * a field changes which JSON it accepts. The only logic beyond accessors is shouldShowGroup, which
 * checks the nested group info, and getAvatarKKUrl, which picks the decorator image before the
 * avatar URL. A few fields start at -1, -2 or null, and those starting values remain whenever
 * parsing leaves them untouched.
 */
package com.ximalaya.ting.android.host.model.account;

import com.calvotix.ting.android.host.model.account.MySpaceInviteNewModel;

import com.calvotix.ting.android.host.model.account.MicroLessonInfo;

import com.calvotix.ting.android.host.model.account.BookCaseInfo;

import com.calvotix.ting.android.host.model.account.AnchorStoreInfo;

import com.calvotix.ting.android.host.model.account.AnchorCreditInfo;

import com.calvotix.ting.android.host.model.account.SignInEntry;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.Photo.PhotoInfo;
import com.ximalaya.ting.android.host.model.album.SimpleAlbumList;
import com.ximalaya.ting.android.host.model.anchor.AnchorBannerInfo;
import com.calvotix.ting.android.host.model.anchor.AnchorInfo;
import com.ximalaya.ting.android.host.model.anchor.AnchorManualInfo;
import com.ximalaya.ting.android.host.model.anchor.AnchorPromotionInfo;
import com.calvotix.ting.android.host.model.anchor.AnchorUpGradeInfo;
import com.ximalaya.ting.android.host.model.anchor.AnchorValueInfo;
import com.calvotix.ting.android.host.model.anchor.PromotionIncomeInfo;
import com.ximalaya.ting.android.host.model.group.GroupList;
import com.ximalaya.ting.android.host.model.live.MyLiveNobleInfo;
import com.ximalaya.ting.android.host.model.medal.UserMedalInfo;
import com.ximalaya.ting.android.host.model.myspace.HomePageTopPicInfo;
import com.ximalaya.ting.android.host.model.myspace.HomePageVipInfo;
import com.ximalaya.ting.android.host.model.myspace.MySpacePopupInfo;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.play.TalentResultModel;
import com.ximalaya.ting.android.host.model.quora.AnswerOfQuestionInfo;

import java.util.List;

/**
 * Declares no constructor, so it has an implicit no-arg one that calls UserInfoModel's. Gson uses
 * such a constructor when one exists, so the field initializers below run first, and parsed values
 * then overwrite only the keys present in the JSON.
 */
public class HomePageModel extends UserInfoModel {

    /**
     * userGrade and anchorGrade are plain ints that default to 0. They are separate from the grade
     * objects and the -1 defaulted grade fields declared further down.
     */
    private int userGrade;
    private int anchorGrade;
    /**
     * Both rank values are raw ints copied from the parsed data. Nothing in this class compares
     * them or derives one from the other.
     */
    private int rankOfDaily;
    private int rankOfDifference;
    private int followings;
    /**
     * getGroupCount returns this value, but shouldShowGroup ignores it and reads the count inside
     * userGroupInfo instead. Nothing here keeps the two in step, so they can disagree.
     */
    private int groupCount;
    private int followingTags;
    private int favorites;
    /**
     * The spelling leters is also the JSON key matched under default naming, so correcting the
     * field name would silently stop this value from being read.
     */
    private int leters;
    private int vipAvailableDays;
    private int albums;
    private int newThirdRegisters;
    /**
     * A single flag kept apart from the newUpdatedAlbums count. Nothing here links the flag to
     * that count.
     */
    private boolean favoriteAlbumIsUpdate;
    private String vipUrl;
    private String personalSignature;
    private String titleTip;
    private int messages;
    /**
     * The subcribed spelling in totalSubcribed and lastDaySubcribed is part of the matched key,
     * just as with leters.
     */
    private int totalSubcribed;
    private int lastDaySubcribed;
    private int incomeIdentifier;
    private int stateInfoIdentifier;
    private int events;
    /**
     * Held as a double, while askAndAnswerAccumulatedIncome further down is a String. Callers must
     * handle the two money-like values in different ways.
     */
    private double askPrice;
    /**
     * The nested album list is kept by reference. It stays null when the key is missing, and the
     * getter returns it unchanged.
     */
    private SimpleAlbumList subscribeInfo;
    private int vipStatus;
    private String vipTip;
    private List<String> userInterestTags;
    private BannerActivityResult bannerActivityResult;
    /**
     * Read together with topPic and topPicInfo by callers. This class only stores the flag and
     * never checks it against the picture URL.
     */
    private boolean topPicIsXiaoyaDefault;
    /**
     * Has a getter (isUnderage) but no setter. Since the field is private and this class never
     * assigns it, only reflection-based filling such as Gson's can change it from false. Its key
     * under default naming is isUnderage.
     */
    private boolean isUnderage;

    /**
     * A boxed Boolean that starts as null, so it has three states: not provided, true and false.
     * Unboxing the result of getAnchorIsOriginal into a boolean throws NullPointerException in the
     * null state.
     */
    private Boolean anchorIsOriginal = null;

    /**
     * AnchorTagWrapper is a non-static inner class, so creating one with new in Java code needs an
     * enclosing HomePageModel instance. It only wraps the public anchorTagItems list.
     */
    public class AnchorTagWrapper {
        public List<AnchorTag> anchorTagItems;
    }

    /**
     * Holds the wrapper instead of the tag list itself, so callers must null-check both the
     * wrapper and its anchorTagItems before iterating.
     */
    private AnchorTagWrapper anchorTagInfo;
    private boolean musician;
    /**
     * Stored as a double, like currentMonthTotalIncome. Summing or comparing these values carries
     * the usual floating-point rounding.
     */
    private double totalIncome;
    private int anchorIncreasedRank;
    private int lastDaySharedNum;
    private int totalSharedNum;
    //经验值
    private int anchorScore = 0;
    private int anchorCategoryId;

    public int getMvpGrade() {
        return mvpGrade;
    }

    public void setMvpGrade(int mvpGrade) {
        this.mvpGrade = mvpGrade;
    }

    /**
     * Declared after its accessors, which Java allows. It defaults to 0 and has no key annotation,
     * so the JSON key is mvpGrade.
     */
    private int mvpGrade;

    /**
     * Returns -1 when neither parsing nor setVipLevel has written a value, because of the field
     * initializer below.
     */
    public int getVipLevel() {
        return mVipLevel;
    }

    public void setVipLevel(int mVipLevel) {
        this.mVipLevel = mVipLevel;
    }

    /**
     * The key vipLevel feeds the m-prefixed field, so renaming the field is harmless here while
     * changing the annotation is not. The -1 initializer is what getVipLevel returns when the key
     * is absent.
     */
    @SerializedName("vipLevel")
    private int mVipLevel = -1;

    /**
     * Exposed only through isHasPwd and has no setter, so only parsing or other reflection sets
     * it.
     */
    private boolean hasPwd;//是否有隐私设置密码



    private int noReadFollowers;
    private int refundCount;
    private int newUpdatedAlbums;
    private int lastDayPlayedNum;
    private int newZoneCommentCount;

    private ChildTag childTag;  //关注的标签
    /**
     * The only public field in the class, with no accessors. Callers read and write it directly.
     * Its initializer of 0 matches Java's default.
     */
    public int kachaCount=0;

    /**
     * These three counters are longs, while most other counters in this class are ints. Values
     * above Integer.MAX_VALUE fit here but would not fit the int fields.
     */
    private long livingCount;
    private long waittingCount;
    private long overCount;
    /**
     * A long total kept next to lastDayPlayedNum, which is an int. Nothing here derives one from
     * the other.
     */
    private long totalPlayedNum;
    private String topPic;
    private String officalWebsiteUrl;

    private VipResourceInfo vipResourceInfo;                                                                       //会员相关数据
    /**
     * Holds the raw parsed long. This class neither checks it against the current time nor
     * compares it with vipAvailableDays.
     */
    private long vipExpireTime;
    private long registerTime;


    private String ptitle; //职称
    private String company;// 公司
    private boolean hasLive;

    private double currentMonthTotalIncome;//本月收益
    private boolean ifShowBubble;
    /**
     * Both this field and its getter are marked deprecated, but the setter is not, so writes still
     * compile without a warning.
     */
    @Deprecated
    private boolean ifShowAskAndAnswerBubble;
    private int answeredCount;
    private String askAndAnswerAccumulatedIncome;
    /**
     * Under default naming the key keeps the is prefix (isOpenAskAndAnswer). The accessors
     * isOpenAskAndAnswer and setOpenAskAndAnswer do not match the usual bean naming.
     */
    private boolean isOpenAskAndAnswer;
    private String askAndAnswerBrief;
    private String skilledTopic;
    //原声频道banner信息
    private List<AnchorBannerInfo> bannerInfos;

    private int albumNewCommentCount;
    /**
     * The getter is hasAlbumCommentPannel(), not an is-prefixed method. This does not affect Gson,
     * which reads and writes fields directly.
     */
    private boolean hasAlbumCommentPannel;
    private GroupList commonGroups;

    /**
     * The annotation repeats the field name, so the key is eBookcaseInfo. The accessors keep the
     * lower-case e, as in geteBookcaseInfo.
     */
    @SerializedName("eBookcaseInfo")
    private BookCaseInfo eBookcaseInfo;

    private AnswerOfQuestionInfo answerOfQuestionInfo;
    /**
     * Reuses the nested SponsorList type from PlayingSoundInfo, so any change to that type changes
     * what this key parses.
     */
    private PlayingSoundInfo.SponsorList giftTopUser;

    private boolean showSuperListenerRedDot;//是否显示红点

    private String homePageBubbleText;
    private MyLiveNobleInfo liveNobleInfo;
    /**
     * Has a getter but no setter, so its value comes only from parsing.
     */
    private AnchorInfo anchorInfo;

    /**
     * The key works fills mWorks, which getWorks and setWorks expose without the m prefix.
     */
    @SerializedName("works")
    private int mWorks;
    /**
     * newComments, newTingComments and newTingPraises have getters but no setters, so only parsing
     * sets them. Each defaults to 0 when its key is absent.
     */
    @SerializedName("newComments")
    private int newComments;
    @SerializedName("newTingComments")
    private int newTingComments;
    @SerializedName("newTingPraises")
    private int newTingPraises;

    /**
     * Reached through getGroupInfo and setGroupInfo, not through accessors named after the field,
     * and it drives shouldShowGroup.
     */
    @SerializedName("userGroupInfo")
    private UserGroupInfo userGroupInfo;
    @SerializedName("medalInfo")
    private UserMedalInfo medalInfo;
    private int userType;
    /**
     * getAvatarKKUrl checks this object's image box first.
     */
    private UserDecoratorInfo userDecoratorInfo;
    private UserGradeInfo userGradeInfo;
    /**
     * getAvatarKKUrl falls back to this object's avatar URL only when the decorator image box is
     * missing or empty.
     */
    private UserAvatarInfo userAvatarInfo;
    /**
     * The key xiaoyaGrade fills this field. The -1 initializer on the next line is what
     * getXiaoyaGrade returns if the key is absent. This value is separate from the xiaoyaGradeInfo
     * object declared later.
     */
    @SerializedName("xiaoyaGrade")
    private int mXiaoyaGrade = -1;
    @SerializedName("xiaoyaGradeIcon")
    private String mXiaoyaGradeIcon;

    private long receivedLikeCount; //获赞数
    /**
     * The key talentResult fills the m-prefixed field, which getTalentResult and setTalentResult
     * expose.
     */
    @SerializedName("talentResult")
    private TalentResultModel mTalentResult;

    /**
     * The key anchorVipInfo fills this field. It is distinct from vipInfo and vipResourceInfo,
     * each of which has its own key and type.
     */
    @SerializedName("anchorVipInfo")
    private AnchorVipInfo mAnchorVipInfo;

    @SerializedName("anchorManualInfo")
    private AnchorManualInfo anchorManualInfo;
    @SerializedName("anchorPromotionInfo")
    private AnchorPromotionInfo anchorPromotionInfo;
    private PhotoInfo photoAlbum;// 相册

    /**
     * The only accessor for hasPwd. There is no matching setter.
     */
    public boolean isHasPwd() {
        return hasPwd;
    }

    public PhotoInfo getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(PhotoInfo photoInfo) {
        photoAlbum = photoInfo;
    }

    public UserAvatarInfo getUserAvatarInfo() {
        return userAvatarInfo;
    }

    public void setUserAvatarInfo(UserAvatarInfo userAvatarInfo) {
        this.userAvatarInfo = userAvatarInfo;
    }

    public boolean isShowSuperListenerRedDot() {
        return showSuperListenerRedDot;
    }

    public void setShowSuperListenerRedDot(boolean showSuperListenerRedDot) {
        this.showSuperListenerRedDot = showSuperListenerRedDot;
    }

    public BannerActivityResult getBannerActivityResult() {
        return bannerActivityResult;
    }

    public void setBannerActivityResult(BannerActivityResult bannerActivityResult) {
        this.bannerActivityResult = bannerActivityResult;
    }

    public XiaoyaStudyRoomInfo getXiaoyaStudyRoomInfo() {
        return xiaoyaStudyRoomInfo;
    }

    public void setXiaoyaStudyRoomInfo(XiaoyaStudyRoomInfo xiaoyaStudyRoomInfo) {
        this.xiaoyaStudyRoomInfo = xiaoyaStudyRoomInfo;
    }

    /**
     * Declared after its accessors. With no annotation, the key is xiaoyaStudyRoomInfo.
     */
    private XiaoyaStudyRoomInfo xiaoyaStudyRoomInfo;


    public List<AnchorBannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(List<AnchorBannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public boolean isShowOfficialCooperationEntrance() {
        return isShowOfficialCooperationEntrance;
    }

    public void setShowOfficialCooperationEntrance(boolean showOfficialCooperationEntrance) {
        isShowOfficialCooperationEntrance = showOfficialCooperationEntrance;
    }

    /**
     * Under default naming the key keeps the is prefix (isShowOfficialCooperationEntrance). The
     * setter drops it.
     */
    private boolean isShowOfficialCooperationEntrance;

    public String getOfficialCooperationUrl() {
        return officialCooperationUrl;
    }

    public void setOfficialCooperationUrl(String officialCooperationUrl) {
        this.officialCooperationUrl = officialCooperationUrl;
    }

    private String officialCooperationUrl;

    public String getHomePageBubbleText() {
        return homePageBubbleText;
    }

    public void setHomePageBubbleText(String homePageBubbleText) {
        this.homePageBubbleText = homePageBubbleText;
    }

    public BookCaseInfo geteBookcaseInfo() {
        return eBookcaseInfo;
    }

    /**
     * Read-only view of isUnderage. No setter exists.
     */
    public boolean isUnderage() {
        return isUnderage;
    }

    public void seteBookcaseInfo(BookCaseInfo eBookcaseInfo) {
        this.eBookcaseInfo = eBookcaseInfo;
    }
    /**
     * The living, waiting and over counters each have plain get and set pairs with no validation,
     * so negative values pass through unchanged.
     */
    public long getLivingCount() {
        return livingCount;
    }

    public void setLivingCount(long livingCount) {
        this.livingCount = livingCount;
    }

    public long getWaittingCount() {
        return waittingCount;
    }

    public void setWaittingCount(long waittingCount) {
        this.waittingCount = waittingCount;
    }

    public long getOverCount() {
        return overCount;
    }

    public void setOverCount(long overCount) {
        this.overCount = overCount;
    }

    public int getFollowings() {
        return followings;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public int getEvents() {
        return events;
    }

    public void setEvents(int events) {
        this.events = events;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getFollowingTags() {
        return followingTags;
    }

    public void setFollowingTags(int followingTags) {
        this.followingTags = followingTags;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public int getNoReadFollowers() {
        return noReadFollowers;
    }

    public void setNoReadFollowers(int noReadFollowers) {
        this.noReadFollowers = noReadFollowers;
    }

    public int getLeters() {
        return leters;
    }

    public void setLeters(int leters) {
        this.leters = leters;
    }

    public int getVipAvailableDays() {
        return vipAvailableDays;
    }

    public void setVipAvailableDays(int vipAvailableDays) {
        this.vipAvailableDays = vipAvailableDays;
    }

    public int getAlbums() {
        return albums;
    }

    public void setAlbums(int albums) {
        this.albums = albums;
    }

    public int getNewThirdRegisters() {
        return newThirdRegisters;
    }

    public void setNewThirdRegisters(int newThirdRegisters) {
        this.newThirdRegisters = newThirdRegisters;
    }

    public int getNewUpdatedAlbums() {
        return newUpdatedAlbums;
    }

    public void setNewUpdatedAlbums(int newUpdatedAlbums) {
        this.newUpdatedAlbums = newUpdatedAlbums;
    }

    public boolean isFavoriteAlbumIsUpdate() {
        return favoriteAlbumIsUpdate;
    }

    public void setFavoriteAlbumIsUpdate(boolean favoriteAlbumIsUpdate) {
        this.favoriteAlbumIsUpdate = favoriteAlbumIsUpdate;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitleTip() {
        return titleTip;
    }

    public void setTitleTip(String titleTip) {
        this.titleTip = titleTip;
    }

    public boolean isHasLive() {
        return hasLive;
    }

    public void setHasLive(boolean hasLive) {
        this.hasLive = hasLive;
    }

    public int getNewZoneCommentCount() {
        return newZoneCommentCount;
    }

    public void setNewZoneCommentCount(int newZoneCommentCount) {
        this.newZoneCommentCount = newZoneCommentCount;
    }

    public int getLastDayPlayedNum() {
        return lastDayPlayedNum;
    }

    public void setLastDayPlayedNum(int lastDayPlayedNum) {
        this.lastDayPlayedNum = lastDayPlayedNum;
    }

    public double getCurrentMonthTotalIncome() {
        return currentMonthTotalIncome;
    }

    public void setCurrentMonthTotalIncome(double currentMonthTotalIncome) {
        this.currentMonthTotalIncome = currentMonthTotalIncome;
    }

    public int getMessages() {
        return messages;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public int getTotalSubcribed() {
        return totalSubcribed;
    }

    public void setTotalSubcribed(int totalSubcribed) {
        this.totalSubcribed = totalSubcribed;
    }

    public int getLastDaySubcribed() {
        return lastDaySubcribed;
    }

    public void setLastDaySubcribed(int lastDaySubcribed) {
        this.lastDaySubcribed = lastDaySubcribed;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public int getIncomeIdentifier() {
        return incomeIdentifier;
    }

    public void setIncomeIdentifier(int incomeIdentifier) {
        this.incomeIdentifier = incomeIdentifier;
    }

    public int getStateInfoIdentifier() {
        return stateInfoIdentifier;
    }

    public void setStateInfoIdentifier(int stateInfoIdentifier) {
        this.stateInfoIdentifier = stateInfoIdentifier;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    private String albumRecommentIndex;

    public String getAlbumRecommentIndex() {
        return albumRecommentIndex;
    }

    public void setAlbumRecommentIndex(String albumRecommentIndex) {
        this.albumRecommentIndex = albumRecommentIndex;
    }

    public long getTotalPlayedNum() {
        return totalPlayedNum;
    }

    public void setTotalPlayedNum(long totalPlayedNum) {
        this.totalPlayedNum = totalPlayedNum;
    }

    public boolean isIfShowBubble() {
        return ifShowBubble;
    }

    public void setIfShowBubble(boolean ifShowBubble) {
        this.ifShowBubble = ifShowBubble;
    }

    /**
     * Still returns the stored flag. Deprecation only warns callers at compile time.
     */
    @Deprecated
    public boolean isIfShowAskAndAnswerBubble() {
        return ifShowAskAndAnswerBubble;
    }

    public void setIfShowAskAndAnswerBubble(boolean ifShowAskAndAnswerBubble) {
        this.ifShowAskAndAnswerBubble = ifShowAskAndAnswerBubble;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public String getAskAndAnswerAccumulatedIncome() {
        return askAndAnswerAccumulatedIncome;
    }

    public void setAskAndAnswerAccumulatedIncome(String askAndAnswerAccumulatedIncome) {
        this.askAndAnswerAccumulatedIncome = askAndAnswerAccumulatedIncome;
    }

    public boolean isMusician() {
        return musician;
    }

    public void setMusician(boolean musician) {
        this.musician = musician;
    }

    public int getAlbumNewCommentCount() {
        return albumNewCommentCount;
    }

    public void setAlbumNewCommentCount(int albumNewCommentCount) {
        this.albumNewCommentCount = albumNewCommentCount;
    }

    /**
     * Does not follow the is prefix used by the other boolean getters, so bean-style tools that
     * expect isHasAlbumCommentPannel will not find it.
     */
    public boolean hasAlbumCommentPannel() {
        return hasAlbumCommentPannel;
    }

    public void setHasAlbumCommentPannel(boolean hasAlbumCommentPannel) {
        this.hasAlbumCommentPannel = hasAlbumCommentPannel;
    }

    public GroupList getCommonGroups() {
        return commonGroups;
    }

    public void setCommonGroups(GroupList commonGroups) {
        this.commonGroups = commonGroups;
    }

    public AnswerOfQuestionInfo getAnswerOfQuestionInfo() {
        return answerOfQuestionInfo;
    }

    public void setAnswerOfQuestionInfo(AnswerOfQuestionInfo answerOfQuestionInfo) {
        this.answerOfQuestionInfo = answerOfQuestionInfo;
    }

    public PlayingSoundInfo.SponsorList getGiftTopUser() {
        return giftTopUser;
    }

    public void setGiftTopUser(PlayingSoundInfo.SponsorList giftTopUser) {
        this.giftTopUser = giftTopUser;
    }

    public boolean isOpenAskAndAnswer() {
        return isOpenAskAndAnswer;
    }

    /**
     * Writes isOpenAskAndAnswer. The parameter name drops the is prefix.
     */
    public void setOpenAskAndAnswer(boolean openAskAndAnswer) {
        isOpenAskAndAnswer = openAskAndAnswer;
    }

    public String getAskAndAnswerBrief() {
        return askAndAnswerBrief;
    }

    public void setAskAndAnswerBrief(String askAndAnswerBrief) {
        this.askAndAnswerBrief = askAndAnswerBrief;
    }

    public String getSkilledTopic() {
        return skilledTopic;
    }

    public void setSkilledTopic(String skilledTopic) {
        this.skilledTopic = skilledTopic;
    }

    public double getAskPrice() {
        return askPrice;
    }

    public void setAskPrice(double askPrice) {
        this.askPrice = askPrice;
    }

    public int getRankOfDaily() {
        return rankOfDaily;
    }

    public void setRankOfDaily(int rankOfDaily) {
        this.rankOfDaily = rankOfDaily;
    }

    public int getRankOfDifference() {
        return rankOfDifference;
    }

    public void setRankOfDifference(int rankOfDifference) {
        this.rankOfDifference = rankOfDifference;
    }

    public SimpleAlbumList getSubscribeInfo() {
        return subscribeInfo;
    }

    public void setSubscribeInfo(SimpleAlbumList subscribeInfo) {
        this.subscribeInfo = subscribeInfo;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipTip() {
        return vipTip;
    }

    public boolean isMobileLoginable() {
        return mobileLoginable;
    }

    public void setMobileLoginable(boolean mobileLoginable) {
        this.mobileLoginable = mobileLoginable;
    }

    /**
     * Declared between two accessor groups. With no annotation, the key is mobileLoginable, and it
     * defaults to false.
     */
    private boolean mobileLoginable;
    public void setVipTip(String vipTip) {
        this.vipTip = vipTip;
    }

    public List<String> getUserInterestTags() {
        return userInterestTags;
    }

    public void setUserInterestTags(List<String> userInterestTags) {
        this.userInterestTags = userInterestTags;
    }

    public int getAnchorGrade() {
        return anchorGrade;
    }

    public void setAnchorGrade(int anchorGrade) {
        this.anchorGrade = anchorGrade;
    }

    public int getAnchorScore() {
        return anchorScore;
    }

    public void setAnchorScore(int anchorScore) {
        this.anchorScore = anchorScore;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }
    private String userTitle; //账户头衔

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    /**
     * Returns -2 unless parsing or setListeningDuration has written a value, which differs from
     * Java's default of 0.
     */
    public long getListeningDuration(){
        return listeningDuration;
    }

    public void setListeningDuration(long listeningDuration){
        this.listeningDuration = listeningDuration;
    }

    /**
     * The -2 initializer runs in the constructor, so it survives whenever the JSON lacks
     * listeningDuration.
     */
    private long listeningDuration = -2;

    public boolean isInUserGradeBlacklist() {
        return isInUserGradeBlacklist;
    }

    public void setInUserGradeBlacklist(boolean inUserGradeBlacklist) {
        isInUserGradeBlacklist = inUserGradeBlacklist;
    }

    /**
     * The key keeps the is prefix (isInUserGradeBlacklist), while the setter is named
     * setInUserGradeBlacklist.
     */
    private boolean isInUserGradeBlacklist;
    /**
     * The key gameSubscribeInfo fills gameModel. It has a getter but no setter.
     */
    @SerializedName("gameSubscribeInfo")
    private MyGameModel gameModel;//个人中心云游戏消息

    public MyGameModel getGameModel() {
        return gameModel;
    }

    public SignInEntry getSignInEntry() {
        return signInEntry;
    }

    /**
     * The key checkInRemindInfo fills signInEntry. This field is also read-only outside parsing.
     */
    @SerializedName("checkInRemindInfo")
    private SignInEntry signInEntry;//用户签到入口数据

    public int getNewComments() {
        return newComments;
    }

    public int getNewTingPraises() {
        return newTingPraises;
    }

    public int getNewTingComments() {
        return newTingComments;
    }

    /**
     * The key communityInfo gives a single object, while communityInfos on the next field gives a
     * list. The two are parsed and stored independently.
     */
    @SerializedName("communityInfo")
    private CommunityForMySpace communityForMySpace;


    /**
     * The list may be null when the key is absent. Neither getter falls back to the other field.
     */
    @SerializedName("communityInfos")
    private List<CommunityForMySpace> communityInfoList;

    /**
     * The key newerListenRewardActivityInfo fills inviteNewModel. Only getInviteNewModel exposes
     * it, with no setter.
     */
    @SerializedName("newerListenRewardActivityInfo")
    private MySpaceInviteNewModel inviteNewModel;//邀请有礼入口model

    public CommunityForMySpace getCommunityForMySpace() {
        return communityForMySpace;
    }

    public List<CommunityForMySpace> getCommunityInfoList() {
        return communityInfoList;
    }

    public AnchorCreditInfo getCreditInfo() {
        return creditInfo;
    }


    /**
     * The key creditInfo fills this object, which has only a getter. The int creditScore below is
     * a separate key with its own setter, and nothing ties the two together.
     */
    @SerializedName("creditInfo")
    private AnchorCreditInfo creditInfo;//信用分

    @SerializedName("creditScore")
    private int creditScore;


    /**
     * Under default naming the key is isStar. The accessors are isStar and setStar.
     */
    private boolean isStar;//是否口碑明星主播

    public int getAnchorIncreasedRank() {
        return anchorIncreasedRank;
    }

    public void setAnchorIncreasedRank(int anchorIncreasedRank) {
        this.anchorIncreasedRank = anchorIncreasedRank;
    }

    /**
     * With no annotation, the key is anchorUpgradeInfo, spelled with a lower-case g even though
     * the type name uses UpGrade.
     */
    private AnchorUpGradeInfo anchorUpgradeInfo;

    public AnchorUpGradeInfo getAnchorUpgradeInfo() {
        return anchorUpgradeInfo;
    }

    public void setAnchorUpgradeInfo(AnchorUpGradeInfo anchorUpgradeInfo) {
        this.anchorUpgradeInfo = anchorUpgradeInfo;
    }

    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public VipResourceInfo getVipResourceInfo() {
        return vipResourceInfo;
    }
    public void setVipResourceInfo(VipResourceInfo vipResourceInfo) {
        this.vipResourceInfo = vipResourceInfo;
    }

    /**
     * Annotated with the same name as the field, so the key is microLessonInfo.
     */
    @SerializedName("microLessonInfo")
    private MicroLessonInfo microLessonInfo;
    public MicroLessonInfo getMicroLessonInfo() {
        return microLessonInfo;
    }
    public void setMicroLessonInfo(MicroLessonInfo microLessonInfo) {
        this.microLessonInfo = microLessonInfo;
    }
    public AnchorManualInfo getAnchorManualInfo() {
        return anchorManualInfo;
    }

    public void setAnchorManualInfo(AnchorManualInfo anchorManualInfo) {
        this.anchorManualInfo = anchorManualInfo;
    }

    public AnchorPromotionInfo getAnchorPromotionInfo() {
        return anchorPromotionInfo;
    }

    public void setAnchorPromotionInfo(AnchorPromotionInfo anchorPromotionInfo) {
        this.anchorPromotionInfo = anchorPromotionInfo;
    }

    public PromotionIncomeInfo getPromotionIncomeInfo() {
        return promotionIncomeInfo;
    }

    public void setPromotionIncomeInfo(PromotionIncomeInfo promotionIncomeInfo) {
        this.promotionIncomeInfo = promotionIncomeInfo;
    }

    /**
     * Declared after its accessors. The annotation fixes the key as promotionIncomeInfo.
     */
    @SerializedName("promotionIncomeInfo")
    private PromotionIncomeInfo promotionIncomeInfo;

    @SerializedName("anchorValueInfo")
    private AnchorValueInfo anchorValueInfo;

    public AnchorValueInfo getAnchorValueInfo() {
        return anchorValueInfo;
    }

    public void setAnchorValueInfo(AnchorValueInfo anchorValueInfo) {
        this.anchorValueInfo = anchorValueInfo;
    }

    public int getLastDaySharedNum() {
        return lastDaySharedNum;
    }

    public void setLastDaySharedNum(int lastDaySharedNum) {
        this.lastDaySharedNum = lastDaySharedNum;
    }

    public int getTotalSharedNum() {
        return totalSharedNum;
    }

    public void setTotalSharedNum(int totalSharedNum) {
        this.totalSharedNum = totalSharedNum;
    }

    public MyLiveNobleInfo getLiveNobleInfo() {
        return liveNobleInfo;
    }

    /**
     * Unlike the other setters, this one returns this, so calls can be chained. For example,
     * model.setLiveNobleInfo(info).getLiveNobleInfo() returns info.
     */
    public HomePageModel setLiveNobleInfo(MyLiveNobleInfo liveNobleInfo) {
        this.liveNobleInfo = liveNobleInfo;
        return this;
    }

    public AnchorTagWrapper getAnchorTagInfo() {
        return anchorTagInfo;
    }

    public void setAnchorTagInfo(AnchorTagWrapper anchorTagInfo) {
        this.anchorTagInfo = anchorTagInfo;
    }

    public AnchorAdInfo getAnchorAdInfo() {
        return anchorAdInfo;
    }

    public void setAnchorAdInfo(AnchorAdInfo anchorAdInfo) {
        this.anchorAdInfo = anchorAdInfo;
    }

    /**
     * With no annotation, the key is anchorAdInfo. The field is null until it is parsed or set.
     */
    private AnchorAdInfo anchorAdInfo;

    public int getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }

    /**
     * Kept as a raw string. This class does not validate its format.
     */
    private String fansClubUrl;

    public String getFansClubUrl() {
        return fansClubUrl;
    }

    public void setFansClubUrl(String fansClubUrl) {
        this.fansClubUrl = fansClubUrl;
    }

    public MySpaceInviteNewModel getInviteNewModel() {
        return inviteNewModel;
    }

    public AnchorStoreInfo getAnchorStoreInfo() {
        return anchorStoreInfo;
    }

    public void setAnchorStoreInfo(AnchorStoreInfo anchorStoreInfo) {
        this.anchorStoreInfo = anchorStoreInfo;
    }

    private AnchorStoreInfo anchorStoreInfo;//主播个人中心小店信息

    public String getTopPic() {
        return topPic;
    }

    public void setTopPic(String topPic) {
        this.topPic = topPic;
    }

    /**
     * Paired with topPic. Both are stored as parsed, and neither accessor consults the other.
     */
    public boolean isTopPicIsXiaoyaDefault() {
        return topPicIsXiaoyaDefault;
    }

    public void setTopPicIsXiaoyaDefault(boolean topPicIsXiaoyaDefault) {
        this.topPicIsXiaoyaDefault = topPicIsXiaoyaDefault;
    }

    public String getOfficalWebsiteUrl() {
        return officalWebsiteUrl;
    }

    public void setOfficalWebsiteUrl(String officalWebsiteUrl) {
        this.officalWebsiteUrl = officalWebsiteUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public TalentResultModel getTalentResult() {
        return mTalentResult;
    }

    public void setTalentResult(TalentResultModel talentResult) {
        mTalentResult = talentResult;
    }

    public AnchorVipInfo getAnchorVipInfo() {
        return mAnchorVipInfo;
    }

    public void setAnchorVipInfo(AnchorVipInfo anchorVipInfo) {
        mAnchorVipInfo = anchorVipInfo;
    }

    public int getXiaoyaGrade() {
        return mXiaoyaGrade;
    }

    public void setXiaoyaGrade(int xiaoyaGrade) {
        mXiaoyaGrade = xiaoyaGrade;
    }

    public String getXiaoyaGradeIcon() {
        return mXiaoyaGradeIcon;
    }

    public void setXiaoyaGradeIcon(String xiaoyaGradeIcon) {
        mXiaoyaGradeIcon = xiaoyaGradeIcon;
    }

    public long getReceivedLikeCount() {
        return receivedLikeCount;
    }

    public void setReceivedLikeCount(long receivedLikeCount) {
        this.receivedLikeCount = receivedLikeCount;
    }

    private boolean needChangeNickname;                                //是否需要修改昵称
    /**
     * Paired with needChangeNickname. This class does not check whether the guide text is present
     * when the flag is true.
     */
    private String guideTextForChangeNickName;

    public boolean isNeedChangeNickname() {
        return needChangeNickname;
    }

    public void setNeedChangeNickname(boolean needChangeNickname) {
        this.needChangeNickname = needChangeNickname;
    }

    public String getGuideTextForChangeNickName() {
        return guideTextForChangeNickName;
    }

    public void setGuideTextForChangeNickName(String guideTextForChangeNickName) {
        this.guideTextForChangeNickName = guideTextForChangeNickName;
    }

    public int getWorks() {
        return mWorks;
    }

    public void setWorks(int works) {
        mWorks = works;
    }

    /**
     * With no annotation, the key is pointInfo. The field holds a nested object or null.
     */
    private HomePagePointInfo pointInfo;

    public HomePagePointInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(HomePagePointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }


    /**
     * Returns the object form, which is separate from the int from getXiaoyaGrade and the icon
     * from getXiaoyaGradeIcon. Each of the three is parsed from its own key.
     */
    public XiaoYaoGradeInfo getXiaoyaGradeInfo() {
        return xiaoyaGradeInfo;
    }

    public void setXiaoyaGradeInfo(XiaoYaoGradeInfo xiaoyaGradeInfo) {
        this.xiaoyaGradeInfo = xiaoyaGradeInfo;
    }

    /**
     * The key is xiaoyaGradeInfo, differing only in case from the xiaoyaGrade key that feeds
     * mXiaoyaGrade.
     */
    private XiaoYaoGradeInfo xiaoyaGradeInfo;


    public UserGradeInfo getUserGradeInfo() {
        return userGradeInfo;
    }

    public void setUserGradeInfo(UserGradeInfo userGradeInfo) {
        this.userGradeInfo = userGradeInfo;
    }

    public UserDecoratorInfo getUserDecoratorInfo() {
        return userDecoratorInfo;
    }

    public void setUserDecoratorInfo(UserDecoratorInfo userDecoratorInfo) {
        this.userDecoratorInfo = userDecoratorInfo;
    }

    /**
     * With no annotation, the key is popupInfo. The field is null until it is parsed or set.
     */
    private MySpacePopupInfo popupInfo;
    public MySpacePopupInfo getPopupInfo() {
        return popupInfo;
    }

    public void setPopupInfo(MySpacePopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    /**
     * The key is visitInfo. This field is independent of the other nested info objects.
     */
    private AnchorSpaceVisitInfo visitInfo;
    public AnchorSpaceVisitInfo getVisitInfo() {
        return visitInfo;
    }

    public void setVisitInfo(AnchorSpaceVisitInfo visitInfo) {
        this.visitInfo = visitInfo;
    }

    /**
     * The key is vipInfo. This object is kept apart from vipResourceInfo, mAnchorVipInfo and the
     * scalar VIP fields, and nothing here reconciles them.
     */
    private HomePageVipInfo vipInfo;

    public HomePageVipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(HomePageVipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }
    private HomePageTopPicInfo topPicInfo;
    public HomePageTopPicInfo getTopPicInfo() {
        return topPicInfo;
    }

    public void setTopPicInfo(HomePageTopPicInfo topPicInfo) {
        this.topPicInfo = topPicInfo;
    }
    /**
     * The parameter is named attentionTag, but the method stores it in childTag, which the JSON
     * key childTag also fills.
     */
    public void setChildTag(ChildTag attentionTag){
        this.childTag = attentionTag;
    }

    public ChildTag getChildTag(){
        return childTag;
    }

    public boolean isShowPaid(){
        return showPaid;
    }
    /**
     * showPaid is a boolean, while parentPaidStatus on the next line is a free-form String. This
     * class does not interpret either value.
     */
    private boolean showPaid;
    private String parentPaidStatus;

    public void setShowPaid(boolean showPaid) {
        this.showPaid = showPaid;
    }

    public String getParentPaidStatus() {
        return parentPaidStatus;
    }

    public void setParentPaidStatus(String parentPaidStatus) {
        this.parentPaidStatus = parentPaidStatus;
    }
    /**
     * Exposes userGroupInfo under a shorter name. This is the object that shouldShowGroup
     * inspects.
     */
    public UserGroupInfo getGroupInfo() {
        return userGroupInfo;
    }

    public void setGroupInfo(UserGroupInfo userGroupInfo) {
        this.userGroupInfo = userGroupInfo;
    }

    /**
     * Returns true only when userGroupInfo exists and reports more than zero groups. A null object
     * gives false, and so does a count of 0 or a negative count. The model's own groupCount field
     * plays no part.
     */
    public boolean shouldShowGroup() {
        // The && evaluates the null check first, so getGroupCount is never called on a null
        // object.
        if (userGroupInfo != null && userGroupInfo.getGroupCount() > 0){
            return true;
        }
        return false;
    }

    public UserMedalInfo getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(UserMedalInfo medalInfo) {
        this.medalInfo = medalInfo;
    }

    /**
     *  得到头像框
     */
    public String getAvatarKKUrl(){
        // TextUtils.isEmpty treats both null and a zero-length string as empty. For example, a
        // decorator whose image box is empty, together with an avatar URL of "a.png", falls
        // through to the avatar branch and returns "a.png".
        if(userDecoratorInfo!=null && !TextUtils.isEmpty(userDecoratorInfo.getImageBox())){
            return userDecoratorInfo.getImageBox();
        }else if(userAvatarInfo!=null && !TextUtils.isEmpty(userAvatarInfo.getAvatarUrl())){
           // This branch runs only when the decorator object is null or its image box is empty.
           return userAvatarInfo.getAvatarUrl();
        }
        // The result is an empty string rather than null when neither object supplies a URL, so
        // callers can use the result without a null check.
        return "";
    }

    public int getAnchorCategoryId() {
        return anchorCategoryId;
    }

    public void setAnchorCategoryId(int anchorCategoryId) {
        this.anchorCategoryId = anchorCategoryId;
    }

    /**
     * May return null, as described for anchorIsOriginal. Callers should compare against
     * Boolean.TRUE instead of unboxing.
     */
    public Boolean getAnchorIsOriginal() {
        return anchorIsOriginal;
    }

    public void setAnchorIsOriginal(Boolean anchorIsOriginal) {
        this.anchorIsOriginal = anchorIsOriginal;
    }
    /**
     * With no annotation, the key is showRealNameGuide. The flag defaults to false when absent.
     */
    public boolean isShowRealNameGuide() {
        return showRealNameGuide;
    }

    public void setShowRealNameGuide(boolean showRealNameGuide) {
        this.showRealNameGuide = showRealNameGuide;
    }

    /**
     * Declared last, after its accessors, which has no effect on Java or on Gson field mapping.
     */
    private boolean showRealNameGuide;
}
