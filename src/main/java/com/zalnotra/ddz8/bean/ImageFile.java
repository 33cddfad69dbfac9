/*
 * A picture record that can travel in an Intent or Bundle as a Parcelable; the selected flag
 * travels with it but takes no part in equality.
 */
package com.zalnotra.ddz8.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture on the device: its path, name and folder; two are equal when their paths are. */
public class ImageFile implements Parcelable {

    private String path;
    private String name;
    private String bucketId;
    private boolean selected;

    public ImageFile(String path, String name, String bucketId) {
        this.path = path;
        this.name = name;
        this.bucketId = bucketId;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: path, name, bucketId, then the
     * selected byte. Changing one order without the other mixes up the fields.
     */
    protected ImageFile(Parcel in) {
        path = in.readString();
        name = in.readString();
        bucketId = in.readString();
        selected = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances and arrays from a parcel; it must be public, static and named
     * CREATOR.
     */
    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getBucketId() {
        return bucketId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by path only, so the same picture still matches in list lookups whatever its
        // selected state or name; an ImageFile whose path is null equals no ImageFile.
        return o instanceof ImageFile && path != null && path.equals(((ImageFile) o).path);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal paths give equal hashes, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(bucketId);
        // Writes the flag as 1 or 0, and the parcel constructor turns any nonzero byte back into
        // true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
