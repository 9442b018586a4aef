/*
 * Reads two configuration objects stored as JSON in preferences under "INITDATA" and
 * "INITLOGINDATA" and exposes single fields from them with fixed defaults. The domain config is
 * cached in a static field after its first successful parse. The login data is re-read and
 * re-parsed on every call. Each getter calls the loader twice, once for the null check and once
 * for the value.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.model.DomainConfigBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class SdkConfig {
    private static SdkConfig instance;
    private static DomainConfigBean domainConfig;
    private static LoginConfigBean.DataBean loginData;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * Once a non-null config is cached, it is returned for the life of the process; until then
     * each call reads preferences again.
     */
    public DomainConfigBean getDomainConfig() {
        if (domainConfig != null) {
            return domainConfig;
        }
        // Falls back to the SDK's application when the global context has not been set.
        Context context = XxBaseInfo.gContext;
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }
        try {
            String initDataJson = (String) SPUtils.get(context, "INITDATA", "");
            if (!TextUtils.isEmpty(initDataJson)) {
                domainConfig = JsonUtils.fromJson(initDataJson, DomainConfigBean.class);
                return domainConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no cache check, so changes written to preferences show up on the next call; the static
     * field is only overwritten.
     */
    public LoginConfigBean.DataBean getLoginData() {
        Context context = XxBaseInfo.gContext;
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }
        try {
            String initLoginDataJson = (String) SPUtils.get(context, "INITLOGINDATA", "");
            if (!TextUtils.isEmpty(initLoginDataJson)) {
                loginData = JsonUtils.fromJson(initLoginDataJson, LoginConfigBean.DataBean.class);
                return loginData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 悬浮球配置
    public int getShowBuoy() {
        // The default is 1 when no domain config is stored, unlike the login-data getters, which
        // default to 0, false or null.
        return getDomainConfig() == null ? 1 : getDomainConfig().getShow_buoy();
    }

    public int getYmHb() {
        return getLoginData() == null ? 0 : getLoginData().getYm_hb();
    }

    public int getCouponOpen() {
        return getLoginData() == null ? 0 : getLoginData().getCoupon_open();
    }

    public int getClubState() {
        return getLoginData() == null ? 0 : getLoginData().getClub_state();
    }

    public String getClubUrl() {
        return getLoginData() == null ? null : getLoginData().getClub_url();
    }

    public boolean isEventStatus() {
        // A missing login config or a missing event info object both give false.
        if (getLoginData() == null) {
            return false;
        } else if (getLoginData().getEventInfo() == null) {
            return false;
        }
        return getLoginData().getEventInfo().isStatus();
    }

    public int getRedTip() {
        return getLoginData() == null ? 0 : getLoginData().getRed_tip();
    }

    public int getCouponDot() {
        return getLoginData() == null ? 0 : getLoginData().getCoupon_dot();
    }

    public int getSwitchOfficial() {
        return getLoginData() == null ? 0 : getLoginData().getSwitch_official();
    }

    public int getScanSwitch() {
        return getLoginData() == null ? 0 : getLoginData().getScan_switch();
    }

}
