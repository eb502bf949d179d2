package cn.selnorex.presenter.interfaces;

import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;

/**
 * Transfers to the watch's firmware: images of the custom watch faces.
 */
public interface PVOtaCall {
    /** Sends {@code image} ({@code length} as 4 bytes) to the watch {@code dfuName}, at the place {@code order} gives. */
    void updateImage(String dfuName, byte[] length, byte[] image, byte[] order, IUpdateProgressCallBack callback);
}
