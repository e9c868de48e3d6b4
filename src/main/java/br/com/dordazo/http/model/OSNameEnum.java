package br.com.dordazo.http.model;

/**
 * Operating system named in DeviceInformation.
 */
public enum OSNameEnum {
    ANDROID
}
