/*
 * Lists the HTTP verbs that the client's request methods accept: GET, POST and PUT.
 */
package com.torbenix.fenvevio.http;

public enum HttpRequestMethod {
    GET, POST, PUT
}
