/*
 * The fields are static so a test can read what the service's builder received after the service
 * is done with it. Each intercepted setter returns the real builder so chained calls keep working.
 */
package com.rentario.clixjob.webtoapp;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Robolectric leaves VpnService.Builder to the device: this one records what is asked of it. */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    static final List<String> routes = new ArrayList<>();
    static String session;
    static ParcelFileDescriptor established;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // The address is accepted but not recorded.
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder setSession(String name) {
        session = name;
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        // A temporary file opened read-write gives establish a real descriptor that the service
        // can hold and later close; the same descriptor is kept in established for the test to
        // inspect.
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        established = ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        return established;
    }
}
