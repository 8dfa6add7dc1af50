/*
 * Holds one entry of the myvisits reply: a locked flag, an id and notes, read by Gson from Locked,
 * Id and Notes. equals, hashCode and toString cover all three fields.
 */
package com.drareren.startechup.cocacola2020.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyVisit {
   @SerializedName("Locked")
    private final boolean locked;
   @SerializedName("Id")
    private final Integer id;
    @SerializedName("Notes")
    private final String notes;

    /**
     * Mask 7 marks all three arguments omitted, giving locked false and null id and notes before
     * Gson writes the keys it finds.
     */
    public MyVisit() {
        this(false, null, null, 7, null);
    }

    public MyVisit(boolean locked, Integer id, String notes) {
        this.locked = locked;
        this.id = id;
        this.notes = notes;
    }

    // Kotlin default-argument constructor; each bit in mask marks an omitted argument
    public MyVisit(boolean locked, Integer id, String notes, int mask, DefaultConstructorMarker marker) {

        // The default for locked is false, so bit 1 forces it false whatever was passed.
        this((mask & 1) != 0 ? false : locked, (mask & 2) != 0 ? null : id, (mask & 4) != 0 ? null : notes);
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getNotes() {
        return this.notes;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MyVisit) {
                MyVisit visit = (MyVisit) other;
                if ((this.locked == visit.locked) && Intrinsics.areEqual(this.id, visit.id) && Intrinsics.areEqual(this.notes, visit.notes)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * locked counts as 1 or 0. For locked true, id 5 and notes null: (1*31+5)*31+0 = 1116.
     */
    public int hashCode() {
        int locked = this.locked ? 1 : 0;
        int id = this.id != null ? this.id.hashCode() : 0;
        int notes = this.notes != null ? this.notes.hashCode() : 0;
        int result = locked;
        result = result * 31 + id;
        result = result * 31 + notes;
        return result;
    }

    public String toString() {
        return "MyVisit(locked=" + this.locked + ", id=" + this.id + ", notes=" + this.notes + ")";
    }
}
