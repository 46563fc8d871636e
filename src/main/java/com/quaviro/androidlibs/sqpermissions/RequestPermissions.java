/*
 * Holds one permission request: its request code, the permission names, the rationale title and
 * text, and a mutable requesting flag. The array constructor marks a group request, while the
 * single-name constructor wraps its permission in a one-element array. The class is Parcelable so
 * a list of requests can travel in an Intent extra to the activity. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.quaviro.androidlibs.sqpermissions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

public final class RequestPermissions implements Parcelable {

    public final boolean isGroupPermissions;
    public final int requestCode;
    public final String[] permissions;
    public final String rationaleTitle;
    public final String rationaleDescription;
    /**
     * Becomes true once the system request starts, so a repeated requestPermission call returns
     * early; it is also parcelled.
     */
    public boolean requesting;

    public RequestPermissions(int requestCode,
                              String[] permissions,
                              String rationaleTitle,
                              String rationaleDescription) {
        this.isGroupPermissions = true;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.rationaleTitle = rationaleTitle;
        this.rationaleDescription = rationaleDescription;
    }

    public RequestPermissions(int requestCode,
                              String permission,
                              String rationaleTitle,
                              String rationaleDescription) {
        this.isGroupPermissions = false;
        // Wrapping the single name lets callers loop over permissions the same way for both kinds
        // of request.
        this.permissions = new String[]{permission};
        this.requestCode = requestCode;
        this.rationaleTitle = rationaleTitle;
        this.rationaleDescription = rationaleDescription;
    }

    /**
     * Reads in exactly the order writeToParcel writes. requireNonNull throws NullPointerException
     * if the array or either rationale string was written as null, so both strings must be
     * non-null when parcelled.
     */
    public RequestPermissions(Parcel in) {
        isGroupPermissions = in.readByte() != 0;
        requestCode = in.readInt();
        permissions = Objects.requireNonNull(in.createStringArray());
        rationaleTitle = Objects.requireNonNull(in.readString());
        rationaleDescription = Objects.requireNonNull(in.readString());
        // Stored as an int 1 or 0, whereas isGroupPermissions uses a byte.
        requesting = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isGroupPermissions ? 1 : 0));
        dest.writeInt(requestCode);
        dest.writeStringArray(permissions);
        dest.writeString(rationaleTitle);
        dest.writeString(rationaleDescription);
        dest.writeInt(requesting ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RequestPermissions{" +
                "isGroupPermissions=" + isGroupPermissions +
                ", requestCode=" + requestCode +
                ", permissions=" + Arrays.toString(permissions) +
                ", rationaleTitle='" + rationaleTitle + '\'' +
                ", rationaleDescription='" + rationaleDescription + '\'' +
                ", requesting='" + requesting + '\'' +
                '}';
    }

    public static class RequestPermissionsCreator implements Creator<RequestPermissions> {
        @Override
        public RequestPermissions createFromParcel(Parcel in) {
            return new RequestPermissions(in);
        }

        @Override
        public RequestPermissions[] newArray(int size) {
            return new RequestPermissions[size];
        }
    }

    /**
     * The Parcelable machinery looks up this CREATOR field to rebuild the objects, for example in
     * getParcelableArrayListExtra.
     */
    public static final Creator<RequestPermissions> CREATOR = new RequestPermissionsCreator();
}
