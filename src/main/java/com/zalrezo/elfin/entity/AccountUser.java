/*
 * Account request data that can travel between components in a Parcel. The parcel constructor and
 * writeToParcel must list the five strings in the same order.
 */
package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交给账号服务器的用户信息
 */
public class AccountUser implements Parcelable {

    public String type;
    public String phone;
    public String password;
    public String packagename;
    public String codetype;

    public AccountUser() {
    }

    /**
     * Reads type, phone, password, packagename and codetype in the order writeToParcel writes
     * them; reordering either side swaps values.
     */
    protected AccountUser(Parcel in) {
        type = in.readString();
        phone = in.readString();
        password = in.readString();
        packagename = in.readString();
        codetype = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(phone);
        dest.writeString(password);
        dest.writeString(packagename);
        dest.writeString(codetype);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<AccountUser> CREATOR = new Creator<AccountUser>() {
        @Override
        public AccountUser createFromParcel(Parcel in) {
            return new AccountUser(in);
        }

        @Override
        public AccountUser[] newArray(int size) {
            return new AccountUser[size];
        }
    };
}
