/*
 * Wraps a map position with optional title, snippet and status text so that the Maps clustering
 * library can group points and read their labels.
 */
package com.drameren.vtsnni.pojo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class GroupCluster implements ClusterItem {


    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private String mStatus;


    public GroupCluster(double lat, double lng, String title, String snippet, String status) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        this.mStatus=status;

    }

    /**
     * This constructor sets only the position, leaving title, snippet and status null.
     */
    public GroupCluster(double lat, double lng)
    {
        mPosition=new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    /**
     * Status is not part of ClusterItem, so only code holding a GroupCluster can read it.
     */
    public String getmStatus() {
        return mStatus;
    }
}
