// Part of the stand-in for Xiaomi's game-center SDK (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener
{
    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
