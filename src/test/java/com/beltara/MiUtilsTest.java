package com.beltara;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiUtilsTest
{

    @Test
    public void loginFailsUntilTheUserAgreesAndIsCancelledAfter()
    {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        MiUtils.init(game.getApplication());
        MiUtils.login(game);
        MiUtils.onUserAgress(game);
        MiUtils.login(game);

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiUtils"))
        {
            messages.add(item.msg);
        }
        // Init reports twice, once per init listener callback, before either login message.
        assertEquals(Arrays.asList("finishInitProcess", "onMiSplashEnd", "登录失败！", "登录取消！"), messages);
    }

}
