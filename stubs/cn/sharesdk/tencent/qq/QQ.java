/*
 * Stand-in for ShareSDK's QQ platform, which no package registry serves: its name.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
