package ru.selletix.utils;

/**
 * One app of the cross-promotion feed: its package and banner address, then the banner's bytes.
 */
class AppData
{

    final String appPackage;
    final String bannerUrl;
    /**
     * Not final and left null by the constructor; the bytes are set afterwards.
     */
    byte[] bannerInBytes;

    AppData(String appPackage, String bannerUrl)
    {
        this.appPackage = appPackage;
        this.bannerUrl = bannerUrl;
    }

}
