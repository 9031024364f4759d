/*
 * Places one AMap marker per station and moves the camera so the stations are in view. The
 * constructor turns each station's getSlat and getSlng into a PoiItem, so poiItems, list and,
 * after addToMap, markers share one index order. addToMap stores that index on each marker,
 * zoomToSpan frames the points, and getPoiIndex and getPoiItem map a marker back to its station
 * position.
 */
package com.raldeno.chongdianzhuang.beanall;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class MyPoiOverlay {
    private AMap aMap;
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    BitmapDescriptor bitmapDescriptor;
    private List<StationData> list = new ArrayList<StationData>();
    private int padding;


    /**
     * The list field refers to the caller's list itself, while poiItems is built only once here,
     * so the size of poiItems fixes how many markers addToMap adds, and getMarker reads
     * coordinates from the list at the time it is called.
     */
    public MyPoiOverlay(AMap amap, List<StationData> stations, BitmapDescriptor bitmapDescriptor, int padding) {
        aMap = amap;
        list = stations;
        this.bitmapDescriptor = bitmapDescriptor;
        this.padding = padding;
        for(int i=0;i<stations.size();i++){
            LatLonPoint latLotPoint=new LatLonPoint(stations.get(i).getSlat(),stations.get(i).getSlng());
            // Only the coordinates are set; the id, title and snippet arguments are null.
            PoiItem mPoiItem=new PoiItem(null,latLotPoint, null,null);
            poiItems.add(mPoiItem);
        }
    }

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        try {
            for (int i = 0; i < poiItems.size(); i++) {
                Marker marker = aMap.addMarker(getMarker(i));
                // The index stored as the marker object equals the station's position in list.
                marker.setObject(i);
                markers.add(marker);

            }
        } catch (Throwable e) {

            // Any failure stops the loop and leaves markers with only the entries added before it,
            // for example a sid that Integer.valueOf cannot parse.
            e.printStackTrace();

        }

    }

    /**
     * 去掉PoiOverlay上所有的Marker。
     */
    public void removeFromMap() {
        // Markers are removed from the map and from the list, so a later addToMap starts the
        // indexes from 0 again.
        for (Marker mark : markers) {
            mark.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头到当前的视角。
     * marker之间留边界
     */
    public void zoomToSpan() {
        try {
            if (poiItems != null && poiItems.size() > 0) {
                if (aMap == null) {
                    return;
                }
                // A single point gives bounds with no extent, so this case centers the camera on
                // that point at zoom level 18 instead.
                if(poiItems.size()==1){
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(),poiItems.get(0).getLatLonPoint().getLongitude()), 18));
                }else {
                    // The bounds are built from list, not from poiItems; both hold the same
                    // coordinates in the same order.
                    LatLngBounds bounds = getAllMarkers();
                    //留边界
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private LatLngBounds getAllMarkers() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < list.size(); i++) {
           builder.include(new LatLng(list.get(i).getSlat(), list.get(i).getSlng()));
        }
        return builder.build();
    }
    private MarkerOptions getMarker(int i) {
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(bitmapDescriptor);
        markerOptions.position(new LatLng(list.get(i).getSlat(), list.get(i).getSlng()));
        // period takes the station sid parsed as an Integer, and a non-numeric sid throws
        // NumberFormatException at this point.
        markerOptions.period(Integer.valueOf(list.get(i).getSid()));
        return markerOptions;
    }


    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    protected String getTitle(int index) {
        return poiItems.get(index).getTitle();
    }


    protected String getSnippet(int index) {
        return poiItems.get(index).getSnippet();
    }

    /**
     * Returns the position in the markers list, which matches the station index, or -1 if the
     * marker is not found.
     */
    public int getPoiIndex(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    public PoiItem getPoiItem(int index) {
        if (index < 0 || index >= poiItems.size()) {
            return null;
        }
        return poiItems.get(index);
    }

}
