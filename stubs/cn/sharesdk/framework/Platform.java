/*
 * Stand-in for ShareSDK's Platform, which no package registry serves: a share target by name.
 */
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
