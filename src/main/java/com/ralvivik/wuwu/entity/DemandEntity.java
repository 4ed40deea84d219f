/*
 * Carries one demand between screens by writing its six String fields into a Parcel and reading
 * them back in the same order through CREATOR. Both halves must stay aligned, since all fields
 * share one type and a mismatch would silently shift values rather than fail.
 */
package com.ralvivik.wuwu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One demand: {demand_name, demand_content, demand_type, publishTime, contact_name, contact}.
 * Parcelable, because the lists hand it to the detail screen as the "demandEntity" extra.
 */
public class DemandEntity implements Parcelable {

    private String demand_name;
    private String demand_content;
    private String demand_type;
    private String publishTime;
    private String contact_name;
    private String contact;

    /**
     * Empty constructor for building an instance and filling it through the setters.
     */
    public DemandEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping the first two reads,
     * for example, would put the content into demand_name.
     */
    protected DemandEntity(Parcel in) {
        demand_name = in.readString();
        demand_content = in.readString();
        demand_type = in.readString();
        publishTime = in.readString();
        contact_name = in.readString();
        contact = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<DemandEntity> CREATOR = new Creator<DemandEntity>() {
        @Override
        public DemandEntity createFromParcel(Parcel in) {
            return new DemandEntity(in);
        }

        @Override
        public DemandEntity[] newArray(int size) {
            return new DemandEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(demand_name);
        dest.writeString(demand_content);
        dest.writeString(demand_type);
        dest.writeString(publishTime);
        dest.writeString(contact_name);
        dest.writeString(contact);
    }

    public String getDemand_name() {
        return demand_name;
    }

    public void setDemand_name(String demand_name) {
        this.demand_name = demand_name;
    }

    public String getDemand_content() {
        return demand_content;
    }

    public void setDemand_content(String demand_content) {
        this.demand_content = demand_content;
    }

    public String getDemand_type() {
        return demand_type;
    }

    public void setDemand_type(String demand_type) {
        this.demand_type = demand_type;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
