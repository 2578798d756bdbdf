/*
 * Stand-in for the WeChat OpenSDK's WXMediaMessage: the message shared to or shown from WeChat.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** The content of a message: text, image, web page or mini program. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
    public String messageExt;
}
