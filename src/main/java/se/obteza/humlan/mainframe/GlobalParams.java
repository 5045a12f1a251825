/*
 * Holds the client's settings as public static, non-final fields, so every class reads, and may
 * reassign, one shared copy for the whole process. The initializers give the values in force
 * before login, and for any field that login does not set. Integer and Boolean fields can be null,
 * meaning no value yet. int and boolean fields always hold a value.
 */
package se.obteza.humlan.mainframe;

import java.awt.Font;

/**
 * <b>Global parameters of the client.</b>
 * <p>
 * The values below are the compiled defaults. At login
 * {@link GlobalInfo#reInitiate(boolean)} overwrites the fields whose names
 * are keys of the parameter rows of <code>pkg_sy_user.get_default</code>
 * (String, int, Integer, double and boolean ("1" = true) fields), and sets
 * the values of the procedure's named OUT parameters.
 */
public class GlobalParams {

    // Versions
    public static String CLIENT_VERSION = "5.0";
    public static String CLIENT_VERSION_INTERNAL = "5.0.0";
    public static String S_VERSION = "";

    // Connection
    public static int CONN_KEEP_ALIVE = 10;
    public static int CONN_PREFE = 10;
    public static int ADV_SEARCH_PREFETCH = 50;
    public static int M_COPY_PREFETCH = 50;

    // Login
    public static String USE_AD_LOGIN = "0";
    /**
     * A boolean field, so a parameter value of "1" makes it true. USE_AD_LOGIN above is a String
     * and keeps its text as given, and TFA_LOGIN_MANDATORY is an int that holds the number.
     */
    public static boolean USE_2FA = false;
    public static int TFA_LOGIN_MANDATORY = 0;
    public static boolean DEF_UNIT_SELECTED = false;
    public static boolean ACCESS_OTHER_UNITS = false;
    /**
     * Integer rather than int, so null can stand for no id set.
     */
    public static Integer USER_LIC_ID = null;
    /**
     * Regular expression for a password of 6 to 30 characters, each an ASCII letter or digit or
     * one of the listed punctuation marks. The doubled backslash is Java string escaping, so the
     * pattern itself reads \p{Alnum}.
     */
    public static String VALID_PASSWORD_CHAR = "[\\p{Alnum}!#%&/()=?+*_.,;:-]{6,30}";

    // Logging
    public static String LOG_PATH = "";
    public static String LOG_PATH1 = "";
    public static String LOG_PATH2 = "";
    public static String LOG_PATH3 = "";
    public static String LOG_LEVEL = "";
    public static String LOG_EXT = ".log";
    public static int LOG_S_DAYS = 30;
    public static boolean LOG_USE = true;
    public static String CURRENT_LOG_FILE = "";
    public static String CURRENT_LOG_PATH = "";

    // Files and programs
    public static String FILE_PATH = "";
    public static String DATA = ".";
    public static String HELP_CENTRAL_URL = "";
    public static String EXT_URL_HELP_FIELDS = "";
    public static String BROWSER = "";
    public static String BROWSER1 = "";
    public static String BROWSER2 = "";
    public static String BROWSER3 = "";
    public static String BROWSER4 = "";
    public static String BROWSER5 = "";
    public static String WIN_BROWSER_PATH = "";
    public static String WIN_BROWSER_FLAG = "";
    /**
     * Of the browser fields, only this one has a non-empty default: xdg-open, the standard desktop
     * opener on Unix-like systems.
     */
    public static String UNIX_BROWSER_PATH = "xdg-open";
    public static String UNIX_BROWSER_FLAG = "";

    // SPAR (population register)
    public static boolean SPAR_ONLINE = false;
    public static boolean SPAR_UPD = false;
    public static String SPAR_ONLINE_URL = "";
    public static String SPAR_ONLINE_URI = "";
    public static String SPAR_ONLINE_USER = "";
    public static String SPAR_ONLINE_PASSWD = "";

    // Defaults from pkg_sy_user.get_default
    public static Integer ACCT_VALID_DAYS = null;
    /**
     * The Integer fields in this group stay null when no login parameter row names them, so
     * anything that reads them must allow for null.
     */
    public static Integer BORR_CARD_VALID_DAYS = null;
    public static Integer BORR_GRP = null;
    public static Integer BORR_CAT = null;
    public static int PLACE_ID = 0;
    public static int COUNTRY_ID = 0;
    public static int COUNTRY_T_ID = 0;
    public static int COUNTRY_A_ID = 0;
    public static Integer SEX_ID = null;
    public static boolean LOAN_USE_RECEIPT = false;
    public static boolean RENEWAL_USE_RECEIPT = false;
    public static boolean RETURN_USE_RECEIPT = false;
    public static boolean RESERVATION_USE_RECEIPT = false;
    public static boolean DEPT_PAYMENT_USE_RECEIPT = false;
    public static boolean AUTO_RECEIPT_BOOKING = false;
    public static boolean RECEIPT_ON_EMAIL = false;
    public static boolean DEFAULT_RECEIPT_ON_EMAIL = false;
    /**
     * The only field in this group that starts true.
     */
    public static boolean DEFAULT_RECEIPT_ON_PAPER = true;
    public static Integer DEFAULT_REC_TYPE_LOAN = null;
    public static Integer DEFAULT_REC_TYPE_RENEWAL = null;
    public static Integer DEFAULT_REC_TYPE_RETURN = null;
    public static int DEFAULT_DATE_UNIT_LOAN = 0;
    public static int DEFAULT_DATE_UNIT_RENEWAL = 0;
    public static int DEFAULT_MSG_ALERT_TYPE = 0;
    public static boolean PHOTO_COPY_HAND_OUT = false;
    public static int GE_PHOTO_COPY_TYPE_ID = 0;
    public static boolean SO_SEC_NO_AS_BORR_CARD = false;

    // Circulation and cataloguing
    public static String INSTALLATION_COUNTRY = "SE";
    public static int BORR_MAX = 100;
    public static int LABEL_LENGTH = 20;
    public static int PIN_MIN_DIGITS = 4;
    public static boolean AUTH_RECORDS = false;
    public static boolean PHYSICAL_CONDITION = false;
    public static String PICKUP_PREF = "0";
    public static Integer SUPPLIER_ID = null;
    public static int INDEX_HIGH_PRIORITY = 1;
    public static String FIELD_CODE_SEP = "\u001f\u001e";
    public static String PHONE_NO = "0123456789 -+()";
    public static String V_LABEL_C = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-";
    public static String V_LOCAL_C = "0123456789 -";
    public static int PRINT_ORIENTATION = 0;
    public static int ALERT_READ = 60000;
    public static int FLASH_TIME = 500;
    public static int MIN_Y_FOR_DRAG = 10;

    // Texts and formats
    public static String PARAM_NO_CHOICE_MADE = "";
    public static String PARAM_ALL_CHOICES = "*";
    public static String PARAM_MISSING_VALUE = "-";
    public static String PARAM_NOT_BORROWED = "";
    public static String PARAM_BORR_NAME_SEPARATOR = ", ";
    public static String PARAM_CREATE_MOD_SEPARATOR = " / ";
    public static String PARAM_ORG_CIRC_UNIT_SEPARATOR = " - ";
    public static String PARAM_PHONE_NO_SEPARATOR = "-";
    public static boolean PARAM_SURNAME_FIRST = true;
    /**
     * Patterns in java.text.SimpleDateFormat syntax. Each input form has the same fields as its
     * display form, with the separators removed.
     */
    public static String PARAM_DATE_FORMAT = "yyyy-MM-dd";
    public static String PARAM_DATE_INPUT_FORMAT = "yyyyMMdd";
    public static String PARAM_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static String PARAM_DATE_TIME_INPUT_FORMAT = "yyyyMMddHHmm";
    public static String PARAM_TIME_FORMAT = "HH:mm";
    /**
     * DecimalFormat patterns. With "#,##0.00", 1234.5 prints as 1,234.50; with "#,##0" it prints
     * as 1,234 under the default HALF_EVEN rounding. The grouping and decimal symbols come from
     * the locale.
     */
    public static String PARAM_CURRENCY_FORMAT = "#,##0.00";
    public static String PARAM_CURRENCY_NO_DEC_FORMAT = "#,##0";
    public static String PARAM_CURRENCY_JTABLE_FORMAT = "#,##0.00";
    public static String PARAM_DECIMAL_FORMAT = "#0.00";
    /**
     * Keeps 2 to 6 decimals, so 0.1234567 prints as 0.123457 and 0.5 as 0.50.
     */
    public static String PARAM_DECIMAL_LONG_FORMAT = "#0.00####";
    public static String PARAM_DATE_UNIT_DATE = "Date";
    public static String PARAM_DATE_UNIT_DAYS = "Days";
    public static String PARAM_DATE_UNIT_HOURS = "Hours";
    public static String PARAM_DATE_UNIT_TIME = "Time";

    // Colours (RGB)
    public static int CYAN = 0xE0FFFF;
    /**
     * Colours are packed as 0xRRGGBB ints, so 0xF5DEB3 has red F5, green DE and blue B3.
     * java.awt.Color(int) reads them that way.
     */
    public static int TAN = 0xF5DEB3;
    public static int HIGHLIGHT_COLOR = 0xFFFF99;
    public static int FUZZY_FIELD = 0xFFFFE0;
    public static int ODD_ROW_COLOR = 0xEEF3FA;
    public static int RECORD_COLOR = 0xF0F0F0;
    public static boolean USE_ODD_ROW_COLOR = true;

    // User settings
    public static Font BOOKIT_DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
    /**
     * The Font above is built once at class load from literal values. Changing clientFontName or
     * fontSize later does not change it.
     */
    public static String clientFontName = "Dialog";
    public static String catalogFontName = "Monospaced";
    public static int fontSize = 12;
    public static int sortOrderHitlist = 0;
    public static int startWindowWidth = 1024;
    public static int startWindowHeight = 768;

    // Values remembered between screens
    public static Integer LAST_USED_BORR_ID = null;
    /**
     * Each of these starts null, meaning nothing is remembered yet. prevReadyForShelf is a
     * Boolean, so null is a third state besides true and false.
     */
    public static String MEM_FIXED_DATE = null;
    public static String prevDepStr = null;
    public static String prevLocStr = null;
    public static String prevstatusStr = null;
    public static Boolean prevReadyForShelf = null;
    public static String prevTempLocValidDate = null;
}
