package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=accountUpCode.
 */
public class UpdaMobileCode extends BaseData {
}
