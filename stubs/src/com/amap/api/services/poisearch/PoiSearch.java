/* Plain stand-in for the AMap search SDK (not served): place search; there is no place data here, so a search answers
   (code 1000, on the main thread) from what it is given: a query text searched around a centre finds one place of that
   name at the centre; anything else finds none. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                    if (bound != null && query.text != null && query.text.length() > 0) {
                        pois.add(new PoiItem("1", bound.center, query.text, ""));
                    }
                    listener.onPoiSearched(new PoiResult(query, pois), 1000);
                }
            }
        });
    }

    public static class Query {
        private final String text;

        public Query(String query, String ctgr, String city) {
            this.text = query;
        }

        public void setPageSize(int size) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
