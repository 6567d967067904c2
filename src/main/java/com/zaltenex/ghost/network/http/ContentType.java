package com.zaltenex.ghost.network.http;

/** The body formats an {@link HttpRequest} sends. */
public enum ContentType {
    application_json, application_x_www_form_urlencoded, multipart_form_data
}
