/*
 * Holds the JavaScript call strings for the page's entry functions, plus a check that the SDK was
 * entered by URL under the ui_sanguo flavor.
 */
package com.zennolio.gamesdk.redpacket.jscommands;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class RedPacketJsCommands {
    public static String bindPhoneCall = "goBindPhone()"; // 绑定手机号
    public static String realNameAuthCall = "goRealNameAuthentication()"; // 实名认证
    public static String noticeCall = "goNotice()";// 公告
    public static String cashCouponCall = "goCashCoupon()"; // 代金劵
    public static String customerCenterCall = "goCustomerCenter()";// 客服中心
    public static String redEnvelopesCall = "goRedEnvelopes()";
    public static String giftBagCall = "goGiftBag()";

    /**
     * Calling equals on the literal keeps a null gFlavorName from throwing; that case simply
     * returns false.
     */
    public static boolean isSanguoFlavor() {
        return XxBaseInfo.SDK_ENTER_BY_URL && "ui_sanguo".equals(XxBaseInfo.gFlavorName);
    }
}
