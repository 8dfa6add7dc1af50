/*
 * Holds the abstracts list reply: five lookup lists (co-authors, types, themes, subthemes,
 * categories) plus the items under list, each read by Gson from its JSON key. The fields are final
 * and have no setters, so Gson writes them by reflection after the no-argument constructor runs.
 * equals, hashCode and toString all cover the six lists in declaration order.
 */
package com.drareren.startechup.cocacola2020.api.response;

import com.google.gson.annotations.SerializedName;
import com.drareren.startechup.cocacola2020.data.model.entity.Category;
import com.drareren.startechup.cocacola2020.data.model.entity.CoAuthor;
import com.drareren.startechup.cocacola2020.data.model.entity.ContentType;
import com.drareren.startechup.cocacola2020.data.model.entity.ListItem;
import com.drareren.startechup.cocacola2020.data.model.entity.Subtheme;
import com.drareren.startechup.cocacola2020.data.model.entity.Theme;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * This class is for the APIV5.ashx?e=1125&file=abstractslist call
 */

public final class ListResponse {
    @SerializedName("coauthors")
    private final List<CoAuthor> coAuthors;
    @SerializedName("types")
    private final List<ContentType> types;
    @SerializedName("themes")
    private final List<Theme> themes;
    @SerializedName("subthemes")
    private final List<Subtheme> subthemes;
    @SerializedName("categories")
    private final List<Category> categories;
    @SerializedName("list")
    private final List<ListItem> list;

    /**
     * Gson uses this constructor, so a key missing from the JSON leaves its list null rather than
     * empty.
     */
    public ListResponse() {
        this(null,null,null,null,null,null);

    }

    /**
     * The lists are stored as passed, not copied; the casts only narrow the wildcard types, so a
     * caller holding a passed list still sees the same object through the getters.
     */
    public ListResponse(List<? extends CoAuthor> coAuthors, List<? extends ContentType> types, List<? extends Theme> themes, List<? extends Subtheme> subthemes, List<? extends Category> categories, List<? extends ListItem> list) {

        this.coAuthors = (List<CoAuthor>) coAuthors;
        this.types = (List<ContentType>) types;
        this.themes = (List<Theme>) themes;
        this.subthemes = (List<Subtheme>) subthemes;
        this.categories = (List<Category>) categories;
        this.list = (List<ListItem>) list;
    }

    // Kotlin default-argument constructor; each bit in mask marks an omitted argument
    public ListResponse(List coAuthors, List types, List themes, List subthemes, List categories, List list, int mask, DefaultConstructorMarker marker) {
        // Every default is null, so a set bit only swaps the given list for null: mask 33 (1 + 32)
        // drops coAuthors and list and keeps the other four.
        this((mask & 1) != 0 ? null : coAuthors, (mask & 2) != 0 ? null : types, (mask & 4) != 0 ? null : themes,
                (mask & 8) != 0 ? null : subthemes, (mask & 16) != 0 ? null : categories, (mask & 32) != 0 ? null : list);
    }

    public final List<Category> getCategories() {
        return this.categories;
    }

    public final List<CoAuthor> getCoAuthors() {
        return this.coAuthors;
    }

    public final List<ListItem> getList() {
        return this.list;
    }

    public final List<Subtheme> getSubthemes() {
        return this.subthemes;
    }

    public final List<Theme> getThemes() {
        return this.themes;
    }

    public final List<ContentType> getTypes() {
        return this.types;
    }

    /**
     * Compares the six lists with the null-aware Intrinsics.areEqual, which defers to List.equals.
     * Two replies match when each pair holds equal elements in the same order, or both are null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ListResponse) {
                ListResponse response = (ListResponse) other;
                if (Intrinsics.areEqual(this.coAuthors, response.coAuthors) && Intrinsics.areEqual(this.types, response.types) && Intrinsics.areEqual(this.themes, response.themes) && Intrinsics.areEqual(this.subthemes, response.subthemes) && Intrinsics.areEqual(this.categories, response.categories) && Intrinsics.areEqual(this.list, response.list)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the list hashes as ((((h1*31+h2)*31+h3)*31+h4)*31+h5)*31+h6, counting null as 0, which
     * keeps it consistent with equals; with every list null the result is 0.
     */
    public int hashCode() {
        List first = this.coAuthors;
        int lastHash = 0;
        int result;
        if (first != null) {
            result = first.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        List field = this.types;
        int fieldHash;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.themes;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.subthemes;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.categories;
        if (field != null) {
            fieldHash = field.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        field = this.list;
        if (field != null) {
            lastHash = field.hashCode();
        }

        return result + lastHash;
    }

    /**
     * The printed label is AbstractListResponse, not the class name, so logs show the object under
     * that name.
     */
    public String toString() {
        return "AbstractListResponse(coAuthors=" + this.coAuthors + ", types=" + this.types + ", themes=" + this.themes + ", subthemes=" + this.subthemes + ", categories=" + this.categories + ", list=" + this.list + ")";
    }
}
