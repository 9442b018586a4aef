package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * The accounts used on this device (do=getuuid).
 */
public class GetUuidBean extends BaseData {
    /**
     * Entries share LoginInfo with the saved accounts, so both read alike.
     */
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
