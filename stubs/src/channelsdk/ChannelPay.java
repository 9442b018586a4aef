package channelsdk;

import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;

/**
 * Plain stand-in for another channel SDK's pay plugin (the channel's billing service is not
 * rebuilt): every pay is left unpaid, and the SDK hears 33, as for a cancelled pay.
 */
public class ChannelPay implements XXPay {
    @Override
    public void pay(XXPayParams xxPayParams) {
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
