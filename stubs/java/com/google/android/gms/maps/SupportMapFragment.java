// Stand-in for Google Maps' SupportMapFragment (its map renderer is in Google Play services, not available here): a support Fragment whose getMapAsync hands over a stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders nothing, unlike the real fragment: its view is an empty FrameLayout, and getMapAsync
 * callbacks get a map that only records calls.
 */
public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(inflater.getContext().getResources().getDisplayMetrics().density);
        mainHandler.post(this::deliver);
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) throw new NullPointerException("callback must not be null.");
        waiting.add(callback);
        if (map != null) mainHandler.post(this::deliver);
    }

    private void deliver() {
        while (map != null && !waiting.isEmpty()) waiting.remove(0).onMapReady(map);
    }
}
