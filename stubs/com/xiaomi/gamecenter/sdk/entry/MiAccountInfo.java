// Part of the stand-in for Xiaomi's game-center SDK (see MiCommplatform): no account signs in here.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo
{
}
