package com.ximalaya.ting.android.xmabtest.model;

import java.util.List;

/** The A/B answer: the experiments the user is in and the fixed features (parsed with Gson). */
public class ABExperimentModel {

    public List<Experiments> experiments;
    public List<Experiments.Config> solidFeatures;

    public static class Experiments {
        public String xabtestId;
        /** 6: keep the value read last time. */
        public int expStatus;
        /** The user was put into the experiment (reading a value logs it). */
        public boolean isDiversion;
        public List<Config> configs;

        /** One value of an experiment. type 3 is a string. */
        public static class Config {
            public String name;
            public String value;
            public int type;
            public String xabtestId;
        }
    }
}
