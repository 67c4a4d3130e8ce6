/*
 * Checks that each binder interface's proxy marshals every call and that its stub unmarshals it
 * into the matching method with equal arguments. remote wraps a stub in a Binder with no attached
 * interface, so asInterface gets no local object and must build a proxy. Calls then travel as
 * Parcels through transact into the stub's onTransact. Each stub records its calls into calls as
 * strings, or keeps a passed object in received, and the tests compare both after the calls.
 */
package com.ss.tk.oas;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Each interface is reached through its proxy: the client's binder is not the stub, it hands
 * each transaction on to it, as a binder from another process would.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    /**
     * One Arrays.toString entry per recorded call, in arrival order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the last listener or callback handed to a stub.
     */
    private Object received;

    private static IBinder remote(final Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact on the stub runs its onTransact with the same data and reply
                // parcels, so replies written by the stub reach the proxy.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    private void call(Object... args) {
        calls.add(Arrays.toString(args));
    }

    @Test
    public void listenerManagerCallsReachTheStub() throws RemoteException {
        ListenerManager.ListenerManagerStub stub = new ListenerManager.ListenerManagerStub() {
            public void setRewardListener(RewardAdInteractionListener l) { received = l; }
            public void notifyStatus(String k, boolean s, int c, String m) { call("status", k, s, c, m); }
            public void setAdStatusListener(AdStatusListener l) { received = l; }
            public void removeListener(String t) { call("remove", t); }
            public void setDownloadListener(TTAppDownloadListener l) { received = l; }
            public void reportEvent(String e, long s, long d, String p1, String p2) { call("event", e, s, d, p1, p2); }
            public void registerStatusCallback(String t, StatusCallback c) { received = c; call("status cb", t); }
            public void setPriority(String p, int l) { call("priority", p, l); }
            public void registerDataCallback(String t, DataCallback c) { received = c; call("data cb", t); }
            public void setProperty(String k, String v) { call("property", k, v); }
        };
        ListenerManager client = ListenerManager.ListenerManagerStub.asInterface(remote(stub));
        // Through the wrapper asInterface returns a proxy, while on the stub itself it returns the
        // stub unchanged.
        assertNotSame(stub, client);
        assertSame(stub, ListenerManager.ListenerManagerStub.asInterface(stub));

        client.notifyStatus("load", true, 3, "ok");
        client.removeListener("reward");
        // 1L << 33 does not fit in an int, so it must arrive as 8589934592, and the null string
        // must arrive as null.
        client.reportEvent("show", 1L << 33, 250L, "a", null);
        client.setPriority("high", 9);
        client.setProperty("key", "value");
        StatusCallback status = new StatusCallback.StatusCallbackStub() { };
        client.registerStatusCallback("s", status);
        // Within one process the binder read back from the Parcel is the stub itself, so the
        // callback arrives as the very same object.
        assertSame(status, received);
        DataCallback data = new DataCallback.DataCallbackStub() { };
        client.registerDataCallback("d", data);
        assertSame(data, received);
        AdStatusListener ad = new AdStatusListener.AdStatusListenerStub() { };
        client.setAdStatusListener(ad);
        assertSame(ad, received);
        // A null listener must come through as null, replacing the ad listener stored just before.
        client.setRewardListener(null);
        assertNull(received);
        // The set*Listener methods only store received, so just the seven recorded calls appear,
        // in the order they were made.
        assertEquals(Arrays.asList("[status, load, true, 3, ok]", "[remove, reward]",
                "[event, show, 8589934592, 250, a, null]", "[priority, high, 9]", "[property, key, value]",
                "[status cb, s]", "[data cb, d]"), calls);
    }

    @Test
    public void rewardListenerCallsReachTheStub() throws RemoteException {
        RewardAdInteractionListener client = RewardAdInteractionListener.RewardAdInteractionListenerStub.asInterface(
                remote(new RewardAdInteractionListener.RewardAdInteractionListenerStub() {
                    public void onAdShow() { call("show"); }
                    public void onAdClick() { call("click"); }
                    public void onAdClose() { call("close"); }
                    public void onVideoStart() { call("start"); }
                    public void onVideoComplete() { call("complete"); }
                    public void onRewardVerify(boolean v, int a, String n) { call("verify", v, a, n); }
                    public void onRewardArrived() { call("arrived"); }
                }));
        client.onAdShow();
        client.onAdClick();
        client.onAdClose();
        client.onVideoStart();
        client.onVideoComplete();
        // The false flag, the int amount and the string must all arrive unchanged.
        client.onRewardVerify(false, 20, "coins");
        client.onRewardArrived();
        assertEquals(Arrays.asList("[show]", "[click]", "[close]", "[start]", "[complete]",
                "[verify, false, 20, coins]", "[arrived]"), calls);
    }

    @Test
    public void downloadListenerCallsReachTheStub() throws RemoteException {
        TTAppDownloadListener client = TTAppDownloadListener.TTAppDownloadListenerStub.asInterface(
                remote(new TTAppDownloadListener.TTAppDownloadListenerStub() {
                    public void onDownloadStart() { call("start"); }
                    public void onDownloadActive(long t, long d, String p, String a) { call("active", t, d, p, a); }
                    public void onDownloadFailed(long t, long d, String p, String a) { call("failed", t, d, p, a); }
                    public void onDownloadFinished(long t, long d, String p, String a) { call("finished", t, d, p, a); }
                    public void onInstalled(long t, String p, String a) { call("installed", t, p, a); }
                    public void onDownloadPaused(String p, String a) { call("paused", p, a); }
                }));
        client.onDownloadStart();
        // Two long values and two strings must keep their order through the parcel; the install
        // call carries one long.
        client.onDownloadActive(100, 40, "pkg", "App");
        client.onDownloadFailed(100, 41, "pkg", "App");
        client.onDownloadFinished(100, 100, "pkg", "App");
        client.onInstalled(1234, "pkg", "App");
        client.onDownloadPaused("pkg", "App");
        assertEquals(Arrays.asList("[start]", "[active, 100, 40, pkg, App]", "[failed, 100, 41, pkg, App]",
                "[finished, 100, 100, pkg, App]", "[installed, 1234, pkg, App]", "[paused, pkg, App]"), calls);
    }
}
