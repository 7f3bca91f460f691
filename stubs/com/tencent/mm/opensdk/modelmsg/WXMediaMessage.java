// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the registry refuses the artifact, and the real SDK talks
// to the installed WeChat app. Here WeChat is never installed: requests are not sent and no response ever arrives.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    /** The content of a message: text, image, music, web page, mini program... */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public String messageExt;
    public IMediaObject mediaObject;
}
