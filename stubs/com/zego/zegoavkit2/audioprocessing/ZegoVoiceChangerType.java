// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.audioprocessing;

public enum ZegoVoiceChangerType {
    CHANGER_OFF(0),
    MEN_TO_CHILD(1),
    MEN_TO_WOMEN(2),
    WOMEN_TO_CHILD(3),
    WOMEN_TO_MEN(4),
    FOREIGNER(5),
    OPTIMUS_PRIME(6),
    AI_ROBOT(7),
    ELUSIVE(8),
    MALE_MAGNETIC(9),
    FEMALE_FRESH(10),
    FEMALE_ENERGETIC(11),
    RICHNESS(12),
    MUFFLED(13),
    ROUNDNESS(14),
    FULLNESS(15),
    CLEAR(16),
    HIGHLY_RESONANT(17),
    LOUD_CLEAR(18),
    DICTIONARIES(19);

    public final int value;

    ZegoVoiceChangerType(int value) {
        this.value = value;
    }
}
