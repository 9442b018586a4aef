/*
 * Thin wrappers that ask DensityUtils for the notch size and whether a notch exists.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

/**
 * 刘海屏检测
 */

public class NotchUtils {
        /**
         * 获取刘海尺寸
         */
    public static int getNotch(Context context){
        return DensityUtils.getNotchHeight(context);
    }
    /**
     * 判断是否存在刘海
     * @param context
     * @return
     */
    public static boolean isNotch(Context context){
        // Each notch probe runs only when the brand test paired with it passes. The first true
        // pair ends the evaluation.
        return (DensityUtils.isVivo()&&DensityUtils.hasNotchInVivo(context))
                || (DensityUtils.isHuawei()&&DensityUtils.hasNotchInHuawei(context))
                || (DensityUtils.isOppo()&&DensityUtils.hasNotchInOppo(context))
                || (DensityUtils.isXiaomi()&&DensityUtils.hasNotchInXiaomi(context))
                || (DensityUtils.isFcc()&&DensityUtils.hasNotchInFcc());
    }

}
