/*
 * BaseApi.send issues every value except HTTP_GET as a POST request.
 */
package com.mitaro.apps.net.base;

/**
 * How a request carries its parameters: a GET with a query string, a POST whose parameters
 * stay in the URL and whose body is empty, or a POST with the parameters as a form body.
 */
public enum HttpMethod {
    HTTP_GET, HTTP_POST_WITH_PARAMS_IN_URL, HTTP_POST
}
