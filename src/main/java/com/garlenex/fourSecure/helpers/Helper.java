/*
 * Static utilities shared across the app: filtering a list by a predicate, checking numbers and
 * email addresses, converting between hex, bytes and text, MD5 hashing, reading the locale's
 * language and date pattern, and feature checks. The feature checks read app-wide state from
 * GlobalInfo and the current build flavor. None of the methods keeps state of its own, and caught
 * exceptions are logged through LogUtils under TAG.
 */
package com.garlenex.fourSecure.helpers;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.utils.DeviceModelUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {
    public static final String TAG = "climax.4secure";
    public static final String TAG_Extensions = "[Extensions]";

    /**
     * Builds a new list of the items the predicate accepts, in their original order. The input
     * list is left unchanged, and an empty input gives an empty result.
     */
    public static <T> ArrayList<T> filterList(ArrayList<T> list, DevicesCenter.Predicate<T> predicate) {
        ArrayList<T> filteredList = new ArrayList<>();

        for (T item : list) {
            if (predicate.apply(item)) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    public static boolean isNonNegativeNumeric(String str) {

        // Sentinel strings are rejected before parsing; "NaN" in particular would otherwise pass,
        // since Float.valueOf accepts it. Any other string counts when Float.valueOf parses it,
        // e.g. "12.5".
        if (str == null || str.equals("") || str.equals("null") || str.equalsIgnoreCase("NaN") || str.equalsIgnoreCase("N/A") || str.equalsIgnoreCase("Unknown")) {
            return false;
        }
        try {
            Float.valueOf(str);
        } catch (Exception e) {
            Helper.logExecptionStackTrace(e);
            return false;
        }
        return true;
    }

    public static void logExecptionStackTrace(Exception e) {
        LogUtils.INSTANCE.e(TAG, "!!!!!!!!!!!!!!!Exception: \n" + e);
    }

    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@" +
                        "([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        return matcher.matches();
    }

    public static boolean isSupportZSeriesSDRecording() {
        // SD recording must be enabled in the camera subscription of the feature plan before the
        // firmware is checked at all.
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getSdcard_recording())) {
            String sfw = GlobalInfo.INSTANCE.getSFMVersion();
            // Takes the four characters after the first '_' in the firmware version and compares
            // them as text with "6.9N". For example, "X_6.9P" yields "6.9P", which sorts after
            // "6.9N"; with no '_' the first four characters are used.
            boolean isSupportVersion = sfw.substring(sfw.indexOf('_') + 1, sfw.indexOf('_') + 5).compareTo("6.9N") >= 0;
            return isSupportVersion & FlavorFactory.getFlavorInstance().isEnableZSeriesSDRecord();
        }
        return false;
    }

    public static boolean isSupportR3SDRecording(String sfw) {
        // Same feature-plan and firmware test as isSupportZSeriesSDRecording, but on a version the
        // caller passes in and without the flavor check. The null and empty checks run before
        // substring because && stops at the first false.
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getSdcard_recording())
                && sfw != null && !sfw.equals("")
                && sfw.substring(sfw.indexOf('_') + 1, sfw.indexOf('_') + 5).compareTo("6.9N") >= 0;
    }

    public static boolean isSupportP2p() {
        return true;
    }

    /**
     * Reads two hex digits per byte, high nibble first, so "1A2B" gives {0x1A, 0x2B}; an empty
     * string gives an empty array.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        if (len == 0) {
            return new byte[0];
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static String byteArrayToHexStr(byte[] byArray) {
        if (byArray == null) {
            return null;
        }
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[byArray.length * 2];
        for (int j = 0; j < byArray.length; j++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 so the shifts index the table
            // correctly; for example, (byte)0xA0 becomes 160 and yields "A0".
            int v = byArray[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Turns each pair of hex digits into one char with that code, so "4142" gives "AB"; the loop
     * bound drops a lone trailing digit.
     */
    public static String hex2String(String hex) {
        StringBuilder sb = new StringBuilder();
        char[] hexData = hex.toCharArray();
        for (int count = 0; count < hexData.length - 1; count += 2) {
            int first = Character.digit(hexData[count], 16);
            int second = Character.digit(hexData[count + 1], 16);
            int value = first * 16 + second;
            sb.append((char)value);
        }
        return sb.toString();
    }

    public static Boolean isRequiredChecking(int resId)
    {
        // True only when the flavor supplies a list and that list contains resId.
        ArrayList<Integer> resourceIds = FlavorFactory.getFlavorInstance().getRequireCheckingResId();
        if(resourceIds != null && resourceIds.contains(resId))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static String getVersion() {
        String Version = "3.6.0";
        // Splits the fixed version on dots and prints it after the localized version label.
        String[] versionsegment = Version.split("\\.");

        return String.format("%s %s.%s.%s", UIHelper.INSTANCE.getResString(R.string.v2_version), versionsegment[0],
                versionsegment[1],
                versionsegment[2]);
    }

    /**
     * Drops the colons and parses the last six hex digits, so "AA:BB:CC:DD:EE:FF" keeps "DDEEFF"
     * and returns "14544639".
     */
    public static String hexToDecimal(String hex) {
        hex = hex.replace(":","");
        hex = String.valueOf(hex).substring(hex.length() - 6);
        return String.valueOf(Integer.parseInt(hex, 16));
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDefaultDateFormat() {
        // Rewrites the locale's SHORT date pattern into a fixed form. Each piece between '.', '/',
        // '-' or space becomes yyyy if it holds y, MM if it holds M, and dd otherwise; the first
        // three pieces are joined with '/', so "M/d/yy" gives "MM/dd/yyyy".
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        String pattern = sdf.toPattern();

        String defaultDateFormat;

        LogUtils.INSTANCE.d("[Helper]", "pattern = " + pattern);
        String[] dateFormats = pattern.split("[./\\- ]");

        for(int i = 0; i < dateFormats.length; ++i){
            if(dateFormats[i].contains("y")){
                dateFormats[i] = "yyyy";
            }else if(dateFormats[i].contains("M")){
                dateFormats[i] = "MM";
            }else {
                dateFormats[i] = "dd";
            }
        }

        defaultDateFormat = dateFormats[0] + "/" + dateFormats[1] + "/" + dateFormats[2];

        LogUtils.INSTANCE.d("[Helper]", "DefaultDateFormat = " + defaultDateFormat);

        return defaultDateFormat;
    }

    /**
     * Parses the first 14 characters as a decimal number, writes it in hex left-padded with zeros
     * to 12 digits, then puts a colon after each pair; a value of 255 gives "00:00:00:00:00:ff".
     */
    public static String transImeiToMac(String strMac) {
        Long tmp = Long.parseLong(strMac.substring(0, 14));
        tmp.getClass();

        String finaltmpmac = Long.toHexString(tmp);
        String mac_mode_plus;

        if (finaltmpmac.length() != 12){
            finaltmpmac = String.format("%12s", finaltmpmac).replace(' ', '0');
        }
        mac_mode_plus = finaltmpmac.replaceAll("(.{2})", "$1:");
        return mac_mode_plus.substring(0, mac_mode_plus.length() - 1);          //移除最後一個：
    }

    private static boolean isStr2Num(String s){
        try
        {
            Integer.parseInt(s);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Converts the stored view time from minutes to milliseconds, so "5" gives 300000. "off" gives
     * 0, and "unlimit" gives 59940000, which is 999 minutes in milliseconds.
     */
    public static int getIPCamViewTime() {
        int minite;
        if(isStr2Num(GlobalInfo.INSTANCE.getSIpcamViewTime()))
        {
            minite = Integer.parseInt(GlobalInfo.INSTANCE.getSIpcamViewTime());
        }
        else if (GlobalInfo.INSTANCE.getSIpcamViewTime().equals("off"))
        {
            return 0;
        }
        else if (GlobalInfo.INSTANCE.getSIpcamViewTime().equals("unlimit"))
        {
            return 59940000;
        }
        else
        {
            minite = Integer.parseInt(GlobalInfo.INSTANCE.getSIpcamViewTime());
        }

        int milliseconds = minite * 60 * 1000;
        return milliseconds;
    }

    public static String getMD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");

        // The string is turned into bytes with the platform default charset.
        byte[] bytes = md5.digest((str).getBytes());
        BigInteger number = new BigInteger(1, bytes);
        String md5String = number.toString(16);

        // BigInteger drops leading zero digits, so the hex text is padded back to the full 32
        // characters.
        while (md5String.length() < 32)
            md5String = "0" + md5String;
        return md5String.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean checkIsTablet(){
        // Reads the system configuration. The smallest width must be at least 600dp, and the
        // device model must also pass the tablet check.
        Configuration configuration = Resources.getSystem().getConfiguration();
        int sw = configuration.smallestScreenWidthDp;

        return sw >= 600 && DeviceModelUtils.INSTANCE.isTabletSupportedDevice();
    }
}
