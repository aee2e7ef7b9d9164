/*
 * Holds the timezone field read from the IP info response body.
 */
package com.rentario.clixjob.webtoapp.Response;

public class IPApiResponse {
    public String timezone;

}
