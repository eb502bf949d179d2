/*
 * Stand-in for ShareSDK's Wechat platform, which no package registry serves: its name.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
