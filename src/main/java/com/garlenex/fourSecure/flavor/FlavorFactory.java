/*
 * Holds the single flavor object the app reads. flavorInstance is set during class initialization
 * by the same lazy getter, so both give one FlavorByDemesFlavor.
 */
package com.garlenex.fourSecure.flavor;

public class FlavorFactory {

    private static FlavorBase m_Instance;
    public static final FlavorBase flavorInstance = getFlavorInstance(); // the property form Kotlin callers read

    public static FlavorBase getFlavorInstance(){

        //初始化apk的flavor
        if(m_Instance == null) {
            m_Instance = new FlavorByDemesFlavor();
        }
        return m_Instance;
    }
}
