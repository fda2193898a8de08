/* Stand-in for the UMeng share SDK (not rebuilt): the platforms this app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
