/*
 * Carries one beautify settings report: the user and live session, the scene and operation, plus a
 * nested block of effect intensities whose fields start at the defaults from
 * BeautifySettingConstants.
 */
package com.ximalaya.ting.android.host.live.video_beautify;

public class BeautifyPostData {
        public long uid;
        public long liveId;
        public String scene;
        public String operation;
        public String prop;
        /**
         * The nested block stays null until it is assigned, even though the fields inside a new
         * BeautyParamater already hold defaults.
         */
        public BeautyParamater data;

        public static class BeautyParamater {
            public int bigEye = BeautifySettingConstants.RESHAPE_BIGEYE_DEFAULT; //大眼 0-100  默认35
            public int cheekbone = BeautifySettingConstants.RESHAPE_XIAEGU_DEFAULT; //瘦颧骨  0-100  默认15
            public int jawbone = BeautifySettingConstants.RESHAPE_QUANGU_DEFAULT; //瘦下颚 0-100  默认15
            public int nose = BeautifySettingConstants.RESHAPE_THIN_NOSE_DEFAULT; //瘦鼻 0-100  默认20
            public int mouth = BeautifySettingConstants.RESHAPE_MOUSE_SHAPE_DEFAULT; //嘴大小 0-100  默认15
            public int cutFace = BeautifySettingConstants.RESHAPE_SMALL_FACE_DEFAULT ; //小脸 0-100  默认20
            public int thinface = BeautifySettingConstants.RESHAPE_THINFACE_DEFAULT; //窄脸 0-100  默认40
            public int smilesFolds = BeautifySettingConstants._4ITEMS_FALINWEN_DEFAULT;  //法令纹 0-100  默认30

            /**美肌项*/
            public int smooth = BeautifySettingConstants.FACE_SMOOTH_DEFAULT; //磨皮 0-100  默认60
            public int whiten = BeautifySettingConstants.FACE_WHITEN_DEFAULT; // 美白 0-100  默认30
            public int sharp = BeautifySettingConstants.FACE_SHARPEN_DEFAULT; // 锐化 0-100  默认40
            //滤镜强度
            public int filterNum;
            public String filterName;
        }

}
