/*
 * Pairs a load status with optional data and an optional message, so one object can report
 * loading, success or failure. Instances are built through Companion: loading and success always
 * leave message null, and only error sets it.
 */
package com.drareren.startechup.cocacola2020.api;

import com.drareren.startechup.cocacola2020.data.status.LoadStatus;

public final class Resource<T> {
    private final LoadStatus status;
    private final T data;
    private final String message;

    public Resource(LoadStatus status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public final LoadStatus getStatus() {
        return status;
    }

    public final T getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public static final ResourceFactory Companion = new ResourceFactory();
    public static final class ResourceFactory {

        private ResourceFactory() {
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<T>(LoadStatus.LOADING, data, null);
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<T>(LoadStatus.SUCCESS, data, null);
        }

        /**
         * The message comes first and the data second; data may still hold a value alongside the
         * error.
         */
        public final <T> Resource<T> error(String msg, T data) {
            return new Resource<T>(LoadStatus.ERROR, data, msg);
        }
    }
}
