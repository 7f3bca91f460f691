package com.ximalaya.ting.android.opensdk.player.advertis.followheart;

/**
 * The "follow your heart" prompt's config (json): on or off, the prompt's sound, how far to skip
 * (s), and when to prompt (strategy and how many times).
 */
public class FollowHeartConfig {
    private boolean enable;
    private String promptUrl;
    private int skipTime;
    private PromptStrategy promptStrategy;

    public boolean isEnable() {
        return enable;
    }

    public String getPromptUrl() {
        return promptUrl;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public PromptStrategy getPromptStrategy() {
        return promptStrategy;
    }

    public static class PromptStrategy {
        private int strategy;
        private int promptSize;

        public int getStrategy() {
            return strategy;
        }

        public int getPromptSize() {
            return promptSize;
        }
    }
}
