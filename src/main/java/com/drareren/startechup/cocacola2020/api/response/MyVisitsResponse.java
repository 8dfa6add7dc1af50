/*
 * Holds the myvisits reply as three lists of MyVisit, one each for sessions, exhibitors and
 * faculties, read by Gson from their capitalised keys. The lists are set only through the
 * constructors or Gson and are read through getters. equals, hashCode and toString cover all
 * three.
 */
package com.drareren.startechup.cocacola2020.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * This class is for myvisits call
 */

public final class MyVisitsResponse {
    @SerializedName("Sessions")
    private final List<MyVisit> sessions;
    @SerializedName("Exhibitors")
    private final List<MyVisit> exhibitors;
    @SerializedName("Faculties")
    private final List<MyVisit> faculties;

    /**
     * Mask 7 omits all three arguments, so each list starts null and stays null when its key is
     * missing from the reply.
     */
    public MyVisitsResponse() {
        this(null, null, null, 7, null);
    }


    /**
     * Stores the lists without copying, so later changes to a passed list show through the
     * getters.
     */
    public MyVisitsResponse(List<MyVisit> sessions, List<MyVisit> exhibitors, List<MyVisit> faculties) {
        this.sessions = sessions;
        this.exhibitors = exhibitors;
        this.faculties = faculties;
    }

    // Kotlin default-argument constructor; each bit in mask marks an omitted argument
    public MyVisitsResponse(List sessions, List exhibitors, List faculties, int mask, DefaultConstructorMarker marker) {
        // Every default is null, so mask 2 alone drops exhibitors and keeps sessions and
        // faculties.
        this((mask & 1) != 0 ? null : sessions, (mask & 2) != 0 ? null : exhibitors, (mask & 4) != 0 ? null : faculties);
    }

    public final List<MyVisit> getExhibitors() {
        return this.exhibitors;
    }

    public final List<MyVisit> getFaculties() {
        return this.faculties;
    }

    public final List<MyVisit> getSessions() {
        return this.sessions;
    }

    /**
     * Equal only when all three lists match element by element, with null matching only null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MyVisitsResponse) {
                MyVisitsResponse response = (MyVisitsResponse) other;
                if (Intrinsics.areEqual(this.sessions, response.sessions) && Intrinsics.areEqual(this.exhibitors, response.exhibitors) && Intrinsics.areEqual(this.faculties, response.faculties)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Computes (h(sessions)*31 + h(exhibitors))*31 + h(faculties), counting null as 0, so three
     * null lists give 0 and the result stays consistent with equals.
     */
    public int hashCode() {
        List first = this.sessions;
        int lastHash = 0;
        int result;
        if (first != null) {
            result = first.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        List field = this.exhibitors;
        int fieldHash;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.faculties;
        if (field != null) {
            lastHash = field.hashCode();
        }

        return result + lastHash;
    }

    public String toString() {
        return "MyVisitsResponse(sessions=" + this.sessions + ", exhibitors=" + this.exhibitors + ", faculties=" + this.faculties + ")";
    }
}
