package uk.co.galnorio.thermalib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers receivers for device events with Android's local broadcast system.
 */
class LocalBroadcasts {

    /**
     * Built once when the class loads and shared by every registration. Each receiver gets all
     * thirteen actions below.
     */
    private static IntentFilter filter;

    static {
        // Create Intent filter for local broadcaster.
        filter = new IntentFilter();
        filter.addAction("uk.co.galnorio.thermalib.dnew");
        filter.addAction("uk.co.galnorio.thermalib.ddel");
        filter.addAction("uk.co.galnorio.thermalib.dscncmplt");
        filter.addAction("uk.co.galnorio.thermalib.dcnxchng");
        filter.addAction("uk.co.galnorio.thermalib.dmsg");
        filter.addAction("uk.co.galnorio.thermalib.dupd");
        filter.addAction("uk.co.galnorio.thermalib.drfrcmplt");
        filter.addAction("uk.co.galnorio.thermalib.dnot");
        filter.addAction("uk.co.galnorio.thermalib.dscnerr");
        filter.addAction("uk.co.galnorio.thermalib.drssi");
        filter.addAction("uk.co.galnorio.thermalib.dbat");
        filter.addAction("uk.co.galnorio.thermalib.unxdscn");
        filter.addAction("uk.co.galnorio.thermalib.drdy");
    }

    /**
     * Only broadcasts sent through the same LocalBroadcastManager in this process reach the
     * receiver.
     */
    static void registerReceiver(Context context, DeviceEventReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Any object that is not a BroadcastReceiver is ignored. Pass the same instance that was
     * registered.
     */
    static void unregisterReceiver(Context context, Object receiver) {
        if (receiver instanceof BroadcastReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver((BroadcastReceiver)receiver);
        }
    }

}
