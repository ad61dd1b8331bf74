package app.payee2;

import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.location.LocationResult;

import java.util.Objects;

public final class LocationUpdateCallback extends h3.b_2 {
    public final FundTransferFragment owner;

    public LocationUpdateCallback(FundTransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(LocationResult locationResult) {
        // A null result is ignored.
        if (locationResult == null) {
            return;
        }

        for (Location location : locationResult.b) {
            if (location != null) {
                location.getLatitude();
                location.getLongitude();

                final p2.b_2 client = owner.locationClient;
                // With no client set, the location is ignored and the callback stays registered.
                if (client != null) {
                    // Unregister this callback from further location updates
                    LocationUpdateCallback listener = owner.locationListener;
                    String listenerType = h3.b_2.class.getSimpleName();
                    s2.i_2.f(listener, "Listener must not be null");
                    // The listener is keyed by the simple name of its base type, so an empty name
                    // would throw here.
                    if (TextUtils.isEmpty(listenerType)) {
                        throw new IllegalArgumentException("Listener type must not be empty");
                    }
                    q2.h_2.a_2 listenerKey = new q2.h_2.a_2<>(listener, listenerType);

                    q2.e_2 manager = client.j;
                    Objects.requireNonNull(manager);
                    o3.d_2 completionSource = new o3.d_2<>();
                    manager.g(completionSource, 0, client);
                    q2.t0_2 registration = new q2.t0_2(listenerKey, completionSource);

                    Handler handler = manager.n;
                    // The removal is posted to the manager's handler, so it runs on that handler's
                    // thread rather than here.
                    handler.sendMessage(handler.obtainMessage(13, new q2.j0_2(registration, manager.i.get(), client)));

                    o3.o_2 task = completionSource.a;
                    o.a_2 continuation = new o.a_2();
                    Objects.requireNonNull(task);
                    o3.m_2 executor = o3.e_2.a;
                    o3.o_2 resultTask = new o3.o_2<>();
                    task.b.a(new o3.f_2<>(executor, continuation, resultTask));
                    // Every non-null location in the batch repeats this removal.
                    task.h();
                }
            }
        }
    }
}
