package cards.davno;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cards.davno.bday.en";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cards_davno_bday_en_ffmpeg_En";
    public static final int VERSION_CODE = 47;
    public static final String VERSION_NAME = "2.3.4";

    public static final String FLAVOR_app = "cards_davno_bday_en";
    public static final String FLAVOR_lang = "_En";
    public static final String FLAVOR_text_overlay = "_ffmpeg";
}
