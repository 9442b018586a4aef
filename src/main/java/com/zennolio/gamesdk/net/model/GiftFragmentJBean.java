package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * Answer of do=gamecode: the gifts.
 */
public class GiftFragmentJBean extends BaseData {
    /**
     * A bare list under data, not wrapped in another object.
     */
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}
