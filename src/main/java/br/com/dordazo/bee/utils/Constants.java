/*
 * HTTP status values passed to listeners as error codes; 418 is the code used for a wrong date and
 * time. The fields are not final.
 */
package br.com.dordazo.bee.utils;

public class Constants {
    public static int REQUEST_UNAUTHORIZED = 401;
    public static int REQUEST_FORBIDDEN = 403;
    public static int REQUEST_DATE_TIME_WRONG = 418;
    public static int REQUEST_NOT_FOUND = 404;
    public static int REQUEST_UPGRADE = 426;
    public static int REQUEST_INTERNAL_ERROR = 500;
    public static int REQUEST_BAD_REQUEST = 400;
    public static int REQUEST_DATA = 412;
}
