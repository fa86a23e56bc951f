/*
 * Holds app-wide constants and stateless static helpers for a mesh-network app. The helpers
 * validate IP and ASCII text, map protocol strings to port-forwarding codes and back, turn
 * "#"-separated day-number strings into localized day labels, work out hh:mm durations, pick
 * drawable ids for a node's model, and show a confirmation dialog. No helper keeps mutable state;
 * each reads only its arguments, the constants and the fixed flavour flags. getDayText tries the
 * all-week, weekday and weekend shapes in that order, and only then falls back to getDay for a
 * comma-joined list of names.
 */
package com.soldavio.mesh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Patterns;

import com.soldavio.mesh.R;
import com.soldavio.mesh.sdk.model.Mesh;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Every member is static, so callers use the class by name and need no instance.
 */
public class Constant {

    //internet quality
    public static final int STATUS_RESPONSE_SUCCESS = 0;
    public static final String QUALITY_PERFECT = "perfect";
    public static final String ALL = "all";
    public static final String GUEST_NETWORK_BOTH_TYPE = "BOTH";
    public static final String ENABLE_SETTINGS = "1";
    public static final String DISABLE_SETTINGS = "0";
    public static final String TCP = "tcp";
    public static final String UDP = "udp";
    public static final int USER_NAME_MAX_LENGTH = 20;
    public static final int USER_NAME_MIN_LENGTH = 3;
    public static final int USER_PWD_MIN_LENGTH = 3;
    public static final int USER_PWD_MAX_LENGTH = 16;

    public static final int DEVICE_NAME_MIN_LENGTH = 3;
    public static final int DEVICE_NAME_MAX_LENGTH = 20;
    public static final int DEVICE_LOCATION_NAME_MIN_LENGTH = 3;
    public static final int DEVICE_LOCATION_NAME_MAX_LENGTH = 20;
    public static final int REQUEST_CODE = 256;
    public static final String MESH_DATABASE = "mesh.db";
    public static final String DEFAULT_GROUP_ID = "0";
    public static final String DEFAULT_TIME_START = "00:00";
    public static final String DEFAULT_TIME_END = "23:59";
    public static final String MODEL_NAME = "model_name";
    public static final String ROCK_SPACE = "RSD0616";
    //export log
    public static final int LOG_START_INDEX = 1;
    public static final int LOG_END_INDEX = 10;
    public static final int LOG_INTERVAL_INDEX = 10;
    //wireless frequency
    public static final String WIRELESS_ENABLE_FREQUENCY = "1";
    public static final String WIRELESS_HIDDEN_FREQUENCY = "0";
    public static final int WIRELESS_SETTINGS_NAME_MIN_LENGTH = 3;
    public static final int WIRELESS_SETTINGS_PWD_MIN_LENGTH = 8;
    public static final int WIRELESS_SETTINGS_PWD_MAX_LENGTH = 63;

    public static final int GUEST_WIRELESS_SETTINGS_PWD_MIN_LENGTH = 5;
    public static final int GUEST_WIRELESS_SETTINGS_PWD_MAX_LENGTH = 100;
    public static final String WIRELESS_ENCRYPTION_METHOD = "wpapsk";
    public static final String WIRELESS_ENCRYPTION_METHOD_PSK = "psk psk2";
    public static final String WIRELESS_OPEN_ENCRYPTION_METHOD = "none";
    //connectivity codes
    public static final int CONNECTION_TYPE_DHCP = 0;
    /**
     * Connection types count up from DHCP: DHCP 0, PPPOE 1, STATIC 2, BRIDGE 3.
     */
    public static final int CONNECTION_TYPE_PPPOE = CONNECTION_TYPE_DHCP + 1;
    public static final int CONNECTION_TYPE_STATIC = CONNECTION_TYPE_PPPOE + 1;
    public static final int CONNECTION_TYPE_BRIDGE = CONNECTION_TYPE_STATIC + 1;
    public static final String PROTO_DHCP = "dhcp";
    public static final String PROTO_PPPoE = "pppoe";
    public static final String PROTO_STATIC = "static";
    //initialization codes
    public static final int INVALID_VALUE = -100;
    /**
     * This is worked out while the class initializes, by calling isRockSpaceFlavour(). That method
     * returns false, so the value is 8. Because of the call it is not a compile-time constant, and
     * editing the flavour method changes it.
     */
    public static final int USER_NEW_PWD_MIN_LENGTH = isRockSpaceFlavour() ? 5 : 8;

    public static final int WAN_DETECT_TYPE_INVALID = INVALID_VALUE;
    public static final int SUCCESS = 0;

    //URL filtering details
    public static final String URL_FILTER_ENABLE = "1";
    public static final int WEB_SITE_LIMIT_BLACK_LIST = 0;
    public static final int WEB_SITE_LIMIT_WHITE_LIST = 1;

    public static final int MONDAY = 1;
    /**
     * Days run from MONDAY 1 to SUNDAY 7, matching DAYS_WEEK. getDay, isWeekDay and isWeekEnd
     * parse period entries against these numbers.
     */
    public static final int TUESDAY = MONDAY + 1;
    public static final int WEDNESDAY = TUESDAY + 1;
    public static final int THURSDAY = WEDNESDAY + 1;
    public static final int FRIDAY = THURSDAY + 1;
    public static final int SATURDAY = FRIDAY + 1;
    public static final int SUNDAY = SATURDAY + 1;
    public static final int DAYS_WEEK = 7;

    //WAN Detect
    public static final int WAN_DETECT_TYPE_DHCP = CONNECTION_TYPE_DHCP;
    /**
     * The WAN-detect order differs from the connection-type order: here STATIC is 1 and PPPOE is
     * 2, while CONNECTION_TYPE_PPPOE is 1 and CONNECTION_TYPE_STATIC is 2. Only the DHCP code (0)
     * is the same in both sets, so the two sets cannot be swapped.
     */
    public static final int WAN_DETECT_TYPE_STATIC = 1;
    public static final int WAN_DETECT_TYPE_PPPOE = 2;
    /**
     * Derived below DHCP: UN_DETECTION is -1 and DISCONNECTED is -2, so neither can clash with the
     * detected types 0 to 2.
     */
    public static final int WAN_DETECT_TYPE_UN_DETECTION = WAN_DETECT_TYPE_DHCP - 1;
    public static final int WAN_DETECT_TYPE_DISCONNECTED = WAN_DETECT_TYPE_UN_DETECTION - 1;
    //firmware details
    public static final String CLARO_FIRMWARE_FILE_NAME = "M405_Claro_HW_V2_kf_V1.0.3_2611_51_cn_release.bin";
    public static final int CLARO_MIN_VERSION_NUMBER = 2611;
    public static final int MAXIMUM_NODE = 4;
    //pppoe times
    public static final int PPPOE_NAME_PWD_MIN_LENGTH = 1;
    public static final String UTC = "UTC";
    /**
     * These are entry counts, not day numbers. isWeekDay wants exactly 5 entries and isWeekEnd
     * exactly 2, which add up to DAYS_WEEK.
     */
    public static final int DAYS_WEEK_DAY = 5;
    public static final int DAYS_WEEK_END = 2;
    public static final String NUMBER_FORMAT = "00";
    /**
     * 60 * 60 = 3600 seconds, computed in long arithmetic.
     */
    public static final long NUMBER_OF_SECOND_IN_HOUR = 60L * 60L;
    //port forwarding
    public static final int PORT_FORWARDING_ALL = 0;
    /**
     * Port-forwarding codes are ALL 0, TCP 1 and UDP 2. getProtocolDetails turns strings into
     * these codes, and getEndPointProtocolMessage turns them back into strings.
     */
    public static final int PORT_FORWARDING_TCP = PORT_FORWARDING_ALL + 1;
    public static final int PORT_FORWARDING_UDP = PORT_FORWARDING_TCP + 1;
    public static final int PORT_DNS = 53;
    public static final int PORT_FTP = 21;
    public static final int PORT_TELNET = 23;
    public static final int PORT_SMTP = 25;
    public static final int PORT_POP3 = 110;
    public static final int PORT_HTTP = 80;
    public static final int PORT_PPTP = 1723;
    public static final int PORT_DESKTOP = 3389;
    public static final int PORT_MIN = 1;
    public static final int PORT_MAX = 65535;
    public static final String NONE = "none";
    /**
     * Splits a period string of day numbers, e.g. "1#3#5" gives Monday, Wednesday and Friday.
     */
    public static final String PERIOD_SEPARATOR = "#";
    //ERROR CODES
    public static final int ERROR_CODE_ACCESS_DENIED = -32002;
    public static final String TIME_SEPARATOR = ";";
    public static final String SHARED_PREF_REMEMBER_KEY = "user_remember";
    public static final int BUNDLE_SHOW_LED_INDICATOR_CONFIG = 1;
    public static final int BUNDLE_HIDE_LED_INDICATOR_CONFIG = 0;
    public static final String TCP_UDP = "tcp&udp";
    public static final String BLANK = "";
    private static final String COLON = ":";
    public static final String SETTING_ON = "1";
    public static final String SETTING_OFF = "0";
    public static final String WIRELESS_SETTING_ON = SETTING_ON;
    public static final String WIRELESS_SETTING_OFF = SETTING_OFF;
    public static final String SPEED_TEST = "https://www.speedtest.net/";
    public static final String REBOOT_FORMAT = "HH:mm";
    public static final String SEMI_COLON = ";";
    public static final String REPEAT_SEPARATOR = ",";
    /**
     * Seven SETTING_ON values joined by ";", giving "1;1;1;1;1;1;1", one flag per day.
     */
    public static final String REBOOT_WEEK_DAY = SETTING_ON + Constant.SEMI_COLON + SETTING_ON + Constant.SEMI_COLON + SETTING_ON + Constant.SEMI_COLON + SETTING_ON + Constant.SEMI_COLON + SETTING_ON + Constant.SEMI_COLON + SETTING_ON + Constant.SEMI_COLON + SETTING_ON;
    /**
     * Same seven flags joined by ",", giving "1,1,1,1,1,1,1".
     */
    public static final String REPEAT_WEEK_DAY = SETTING_ON + Constant.REPEAT_SEPARATOR + SETTING_ON + Constant.REPEAT_SEPARATOR + SETTING_ON + Constant.REPEAT_SEPARATOR + SETTING_ON + Constant.REPEAT_SEPARATOR + SETTING_ON + Constant.REPEAT_SEPARATOR + SETTING_ON + Constant.REPEAT_SEPARATOR + SETTING_ON;
    public static final String DEFAULT_LEASE_TIME = "1d";
    public static final String BUNDLE_FROM_SETTING_SCREEN = "from_setting_screen";
    public static final String BUNDLE_SSID_RESPONSE = "ssid_response";
    public static final String QUALITY_NORMAL = "normal";
    public static final String QUALITY_NONE = "none";
    public static final String QUALITY_POOR = "poor";
    public static final String QUALITY_VERY_POOR = "very";
    public static final int DAY_START_MIN = 0;

    public static final String IS_LOGOUT_DONE = "is_logout_done";

    /**
     * Same initialization path as USER_NEW_PWD_MIN_LENGTH: the flavour check returns false, so the
     * limit is 100 rather than 32.
     */
    public static final int WIRELESS_SETTINGS_NAME_MAX_LENGTH = isRockSpaceFlavour() ? 32 : 100; //SSID or Mesh Name up to 32 characters for RockSpace
    public static final String BUNDLE_LED_INDICATOR_CONFIG = "led_indicator_config";
    public static final int KBPS_512 = 512;
    public static final int MB_IN_KBPS = 1024;
    public static final String BAND_5G = "5G";
    public static final String BAND_24G = "24G";
    public static final String BUNDLE_WIRELESS_24G_HZ_WIFI_PWD = "wifi_2_4_G_pwd";
    public static final String BUNDLE_WIRELESS_5G_HZ_WIFI_PWD = "wifi_5_G_pwd";
    public static final String BUNDLE_WIRELESS_24G_HZ_WIFI_ENABLE = "wifi_2_4_G_enable";
    public static final String BUNDLE_WIRELESS_5G_HZ_WIFI_ENABLE = "wifi_5_G_enable";
    public static final String BUNDLE_WIRELESS_24G_HZ_WIFI_HIDDEN = "wifi_2_4_G_hidden";
    public static final String BUNDLE_WIRELESS_5G_HZ_WIFI_HIDDEN = "wifi_5_G_hidden";
    public static final String BUNDLE_WIRELESS_24G_HZ_WIFI_SSID = "wifi_2_4_G_ssid";
    public static final String BUNDLE_WIRELESS_5G_HZ_WIFI_SSID = "wifi_5_G_ssid";
    public static final String BUNDLE_WIRELESS_DUAL_FREQUENCY = "is_dual_frequency";
    public static final int IP_ADDRESS_OCTET_LIMIT = 254;
    public static final String DISCONNECTED_IP = "0.0.0.0";
    public static final String DISCONNECTED_SPEED = "0.0";
    public static final String SHARED_PREFS_NAME = "mesh_app_prefs";
    public static final String SHARED_PREF_QUICK_SETUP_DONE = "quick_setup_done";
    public static final String SHARED_PREF_SESSION_ID = "session_id";
    public static final String SHARED_PREF_USER_NAME_KEY = "user_name";
    public static final String SHARED_PREF_USER_PWD_KEY = "user_pwd";
    public static final String SHARED_PREF_DEBUG_MESSAGE_TV = "debug_message";
    /**
     * 60 * 24 = 1440, the minute count for the end of a day. isUnLimitedTimePeriod compares
     * against it.
     */
    public static final int DAY_END_MIN = 60 * 24;
    public static final int DNS_MANUAL = 1;
    public static final int DNS_AUTOMATIC = 0;
    //Default values
    public static final String GUEST_NETWORK_ALWAYS_VALID = "-1";
    public static final int GUEST_NETWORK_ALWAYS_VALID_INT = -1;
    public static final String GUEST_NETWORK_ALWAYS_VALID_TIME = "0";
    public static final int GUEST_NETWORK_ALWAYS_VALID_TIME_INT = 0;
    public static final int OFFLINE = 0;

    //Model names
    public static final String AR_M400 = "M400";
    public static final String AR_M400P = "M400P";
    public static final String AR_M405 = "M405";
    public static final String AR_M1200S = "M1200S";

    public static final String WORK_MODE_BRIDGE = "bridge";
    public static final String WORK_MODE_AP = "ap";
    public static final String WORK_MODE_ROUTER = "router";

    public static boolean isValidIP(final String ip) {
        boolean isValid = false;

        if (ip != null && !ip.isEmpty()) {
            Pattern pattern = Patterns.IP_ADDRESS;
            if (pattern != null) {
                isValid = pattern.matcher(ip).matches();
            }
        }

        return isValid;
    }

    public static boolean isValidAsciiCharacter(final String text) {
        // \p{ASCII} covers code points 0 to 127, control characters included. The pattern is
        // compiled afresh on every call, and null or empty text returns false.
        String regex = "^[\\p{ASCII}]+$";
        boolean isValid = false;

        if (text != null && !text.isEmpty()) {
            Pattern pattern = Pattern.compile(regex);
            isValid = pattern.matcher(text).matches();
        }

        return isValid;
    }

    /**
     * Comparison ignores case, so "TCP" gives "tcp" and "Udp" gives "udp". Null, "tcp&udp" and any
     * other text give ALL.
     */
    public static final String getProtocolMessage(final String protocolType) {

        if (protocolType == null)
            return ALL;

        if (protocolType.compareToIgnoreCase(TCP) == 0)
            return TCP;

        if (protocolType.compareToIgnoreCase(UDP) == 0)
            return UDP;

        return ALL;
    }

    /**
     * Same matching as getProtocolMessage but returns codes: "tcp" gives 1, "udp" gives 2, and
     * null or any other value, TCP_UDP included, gives 0.
     */
    public static int getProtocolDetails(final String protocolType) {

        if (protocolType == null)
            return PORT_FORWARDING_ALL;

        if (protocolType.compareToIgnoreCase(TCP) == 0)
            return PORT_FORWARDING_TCP;

        if (protocolType.compareToIgnoreCase(UDP) == 0)
            return PORT_FORWARDING_UDP;

        return PORT_FORWARDING_ALL;
    }

    /**
     * timeStart and timeEnd must be plain minute counts, not "hh:mm". A value like "00:00" or null
     * makes parseInt throw; the catch logs it and the result stays false. The result is true only
     * for "0", "1440" and a period of seven entries such as "1#2#3#4#5#6#7". The entries are
     * counted but not parsed, so repeated days still count.
     */
    public static boolean isUnLimitedTimePeriod(final String timePeriod, final String timeStart, final String timeEnd) {
        boolean unlimitedPeriod = false;
        try {

            int startTime = Integer.parseInt(timeStart);
            int endTime = Integer.parseInt(timeEnd);
            if (startTime == DAY_START_MIN && endTime == DAY_END_MIN) {
                if (timePeriod != null) {
                    String[] daysArray = timePeriod.split(PERIOD_SEPARATOR);
                    if (daysArray.length == DAYS_WEEK) {
                        unlimitedPeriod = true;
                    }
                }
            }
        } catch (Exception exception) {
            MeshLog.e(Constant.class.getSimpleName(), Log.getStackTraceString(exception));
        }
        return unlimitedPeriod;
    }

    /**
     * A null context returns BLANK before any lookup. Examples: "1#2#3#4#5#6#7" gives the all-day
     * label, "1#2#3#4#5" the weekday label, "6#7" the weekend label, and "1#3" falls through to
     * getDay. A null period fails all three checks, so getDay returns null.
     */
    public static String getDayText(final Context context, final String timePeriod) {
        if (context == null) {
            return Constant.BLANK;
        }
        if (isAllDay(timePeriod)) {
            return context.getResources().getString(R.string.all_day);
        }

        if (isWeekDay(timePeriod)) {
            return context.getResources().getString(R.string.week_day);
        }

        if (isWeekEnd(timePeriod)) {
            return context.getResources().getString(R.string.week_end);
        }

        return getDay(context, timePeriod);
    }

    /**
     * context must be non-null, since every parsed entry reads resources through it. A non-numeric
     * entry throws before the separator is added, so it is skipped entirely. An entry outside 1 to
     * 7 still adds a separator but no name: "1#9#3" gives Monday, comma, comma, Wednesday. When no
     * entry parses, as with null or "x", the result is null rather than empty.
     */
    public static String getDay(final Context context, final String timePeriod) {
        String dayText = null;
        if (timePeriod != null) {
            String[] daysArray = timePeriod.split(PERIOD_SEPARATOR);
            for (int iLoop = 0; iLoop < daysArray.length; ++iLoop) {
                try {
                    int dayNumber = Integer.parseInt(daysArray[iLoop]);
                    // The first parsed entry starts the text from "", and each later entry
                    // prepends the localized comma, so no separator leads the list.
                    if (dayText != null) {
                        dayText = dayText.concat(context.getResources().getString(R.string.comma));
                    } else {
                        dayText = "";
                    }
                    switch (dayNumber) {
                        case MONDAY:
                            dayText = dayText.concat(context.getResources().getString(R.string.monday));
                            break;
                        case TUESDAY:
                            dayText = dayText.concat(context.getResources().getString(R.string.tuesday));
                            break;
                        case WEDNESDAY:
                            dayText = dayText.concat(context.getResources().getString(R.string.wednesday));
                            break;
                        case THURSDAY:
                            dayText = dayText.concat(context.getResources().getString(R.string.thursday));
                            break;
                        case FRIDAY:
                            dayText = dayText.concat(context.getResources().getString(R.string.friday));
                            break;
                        case SATURDAY:
                            dayText = dayText.concat(context.getResources().getString(R.string.saturday));
                            break;
                        case SUNDAY:
                            dayText = dayText.concat(context.getResources().getString(R.string.sunday));
                            break;
                    }
                } catch (NumberFormatException numberFormatException) {
                    MeshLog.e(Constant.class.getSimpleName(), Log.getStackTraceString(numberFormatException));
                }
            }
        }
        return dayText;
    }

    /**
     * Only the entry count is checked, so "1#1#1#1#1#1#1" also counts as all days. String.split
     * drops trailing empty strings, so "1#2#3#4#5#6#7#" still has seven entries.
     */
    public static boolean isAllDay(final String timePeriod) {
        boolean allDay = false;
        if (timePeriod != null) {
            String[] daysArray = timePeriod.split(PERIOD_SEPARATOR);
            if (daysArray.length == DAYS_WEEK) {
                allDay = true;
            }
        }
        return allDay;
    }

    /**
     * "1#2#3#4#5" gives true and "1#2#3#4#6" gives false. A failed parse sets false but does not
     * stop the loop, so "1#x#3#4#5" ends true. Numbers outside 1 to 7 are not rejected:
     * "9#9#9#9#9" gives true.
     */
    public static boolean isWeekDay(final String timePeriod) {
        boolean weekDay = false;
        if (timePeriod != null) {
            String[] daysArray = timePeriod.split(PERIOD_SEPARATOR);
            if (daysArray.length == DAYS_WEEK_DAY) {
                // the last parsed entry decides the result unless a weekend day is found
                for (int iLoop = 0; iLoop < daysArray.length; ++iLoop) {
                    try {
                        int dayNumber = Integer.parseInt(daysArray[iLoop]);
                        if ((dayNumber == SATURDAY) || (dayNumber == SUNDAY)) {
                            weekDay = false;
                            break;
                        }
                        weekDay = true;
                    } catch (NumberFormatException numberFormatException) {
                        weekDay = false;
                        MeshLog.e(Constant.class.getSimpleName(), Log.getStackTraceString(numberFormatException));
                    }
                }

            }
        }
        return weekDay;
    }

    /**
     * "6#7" gives true and "6#1" gives false at the Monday entry. Any other number counts as a
     * weekend day, so "6#9" is true.
     */
    public static boolean isWeekEnd(final String timePeriod) {
        boolean weekEnd = false;
        if (timePeriod != null) {
            String[] daysArray = timePeriod.split(PERIOD_SEPARATOR);
            if (daysArray.length == DAYS_WEEK_END) {
                // the last parsed entry decides the result unless a working day is found
                for (int iLoop = 0; iLoop < daysArray.length; ++iLoop) {
                    // Resetting to true at the start of each pass forgets an earlier parse
                    // failure, so "x#7" ends true.
                    weekEnd = true;
                    try {
                        int dayNumber = Integer.parseInt(daysArray[iLoop]);
                        if ((dayNumber == MONDAY) || (dayNumber == TUESDAY) || (dayNumber == WEDNESDAY) ||
                                (dayNumber == THURSDAY) || (dayNumber == FRIDAY)) {
                            weekEnd = false;
                            break;
                        }
                    } catch (NumberFormatException numberFormatException) {
                        weekEnd = false;
                        MeshLog.e(Constant.class.getSimpleName(), Log.getStackTraceString(numberFormatException));
                    }
                }

            }
        }
        return weekEnd;
    }

    /**
     * Does nothing when context is null. setCancelable(false) blocks dismissal with back or an
     * outside tap, so the user must press OK or Cancel. The button pressed decides which listener
     * is handed the click.
     */
    public static void showPermissionMessageDialog(final Context context, final String message, final DialogInterface.OnClickListener positiveClick
            , final DialogInterface.OnClickListener negativeClick) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
            builder.setMessage(message).setPositiveButton(context.getResources().getString(R.string.ok), positiveClick)
                    .setNegativeButton(context.getResources().getString(R.string.cancel), negativeClick).setCancelable(false).create().show();
        }
    }

    /**
     * Each flavour flag returns a fixed literal, and only isComnectFlavour() returns true.
     * Constant initializers and the icon lookups read these flags.
     */
    public static boolean isSoldaVioFlavour() {
        return false;
    }

    public static boolean isRockSpaceFlavour() {
        return false;
    }

    public static boolean isClaroFlavour() {
        return false;
    }

    public static boolean isComnectFlavour() {
        return true;
    }

    // Mesh icon starts here

    public static int getMeshIcon(final String firmwareVersion, final String modelType, final boolean isPrimaryNode) {
        // isRockSpaceFlavour() returns false, so this early exit is skipped and the model match
        // below decides the icon.
        if (Constant.isRockSpaceFlavour()) {
            return R.drawable.ic_mesh;
        }

        int meshIconId;

        // With both inputs null there is no name to match, so the generic icon is used.
        if (firmwareVersion == null && modelType == null) {
            meshIconId = R.drawable.ic_mesh;
        } else {
            // modelType takes precedence over firmwareVersion
            String modelName = modelType != null ? modelType : firmwareVersion;
            // contains() is a substring test, so order matters. "M400P" contains "M400", so M400P
            // is tested before M400: "M400P-2" gives mesh_m400p, not mesh_m400. Only the M400
            // branch reads isPrimaryNode.
            if (modelName.contains(AR_M405)) {
                meshIconId = R.drawable.mesh_m405;
            } else if (modelName.contains(AR_M400P)) {
                meshIconId = R.drawable.mesh_m400p;
            } else if (modelName.contains(Constant.AR_M1200S)) {
                meshIconId = R.drawable.mesh_m1200;
            } else if (modelName.contains(Constant.AR_M400)) {
                if (isPrimaryNode)
                    meshIconId = R.drawable.mesh_m400_primary_node;
                else
                    meshIconId = R.drawable.mesh_m400;
            } else {
                meshIconId = R.drawable.ic_mesh;
            }
        }

        return meshIconId;
    }

    public static int getLargeMeshIcon(final String firmwareVersion, final String modelType) {
        // Same flavour short-circuit as getMeshIcon; the flag is false, so the model match runs.
        if (Constant.isRockSpaceFlavour()) {
            return R.drawable.mesh_single_node;
        }

        int meshIconId;
        if (firmwareVersion == null && modelType == null) {
            meshIconId = R.drawable.mesh_single_node;
        } else {
            // modelType takes precedence over firmwareVersion
            String modelName = modelType != null ? modelType : firmwareVersion;
            // The match order is the same as getMeshIcon, but there is no primary-node variant.
            // Text containing none of the model names gets mesh_single_node.
            if (modelName.contains(AR_M405)) {
                meshIconId = R.drawable.m405_single_node;
            } else if (modelName.contains(AR_M400P)) {
                meshIconId = R.drawable.m400p_single_node;
            } else if (modelName.contains(Constant.AR_M1200S)) {
                // M1200S maps to the same large drawable as M405.
                meshIconId = R.drawable.m405_single_node;
            } else if (modelName.contains(Constant.AR_M400)) {
                meshIconId = R.drawable.m400_single_node;
            } else {
                meshIconId = R.drawable.mesh_single_node;
            }
        }

        return meshIconId;
    }
    // Mesh icon ends here


    public static String getCalculateTime(final Context context, final String startTime, final String endTime) {
        // Each time is split into hour and minute and turned into minutes. For example, "08:15" to
        // "17:45" gives 495 and 1065, a difference of 570, so 9 hours and 30 minutes are formatted
        // with R.string.hour_minute_sec. Null is returned when either input is null or not two
        // parts, when parsing fails, or when the end is not after the start. That includes equal
        // times and spans past midnight such as "23:00" to "01:00".
        String timeDiff = null;
        if (startTime != null && endTime != null) {
            String[] startParts = startTime.split(":");
            if (startParts.length == 2) { //hh:mm
                String[] endParts = endTime.split(":");
                if (endParts.length == 2) { //hh:mm
                    try {
                        int startMinutes = (Integer.parseInt(startParts[0])) * 60 + Integer.parseInt(startParts[1]);
                        int endMinutes = (Integer.parseInt(endParts[0])) * 60 + Integer.parseInt(endParts[1]);
                        int diffMinutes = endMinutes - startMinutes;
                        if (diffMinutes > 0) {
                            String minutes = String.valueOf(diffMinutes % 60);
                            String hour = String.valueOf(diffMinutes / 60);
                            timeDiff = String.format(context.getString(R.string.hour_minute_sec), Integer.parseInt(hour), Integer.parseInt(minutes));
                        }
                    } catch (Exception exception) {
                        Log.e(Constant.class.getSimpleName(), Log.getStackTraceString(exception));
                    }
                }
            }
        }
        return timeDiff;
    }

    /**
     * Same arithmetic as getCalculateTime, but only reports whether the end is strictly after the
     * start. "10:00" to "10:00" is false and "23:00" to "01:00" is false. Ranges are not checked,
     * so "10:75" parses as 675 minutes.
     */
    public static boolean getTimeDurationValid(final String startTime, final String endTime) {
        if (startTime != null && endTime != null) {
            String[] startParts = startTime.split(":");
            if (startParts.length == 2) { //hh:mm
                String[] endParts = endTime.split(":");
                if (endParts.length == 2) { //hh:mm
                    try {
                        int startMinutes = (Integer.parseInt(startParts[0])) * 60 + Integer.parseInt(startParts[1]);
                        int endMinutes = (Integer.parseInt(endParts[0])) * 60 + Integer.parseInt(endParts[1]);
                        int diffMinutes = endMinutes - startMinutes;
                        return diffMinutes > 0;

                    } catch (Exception exception) {
                        Log.e(Constant.class.getSimpleName(), Log.getStackTraceString(exception));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a new one-element list on every call, so callers can change it without affecting
     * later calls. The single Mesh has role 1 and mode ROCK_SPACE.
     */
    public static List<Mesh> getRockSpaceList() {
        List<Mesh> list = new ArrayList<>();
        Mesh mesh = new Mesh();
        mesh.setRole(1);
        mesh.setMode(ROCK_SPACE);
        list.add(mesh);

        return list;
    }

    /**
     * Reverse of getProtocolDetails: 1 gives "tcp", 2 gives "udp", and 0 or any other int gives
     * "all". A round trip keeps the value, e.g. getProtocolDetails("TCP") gives 1, which maps back
     * to "tcp".
     */
    public static final String getEndPointProtocolMessage(final int protocolType) {

        if (protocolType == PORT_FORWARDING_TCP)
            return TCP;

        if (protocolType == PORT_FORWARDING_UDP)
            return UDP;

        return ALL;
    }
}
