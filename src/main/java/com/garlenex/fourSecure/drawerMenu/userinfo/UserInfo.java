/*
 * Holds a user's profile values in public mutable fields. The date format is kept as an int and
 * turned into a DateFormatType whenever it is asked for.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo;

import com.garlenex.fourSecure.models.date.DateFormatType;

public class UserInfo
{
    /**
     * Only code inside this class can create an instance with no values set.
     */
    private UserInfo(){}

    public UserInfo(String userID, String dealerID, String mailAddress, String mobilePhone, String name, int dateFormat, String avatarUrl)
    {
        mUserID = userID;
        mDealerID = dealerID;
        mMailAddress = mailAddress;
        mMobilePhone = mobilePhone;
        mName = name;
        mDateFormat = dateFormat;
        mAvatarUrl = avatarUrl;
    }

    public String mUserID;
    public String mDealerID;
    public String mMailAddress;
    public String mMobilePhone;
    public String mName;
    public int mDateFormat;
    public String mAvatarUrl;

    public DateFormatType getDateFormatType()
    {
        // Converts again on every call, so a change to mDateFormat shows up in the next result.
        return DateFormatType.Companion.from(mDateFormat);
    }
}
