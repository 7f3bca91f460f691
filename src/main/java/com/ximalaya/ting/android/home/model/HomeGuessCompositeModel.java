/*
 * Groups the two lists of a guess-you-like section, podcast categories and tracks, each typed by a
 * nested model of HomeItemCommonInfo. The getters and setters only read and write the public
 * fields, handing the same list references in and out.
 */
package com.ximalaya.ting.android.home.model;

import java.util.List;

/**
 * 猜你喜欢，组合专辑和声音
 */
public class HomeGuessCompositeModel {
    /**
     * Either list may be null when it was never set.
     */
    public List<HomeItemCommonInfo.PodcastCategoriesModel> podcastCategories;
    public List<HomeItemCommonInfo.GuessYouLikeTracksModel> guessYouLikeTracks;

    public List<HomeItemCommonInfo.PodcastCategoriesModel> getPodcastCategories() {
        return podcastCategories;
    }

    public void setPodcastCategories(List<HomeItemCommonInfo.PodcastCategoriesModel> podcastCategories) {
        this.podcastCategories = podcastCategories;
    }

    public List<HomeItemCommonInfo.GuessYouLikeTracksModel> getGuessYouLikeTracks() {
        return guessYouLikeTracks;
    }

    public void setGuessYouLikeTracks(List<HomeItemCommonInfo.GuessYouLikeTracksModel> guessYouLikeTracks) {
        this.guessYouLikeTracks = guessYouLikeTracks;
    }
}
