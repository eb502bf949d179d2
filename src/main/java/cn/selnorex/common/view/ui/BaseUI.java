package cn.selnorex.common.view.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import cn.selnorex.common.utils.DialogUtil;
import cn.selnorex.presenter.implement.PBluetoothCall;
import cn.selnorex.presenter.implement.PDBCall;
import cn.selnorex.presenter.implement.POtaCall;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServerCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVOtaCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.server.mode.base.BaseResponse;

/**
 * A screen of the app. UIManager creates it with the activity as its context, calls init() once
 * and initData() each time it is shown, and puts {@link #middle} in the activity's container.
 */
public abstract class BaseUI implements View.OnClickListener {

    /** Asks for the write-storage permission; the answer comes back through this code. */
    public static final int REQUEST_WRITE_STORAGE = 100;

    protected Context context;
    protected Activity activity;
    /** The screen's view, put in the activity's container. */
    protected ViewGroup middle;
    /** Data handed on from the screen that opened this one. */
    protected Bundle bundle;
    protected Handler handler;
    /** What {@link #grantedWriteStorageDetail()} does once the permission is granted. */
    protected int grantedPermissionType;
    protected PVSPCall pvSpCall = PSP.INSTANCE;
    protected PVServerCall pvServerCall = PServerCall.INSTANCE;
    protected PVBluetoothCall pvBluetoothCall = PBluetoothCall.INSTANCE;
    protected PVDBCall pvDbCall = PDBCall.INSTANCE;
    protected PVOtaCall pvOtaCall = POtaCall.INSTANCE;
    /**
     * A single Runnable instance, so that removeCallbacks in startTimer and stopTimer can find the
     * pending post.
     */
    private final Runnable overTime = () -> {
        DialogUtil.INSTANCE.closeDialog();
        onOverTime();
    };

    /** Server answers, handed to {@link #onServerSuccess} and {@link #onServerFail} on the main thread. */
    protected PVServerCallback pvServerCallback = new PVServerCallback() {
        @Override
        public void onSuccess(RequestType requestType, BaseResponse baseResponse) {
            onServerSuccess(requestType, baseResponse);
        }

        @Override
        public void onFail(RequestType requestType, int errorCode) {
            onServerFail(requestType, errorCode);
        }
    };

    /** Watch answers, handed to the screen's own handlers. */
    protected PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(BluetoothCommandType bluetoothCommandType) {
            onBluetoothSuccess(bluetoothCommandType);
        }

        @Override
        public void onFail(BluetoothCommandType bluetoothCommandType) {
            onBluetoothFail(bluetoothCommandType);
        }

        @Override
        public void onBluetoothOff() {
            // Qualified because a bare onBluetoothOff() here would call this callback's own method
            // and recurse without end.
            BaseUI.this.onBluetoothOff();
        }

        @Override
        public void onOverTime() {
            // Qualified for the same reason: a bare onOverTime() would recurse.
            BaseUI.this.onOverTime();
        }
    };

    public BaseUI(Context context) {
        this.context = context;
        // The context must be an Activity; anything else throws ClassCastException when the screen
        // is made.
        this.activity = (Activity) context;
    }

    /** The screen's id from {@link ID}. */
    public abstract String getID();

    /** Builds the screen's view; runs once. */
    public abstract void init();

    /** Fills the screen; runs each time it is shown. */
    public void initData() {
    }

    public Context getContext() {
        return context;
    }

    public PVSPCall getPvSpCall() {
        return pvSpCall;
    }

    public ViewGroup getMiddle() {
        return middle;
    }

    public void setMiddle(ViewGroup middle) {
        this.middle = middle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Makes this screen the click listener of each view given. */
    protected void setOnClickListener(View... views) {
        for (View view : views) {
            // Null entries are skipped, so views missing from a layout can be passed.
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void setEventBus(boolean isOpen) {
        // The isRegistered checks let this run on every showing, because EventBus throws on a
        // second register. A registering class also needs a @Subscribe method, or EventBus throws.
        if (isOpen && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (!isOpen && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The back key and the title bar's back button. */
    public void goBack() {
    }

    /** The title bar's save or edit button. */
    public void goSave() {
    }

    /** The title bar's date button. */
    public void goDate(View view) {
    }

    /** The title bar's sync button. */
    public void goSync() {
    }

    public void goShare() {
    }

    public void goUpdate() {
    }

    public void goBatteryUpdate() {
    }

    public void goShortcutSettings(boolean isSave) {
    }

    public void onServerSuccess(PVServerCallback.RequestType requestType, BaseResponse baseResponse) {
    }

    /** Codes 2018 and 8003 mean the login is no longer valid: the login-invalid dialog shows. */
    public void onServerFail(PVServerCallback.RequestType requestType, int errorCode) {
        // Every failure closes the progress dialog, whatever the code.
        DialogUtil.INSTANCE.closeDialog();
        if (errorCode == 2018 || errorCode == 8003) {
            DialogUtil.INSTANCE.showFindMobileDialog(activity);
        }
    }

    public void onBluetoothSuccess(PVBluetoothCallback.BluetoothCommandType bluetoothCommandType) {
    }

    public void onBluetoothFail(PVBluetoothCallback.BluetoothCommandType bluetoothCommandType) {
    }

    public void onBluetoothOff() {
    }

    public void onOverTime() {
    }

    /**
     * Times a command to the watch, whose progress dialog is up: unless {@link #stopTimer()} comes
     * within {@code timeSeconds}, the dialog closes and {@link #onOverTime()} runs.
     */
    protected void startTimer(int timeSeconds) {
        // Bound to the main looper, so overTime runs on the main thread whichever thread starts
        // the timer.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        // A new start replaces a pending timeout instead of adding a second one.
        handler.removeCallbacks(overTime);
        // 1000L keeps the product a long: 20 seconds posts 20000 ms.
        handler.postDelayed(overTime, timeSeconds * 1000L);
    }

    /** The command answered: the timer stops and the progress dialog closes. */
    protected void stopTimer() {
        if (handler != null) handler.removeCallbacks(overTime);
        // The dialog closes even if no timer was started.
        DialogUtil.INSTANCE.closeDialog();
    }

    /** The numbers of the watch's last answer. */
    protected long[] getBluetoothDataLongArray() {
        // Read from PBluetoothCall.INSTANCE, not from any callback argument.
        return PBluetoothCall.INSTANCE.getLastData();
    }

    /** Asks for the write-storage permission and runs {@link #grantedWriteStorageDetail()} once it is held. */
    protected void openPermissionWriteStorage() {
        // These Activity permission methods exist only from API 23 on.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            grantedWriteStorageDetail();
        } else {
            // The answer arrives at the activity's own onRequestPermissionsResult, not at this
            // screen.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // An empty result means the request was cancelled. A cancelled or denied request runs
        // nothing.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grantedWriteStorageDetail();
        }
    }

    protected void grantedWriteStorageDetail() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        // False leaves the touch unconsumed.
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
