/*
 * Carries the fields of one pushed message as public, unvalidated members. It implements
 * Serializable, so the whole object can be written as Java serialized data.
 */
package com.obvadex.union.inner;

import java.io.Serializable;

/**
 * 推送消息内容
 */
public class PushMessageInfo implements Serializable {
    public String appname;
    public int acttype;
    public String downloadurl;
    public String filehash;
    public long filesize;
    public int isforce;
    public String msgid;
    public long time;
    public String title;
    public String msgtype;
    public String content;
    public String versionname;
    public String versioncode;
    public String icon;
    public String packagename;
    public int showtype;
}
