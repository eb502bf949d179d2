package cn.selnorex.presenter.interfaces;

public interface PVBluetoothCallback {
    enum BluetoothCommandType {}
    void onSuccess(BluetoothCommandType bluetoothCommandType);
    void onFail(BluetoothCommandType bluetoothCommandType);
    void onBluetoothOff();
    void onOverTime();
}
