package ru.selletix.blockyparkour3d.resources;

public final class R {
    public static final class string {
        public final static int default_web_client_id=2131427376;
        public final static int firebase_database_url=2131427377;
        public final static int gcm_defaultSenderId=2131427379;
        public final static int google_api_key=2131427380;
        public final static int google_app_id=2131427381;
        public final static int google_crash_reporting_api_key=2131427382;
        public final static int google_storage_bucket=2131427383;
        public final static int project_id=2131427384;

        private string(){}
    }

    private R(){}

}
