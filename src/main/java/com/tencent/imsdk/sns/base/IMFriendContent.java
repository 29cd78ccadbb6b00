package com.tencent.imsdk.sns.base;

/** What an invitation or a message to friends carries. */
public class IMFriendContent {
    /**
     * The type is always sent; null string fields are left out of the request.
     */
    public int type;
    public String title;
    public String user;
    public String content;
    public String link;
    public String thumbPath;
    public String imagePath;
    public String extraJson;
}
