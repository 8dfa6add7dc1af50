/*
 * Holds the attendee reply to a login or code call: number, names, email, culture, sign hash,
 * picture URL and the server's MSG and ERRORMSG texts, each read by Gson from its key. Values come
 * in only through the constructors or Gson, since there are no setters. equals, hashCode and
 * toString cover all nine fields in declaration order.
 */
package com.drareren.startechup.cocacola2020.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class is for the attendee.ashx login and code calls
 */

public final class LoginResponse {
    /**
     * The only non-string field; as an Integer it stays null when the key is missing.
     */
    @SerializedName("Number")
    private Integer number;
    @SerializedName("Firstname")
    private String firstName;
    @SerializedName("Lastname")
    private String lastName;
    @SerializedName("Email")
    private String email;
    @SerializedName("Culture")
    private String culture;
    @SerializedName("SignHash")
    private String signHash;
    @SerializedName("PictureUrl")
    private String pictureUrl;
    @SerializedName("MSG")
    private String msg;
    @SerializedName("ERRORMSG")
    private String errorMsg;

    /**
     * 511 is 2^9 - 1, one bit for each of the nine arguments, so every field starts null before
     * Gson writes the keys it finds.
     */
    public LoginResponse() {
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }


    /**
     * Stores each value as passed with no checks, so any of them may be null.
     */
    public LoginResponse(Integer number, String firstName, String lastName, String email, String culture, String signHash, String pictureUrl, String msg, String errorMsg) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.culture = culture;
        this.signHash = signHash;
        this.pictureUrl = pictureUrl;
        this.msg = msg;
        this.errorMsg = errorMsg;
    }

    // Kotlin default-argument constructor; each bit in mask marks an omitted argument
    public LoginResponse(Integer number, String firstName, String lastName, String email, String culture, String signHash, String pictureUrl, String msg, String errorMsg, int mask, DefaultConstructorMarker marker) {
        // Bits run 1, 2, 4 up to 256 in argument order. Every default is null, so mask 256 alone
        // clears errorMsg and keeps the other eight.
        this((mask & 1) != 0 ? null : number, (mask & 2) != 0 ? null : firstName, (mask & 4) != 0 ? null : lastName,
                (mask & 8) != 0 ? null : email, (mask & 16) != 0 ? null : culture, (mask & 32) != 0 ? null : signHash,
                (mask & 64) != 0 ? null : pictureUrl, (mask & 128) != 0 ? null : msg, (mask & 256) != 0 ? null : errorMsg);
    }

    public final String getCulture() {
        return this.culture;
    }

    public final String getEmail() {
        return this.email;
    }

    /**
     * Returns null when the reply has no ERRORMSG key.
     */
    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final Integer getNumber() {
        return this.number;
    }

    public final String getPictureUrl() {
        return this.pictureUrl;
    }

    public final String getSignHash() {
        return this.signHash;
    }

    /**
     * Two replies are equal only when all nine fields match, with null matching only null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoginResponse) {
                LoginResponse response = (LoginResponse) other;
                if (Intrinsics.areEqual(this.number, response.number) && Intrinsics.areEqual(this.firstName, response.firstName) && Intrinsics.areEqual(this.lastName, response.lastName) && Intrinsics.areEqual(this.email, response.email) && Intrinsics.areEqual(this.culture, response.culture) && Intrinsics.areEqual(this.signHash, response.signHash) && Intrinsics.areEqual(this.pictureUrl, response.pictureUrl) && Intrinsics.areEqual(this.msg, response.msg) && Intrinsics.areEqual(this.errorMsg, response.errorMsg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same 31-based fold over nine fields, counting null as 0. An Integer hashes to its
     * own value, so number 7 with every other field null gives 7 * 31^8, wrapped to 32 bits.
     */
    public int hashCode() {
        Integer first = this.number;
        int lastHash = 0;
        int result;
        if (first != null) {
            result = first.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        String field = this.firstName;
        int fieldHash;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.lastName;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.email;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.culture;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.signHash;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.pictureUrl;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.msg;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.errorMsg;
        if (field != null) {
            lastHash = field.hashCode();
        }

        return result + lastHash;
    }

    /**
     * Prints all nine fields, including email and signHash.
     */
    public String toString() {
        return "LoginResponse(number=" + this.number + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", culture=" + this.culture + ", signHash=" + this.signHash + ", pictureUrl=" + this.pictureUrl + ", msg=" + this.msg + ", errorMsg=" + this.errorMsg + ")";
    }
}
