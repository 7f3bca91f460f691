package com.ximalaya.ting.android.host.model;

/** An item of a sectioned list: its section, id and the section's head message. */
public interface ISection {
    int getSection();

    void setSection(int section);

    long getId();

    void setId(long id);

    String getHeadMessage();

    void setHeadMessage(String headMessage);
}
