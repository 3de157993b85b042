/*
 * One season choice made of a code and a display name, passed between components as a Parcelable,
 * for example inside ScreenAttrBean. It is written code first, then name.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SeasonBean implements Parcelable {

    private String seasonCode;
    private String seasonName;

    public SeasonBean() {
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    /**
     * Must read code before name, matching writeToParcel; swapping either side exchanges the two
     * values.
     */
    protected SeasonBean(Parcel in) {
        seasonCode = in.readString();
        seasonName = in.readString();
    }

    public static final Creator<SeasonBean> CREATOR = new Creator<SeasonBean>() {
        @Override
        public SeasonBean createFromParcel(Parcel in) {
            return new SeasonBean(in);
        }

        @Override
        public SeasonBean[] newArray(int size) {
            return new SeasonBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seasonCode);
        dest.writeString(seasonName);
    }
}
