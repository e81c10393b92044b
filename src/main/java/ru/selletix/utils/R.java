package ru.selletix.utils;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int close_button = 0x7f060053;
        public static final int ic_close_black_36dp = 0x7f060069;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0b001d;

        private string() {}
    }

}
