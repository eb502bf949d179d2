/*
 * Stand-in for ShareSDK's WechatMoments platform, which no package registry serves: its name.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
