/*
 * Holds one latitude and longitude pair set at construction; LotDto keeps a list of these, so the
 * area's outline comes from that list's order and not from anything in this class.
 */
package br.com.dordazo.bee.services.lot.create.dto;

/**
 * One point of the lot's area.
 */
public class CoordinatesDto {

    private double latitude;
    private double longitude;

    public CoordinatesDto(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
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
}
