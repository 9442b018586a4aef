package channelsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennolio.game.sdk.UserEventListener;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for another channel SDK's login plugin (the channel's sign-in service is not
 * rebuilt). Login signs in one guest of the channel, with a new session each time; logout and exit
 * are confirmed; the real-name check and phone binding answer as left by the user. The answers
 * reach the SDK as its own code hands them on: XXSDK.onLoginResult, XXSDK.onResult, and
 * SdkController's real-name and bind results, the last two once the call has returned, as a
 * dialog's would.
 */
public class ChannelLogin implements UserEventListener {
    private static final int GUEST = 100000 + new Random().nextInt(900000);
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void login() {
        Context context = XXSDK.getInstance().getContext();
        JSONObject result = new JSONObject();
        try {
            result.put("openid", "guest" + GUEST);
            result.put("sessionid", UUID.randomUUID().toString());
            result.put("uid", "" + GUEST);
            result.put("uuid", Util.getDeviceParams(context));
            result.put("agent_id", CommonFunctionUtils.getAgentId(context));
            result.put("site_id", CommonFunctionUtils.getSiteId(context));
            result.put("platflag", "1");
            result.put("bindPhone", "0");
            result.put("adult", 0);
        } catch (JSONException e) {
            Log.e("channelsdk", "login: " + e);
        }
        XXSDK.getInstance().onLoginResult(result.toString());
    }

    @Override
    public void logout() {
        XXSDK.getInstance().onResult(8, "logout success");
    }

    @Override
    public void submitExtraData(XXUserExtraData xxUserExtraData) {
        Log.i("channelsdk", "role " + xxUserExtraData.getRoleID() + ": kept by the channel");
    }

    @Override
    public void exit() {
        XXSDK.getInstance().onResult(34, "exit success");
    }

    @Override
    public void forceVerify() {
        main.post(new Runnable() {
            public void run() {
                SdkController.getInstance().onRealNameError(0, "real-name check left");
            }
        });
    }

    @Override
    public void bindPhone() {
        main.post(new Runnable() {
            public void run() {
                SdkController.getInstance().onBindPhoneError(0, "phone binding left");
            }
        });
    }
}
