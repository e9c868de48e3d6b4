/*
 * Groups the fields of an apiary to create as plain properties with no checks of their own, so
 * until a setter runs the numbers stay at 0 and the strings at null.
 */
package br.com.dordazo.bee.services.apiary.create.dto;

/**
 * The apiary fields sent to the server on creation; picture and screenshot are the S3 keys.
 */
public class ApiaryDto {

    private String description;
    /**
     * Latitude and longitude take any double, since no range is enforced; an unset pair reads as
     * 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Any int is accepted here, including zero or a negative count.
     */
    private int quantity;
    private String picture;
    private String screenshot;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }
}
