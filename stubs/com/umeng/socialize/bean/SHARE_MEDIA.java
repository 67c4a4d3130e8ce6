/* Stand-in for the Umeng share service, which is not served in the form this app calls it: share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only QQ here; the library lists many platforms.
     */
    QQ
}
