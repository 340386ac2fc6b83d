/*
 * Keeps one shared list of favorite devices and scenes, capped at five entries, and saves it as
 * JSON in shared preferences under a key that includes the current user id. The singleton loads
 * the list from preferences when it is created. `addToList` and `removeFromList` change the
 * in-memory list and rewrite the stored JSON. The refresh methods drop favorites whose device or
 * scene can no longer be found in `DevicesCenter` or `ScenesCenter` and then save.
 * `invalidateInstance` empties the list and discards the singleton, so the next `getInstace` call
 * reloads it from disk.
 */
package com.garlenex.fourSecure.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.MyApplication;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

// Keeps the user's favorite devices and scenes, persisted in shared preferences per user
public class FavoritesCenter {

    /**
     * Set on the first `getInstace` call and cleared by `invalidateInstance`.
     */
    private static FavoritesCenter sFavoritesCenter;
    private ArrayList<FavoriteItemType> mFavorites;
    private final String SHARED_PREF_KEY_FAVORITE_ID_ARRAY = "favorite_id_array";

    private FavoritesCenter(Context context){
        // The list is loaded only when the preferences object is non-null.
        if(MyApplication.Companion.getInstance().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(),Context.MODE_PRIVATE) != null){
            mFavorites = loadSavedFavoriteListFromDisk();
        }
    }

    public void invalidateInstance() {
        if (mFavorites != null) {
            // Clearing changes the same list object, so anyone holding it from `getFavorites` also
            // sees it empty.
            mFavorites.clear();
        }
        sFavoritesCenter = null;
    }

    // singleton
    public static synchronized FavoritesCenter getInstace(Context context) {
        if( sFavoritesCenter == null ){
            sFavoritesCenter = new FavoritesCenter(context);
        }
        return sFavoritesCenter;
    }

    // add device or scene to favorite list
    public void addToList(Object x){

        // validation check
        if (isListFull() || isInFavoriteList(x)) {
            // Adding does nothing when five favorites already exist or the id is already listed.
            return;
        }

        String favoriteID = getFavoriteID(x);

        if (favoriteID != null) {

            String favoriteType = null;
            // The class is compared exactly. Only a `Device` or `Scene` gets a non-null id from
            // `getFavoriteID`, so anything reaching here that is not a `Device` is a `Scene`.
            if(x.getClass().equals(Device.class)){
                favoriteType = FavoriteItemType.DEVICE_TYPE;
            }else{
                favoriteType = FavoriteItemType.SCENE_TYPE;
            }

            // The new entry is appended and the whole list is then rewritten to preferences.
            mFavorites.add(new FavoriteItemType(favoriteID, favoriteType));

            writeToSharedPref();
        }
    }


    // remove device or scene from favorite list
    public void removeFromList(Object x){

        // get sid (device) or scene number
        String favoriteID = getFavoriteID(x);
        if (favoriteID != null){
            // remove item from list
            FavoriteItemType index = null;

            // Matching uses the id only, and the first matching entry is the one removed.
            for (FavoriteItemType item: mFavorites) {

                if(favoriteID.equals(item.mID)) {
                    index = item;
                    break;
                }
            }

            // Preferences are rewritten only when an entry was actually removed.
            if (index != null) {
                mFavorites.remove(index);
                writeToSharedPref();
            }
        }
    }

    private void writeToSharedPref() {

        SharedPreferences.Editor prefsEditor = MyApplication.Companion.getInstance().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // Gson writes each entry's `mID` and `mType` fields. `loadSavedFavoriteListFromDisk` reads
        // those same key names back.
        String mJson = gson.toJson(mFavorites);
        prefsEditor.putString(favoriteKey(), mJson);
        // `commit` writes synchronously, so the saved JSON is on disk when this method returns.
        prefsEditor.commit();
        LogUtils.INSTANCE.d("climax.4secure", "add favorite key =  " + favoriteKey() );
    }

    private void clearSharedPref() {

        SharedPreferences prefs = MyApplication.Companion.getInstance().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        if( prefs.contains(favoriteKey()) ){
            prefsEditor.remove(favoriteKey());
        }

        prefsEditor.commit();
    }

    /**
     * Builds the per-user key at call time, for example user id "u1" gives "favorite_id_array_u1".
     * Changing the user id therefore switches which list is read and written.
     */
    private String favoriteKey() {
        return SHARED_PREF_KEY_FAVORITE_ID_ARRAY + "_" + GlobalInfo.INSTANCE.getSUserID();
    }

    public boolean isInFavoriteList(Object x){

        String favoriteID = getFavoriteID(x);
        if (favoriteID == null) {
            return false;
        }

        boolean result = false;
        // Matches by id only, stopping at the first equal entry.
        for (FavoriteItemType item: this.mFavorites) {
            if (favoriteID.equals(item.mID) ) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isListFull(){
        // Uses >= so a list holding exactly five entries already counts as full.
        return (this.mFavorites.size() >= 5);
    }

    private ArrayList<FavoriteItemType> loadSavedFavoriteListFromDisk() {

        ArrayList<FavoriteItemType> toReturn = new ArrayList<>();
        SharedPreferences appSharedPrefs = MyApplication.Companion.getInstance().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE);
        Gson gson = new Gson();

        // A missing key yields "", which becomes an empty list below.
        String json = appSharedPrefs.getString(favoriteKey(), "");
        LogUtils.INSTANCE.d("climax.4secure", "load favorite key =  " + favoriteKey() );

        ArrayList<LinkedTreeMap<String,String>> temp = null;

        if(json.equals("")){
            temp = new ArrayList<>();
        }else{
            // Parsing into the raw `ArrayList` class makes Gson turn each JSON object into a
            // `LinkedTreeMap`. That is why entries are rebuilt from their "mID" and "mType" keys
            // below.
            temp = gson.fromJson(json, ArrayList.class);
        }

        if (temp.size() == 0 ){
            return toReturn;
        }

        for(LinkedTreeMap<String,String> item: temp){
            String id = null;
            String type = null;

            for(String key : item.keySet()){
                String value = item.get(key);
                if (key.equals("mID")){
                    id = value;
                }else if (key.equals("mType")){
                    type = value;
                }
            }
            // Stored entries that lack either key are skipped instead of failing the load.
            if( id != null && type != null ){
                toReturn.add(new FavoriteItemType(id, type));
            }
        }
        return toReturn;
    }

    /**
     * Returns the sid for a `Device` and the scene number for a `Scene`. Any other class,
     * including subclasses of these two, gives null because the class is matched exactly.
     */
    public static String getFavoriteID(Object x){

        String toReturn = null;

        if (x.getClass().equals(Device.class)) {
            toReturn = ((Device) x).getSid();
        }
        else if(x.getClass().equals(Scene.class)){
            toReturn = ((Scene) x).getMNo();
        }
        return toReturn;
    }

    /**
     * A non-static inner class whose public field names become the JSON keys in preferences.
     */
    public class FavoriteItemType{

        public String mID;
        public String mType;

        public static final String DEVICE_TYPE = "device";
        public static final String SCENE_TYPE = "scene";

        public FavoriteItemType(String ID, String type){
            this.mID = ID;
            this.mType = type;
        }
    }

    public void refreshListAgainstDeviceList(){

        // Stale entries are collected first and removed after the loop, because removing while
        // iterating with for-each would throw `ConcurrentModificationException`.
        ArrayList<FavoriteItemType> tmpIncorrectItemList = new ArrayList<>();

        for (FavoriteItemType item: this.mFavorites) {

            if(item.mType.equals(FavoriteItemType.DEVICE_TYPE) && DevicesCenter.getInstace().getDeviceBySID(item.mID) == null){

                tmpIncorrectItemList.add(item);
            }
        }

        this.mFavorites.removeAll(tmpIncorrectItemList);

        // Preferences are rewritten even when nothing was removed.
        writeToSharedPref();
    }

    public void refreshListAgainstSceneList(){
        ArrayList<FavoriteItemType> tmpIncorrectItemList = new ArrayList<>();

        for (FavoriteItemType item: this.mFavorites) {

            // Only scene entries are checked here; device entries are left untouched.
            if(item.mType.equals(FavoriteItemType.SCENE_TYPE) && ScenesCenter.Companion.getInstace().getSceneBySceneNo(item.mID) == null){

                tmpIncorrectItemList.add(item);
            }
        }

        this.mFavorites.removeAll(tmpIncorrectItemList);

        writeToSharedPref();
    }

    public ArrayList<FavoriteItemType> getFavorites(){
        // Returns the live list rather than a copy. Changes made through it alter this state but
        // are saved only on the next write.
        return this.mFavorites;
    }
}
