/*
 * Holds the Files array of the attendee reply, which Gson fills by field and the getter returns as
 * a list of Document.
 */
package com.drareren.startechup.cocacola2020.api.response;

import com.google.gson.annotations.SerializedName;
import com.drareren.startechup.cocacola2020.data.model.entity.Document;

import java.util.List;

/**
 * This class is for attendee.ashx?e=1125&signhash={your sign hash} call
 */

public final class FilesResponse {
    /**
     * Null when the reply has no Files key.
     */
    @SerializedName("Files")
    private List<? extends Document> files;

    public final List<Document> getFiles() {
        return (List<Document>) this.files;
    }

    public final void setFiles(List<? extends Document> files) {
        this.files = files;
    }
}
