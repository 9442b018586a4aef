package com.zennolio.gamesdk.redpacket.bean;

import com.zennolio.gamesdk.net.model.BaseData;

/** Reply of the WeChat authorisation callback; only ret and msg are read. */
public class WxAuthRespBean extends BaseData {
}
