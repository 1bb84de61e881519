/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): the vendor
 * push settings, kept as set (the in-process IM pushes nothing).
 */
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
}
