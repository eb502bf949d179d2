package cn.selnorex.presenter.interfaces;

/**
 * Answers of the watch.
 */
public interface PVBluetoothCallback {

    /**
     * Passed back to the callback, so one callback can tell its commands apart.
     */
    enum BluetoothCommandType {
        GET_CUSTOMIZE_WATCH_FACE,
        SET_CUSTOMIZE_WATCH_FACE,
        DEL_CUSTOMIZE_WATCH_FACE,
        GET_BATTERY
    }

    void onSuccess(BluetoothCommandType bluetoothCommandType);

    void onFail(BluetoothCommandType bluetoothCommandType);

    void onBluetoothOff();

    /** The watch did not answer in time. */
    void onOverTime();
}
