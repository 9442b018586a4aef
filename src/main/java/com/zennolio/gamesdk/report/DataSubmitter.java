/*
 * Reports a game role event to the SDK's submit-data endpoint as one POST request. It first
 * settles the user ID and name, preferring the SDK's logged-in user over the caller's userId, and
 * reads a device identifier. It then stamps the request with the current Unix time in seconds and
 * a signature built from the app ID and that time. For one build flavor it also caches the role
 * fields in shared preferences before sending.
 */
package com.zennolio.gamesdk.report;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.redpacket.bean.UserData;
import com.zennolio.gamesdk.redpacket.jscommands.RedPacketJsCommands;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SystemUtil;

/**
 * 数据上报类
 */
public class DataSubmitter {

    /**
     * 游戏角色数据提交
     * @param dataType   数据类型
     * @param serverID   区服ID
     * @param serverName 区服名称
     * @param userId     用户ID
     * @param roleID     角色ID
     * @param roleName   角色名称
     * @param roleLevel  角色等级
     * @param moneyNum   金额
     * @param eventType  事件类型
     * @param addParamJs 角色扩展参数
     * @param roleCareer 角色职业
     * @param roleSex    角色性别
     * @param createTime 角色创建时间
     * @param fight      战力
     * @param vipLevel   vip 级别
     */
    public static void submitGameData(final String dataType, final String serverID, final String serverName,
                                      final String userId, final String roleID, final String roleName, final String roleLevel,
                                      String moneyNum, final String eventType, final String addParamJs, final String roleCareer,
                                      final String roleSex, final String createTime, final String fight, final String vipLevel) {

        // Falls back to the caller's userId, and uname stays empty, when no user is logged in.
        String uid = userId;
        String uname = "";
        if (null != XXSDK.getInstance().getUser()) {
            uid = XXSDK.getInstance().getUser().getUserID() + "";
            uname = XXSDK.getInstance().getUser().getUsername();
        }

        String imei = "";
        // A failure reading the device identifier is swallowed, so imei is sent as an empty
        // string.
        try {
            imei = Util.getDeviceParams(XxBaseInfo.gContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seconds, not milliseconds; the same value is sent as time and folded into sign, so the
        // two must match.
        final long time = System.currentTimeMillis() / 1000;
        // Stores the role, server, event, fight and VIP fields under one preferences key,
        // replacing the previous snapshot; user ID, money, data type, career, sex and creation
        // time are not kept.
        if (RedPacketJsCommands.isSanguoFlavor()) {
            UserData data = new UserData();
            data.setRole_id(roleID);
            data.setRole_name(roleName);
            data.setRole_level(roleLevel);
            data.setServer_id(serverID);
            data.setServer_name(serverName);
            data.setAddParamJs(addParamJs);
            data.setEventType(eventType);
            data.setFight(fight);
            data.setVipLevel(vipLevel);
            SPUtils.putObj(XxBaseInfo.gContext, "XINXIN_REDPACKET_USERDATA", data);
        }
        // Sign is the MD5 of the app ID text followed directly by the seconds value, e.g. app ID
        // 100 and time 12345 hash the text 10012345. Fields appended with an empty string turn a
        // null into the text null, while fields passed without it, such as dataType or addParamJs,
        // go through as given.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().SUBMIT_DATA())
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("agent_id", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                .addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                .addParams("userid", uid+"")
                .addParams("dataType", dataType)
                .addParams("serverID", serverID)
                .addParams("serverName", serverName)
                .addParams("roleID", roleID)
                .addParams("roleName", roleName)
                .addParams("roleLevel", roleLevel)
                .addParams("moneyNum", moneyNum)
                .addParams("time", time+"")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppId + time))
                .addParams("imei", imei)
                .addParams("uname", uname+"")
                .addParams("model", SystemUtil.getSystemModel())
                .addParams("role_career",roleCareer+"")//角色职业
                .addParams("role_sex",roleSex+"")//角色性别
                .addParams("role_create_time",createTime +"")//角色创建时间
                .addParams("fight",fight+"")//战力
                .addParams("vip_level",vipLevel+"")//vip 级别
                .addParams("event_type",eventType+"")//事件类型
                .addParams("additional_parameters",addParamJs)//角色扩展参数
                .build().execute();
    }
}
