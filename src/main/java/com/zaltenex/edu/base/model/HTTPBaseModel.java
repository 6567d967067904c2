package com.zaltenex.edu.base.model;

/** A server answer: {@code {"status": {"code", "msg"}, "data": T}} (code 0: success). */
public class HTTPBaseModel<T> {
    private Status status;
    private T data;

    public static class Status {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
